/*
 * Builds the privacy-policy dialog as a DialogFragment: onCreateDialog assembles an AlertDialog
 * with a fixed title, the policy text from string resources and a single positive button whose
 * only action is to dismiss the dialog.
 */
package com.jk.perfect.makeup.app.eraser;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.jk.perfect.makeup.app.R;

/** Shows the app's privacy policy with one button that closes it (MainActivity's privacy button). */
public class PrivacyPolicyDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Privacy Policy");
        builder.setMessage(R.string.privacy_policy);
        // The OK button does nothing beyond closing the dialog.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }
}
