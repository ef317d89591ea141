package com.app.free.studio.flashlight;

import android.content.Context;
import android.content.DialogInterface;

import com.app.free.studio.util.AppStore;

/**
 * The "More App" button opens the store from the style dialog.
 */
final class MoreAppsListener implements DialogInterface.OnClickListener {

	private MainActivity activity;

	MoreAppsListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface select, int which) {
		
		// show more app
		AppStore.launchStore((Context)this.activity);	
	}

}
