/*
 * Shows a frameless info dialog with the app icon, the app name as title, the info layout as
 * content and a single positive button. The screen orientation is pinned to the one in use when
 * the fragment is created and released again when the dialog is dismissed.
 */
package com.jk.perfect.makeup.app.eraser;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import com.jk.perfect.makeup.app.R;

public class InfoDialogFragment extends DialogFragment {

	@Override
	public  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-frame style is paired with the application's own theme.
		int style = DialogFragment.STYLE_NO_FRAME, theme = 0;
		theme = getActivity().getApplicationInfo().theme;
		setStyle(style, theme);
		Log.d("Makeup", "In Info Fragment");
		// Pins the current orientation so the screen doesn't rotate while the dialog is open.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
			getActivity());

		builder.setIcon(R.drawable.icon);
		builder.setTitle(getResources().getString(
			R.string.app_name));

		builder.setPositiveButton(getActivity().getResources()
				.getString(R.string.optin_yesbtn), new DialogInterface.OnClickListener() {
			// Nothing extra to do here; the click only closes the dialog.
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			}

		});
		LayoutInflater inflater = getActivity().getLayoutInflater();
		 builder.setView(inflater.inflate(R.layout.info, null));
		return builder.create();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Hands orientation choice back to the system.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

	}
}
