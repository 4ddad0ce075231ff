// Stand-in for the material dialogs library's dialog: the served version (0.9.6.0) needs the old
// support library, whose resources clash with androidx's in one aapt run. Wraps an androidx AlertDialog.
package com.afollestad.materialdialogs;

import androidx.appcompat.app.AlertDialog;

/** A shown dialog. */
public class MaterialDialog {

    /** Called when a dialog button is pressed. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    private AlertDialog dialog;

    /** The dialog is built after this wrapper, whose callbacks need it; it is filled in then. */
    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
