// Stand-in for the material dialogs library's dialog (the served version needs the old support library):
// wraps an androidx AlertDialog.
package d.a.a;

import androidx.appcompat.app.AlertDialog;

/** A shown dialog. */
public class f_2 {

    /** Called when a dialog button is pressed. */
    public interface n {
        void a(f_2 dialog, b_2 which);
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
