/*
 * Base for the editing panels: it holds the host EditImageActivity in a protected field that
 * subclasses read directly, filled during onActivityCreated so subclasses that call super first
 * can use it from then on.
 */
package com.jk.perfect.makeup.app.editing;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jk.perfect.makeup.app.MakeupActivities.EditImageActivity;

public abstract class BaseEditFragment extends Fragment {

	protected EditImageActivity editActivity;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getEditActivity();
	};

	/**
	 * 获得EditImageActivity实例
	 * 
	 * @return
	 */
	protected EditImageActivity getEditActivity() {
		// Cached after the first lookup.
		if (editActivity == null) {
			editActivity = (EditImageActivity) getActivity();
		}
		return editActivity;
	}

}
