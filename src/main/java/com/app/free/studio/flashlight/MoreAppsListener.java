/*
 * Handles the style dialog's More App button, handing the activity to AppStore.launchStore
 * whatever button index arrives.
 */
package com.app.free.studio.flashlight;

import android.content.DialogInterface;

import com.app.free.studio.util.AppStore;

final class MoreAppsListener implements DialogInterface.OnClickListener {

	private MainActivity activity;

	MoreAppsListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// show more app
		AppStore.launchStore(this.activity);	
	}

}
