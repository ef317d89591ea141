/*
 * Rate button of the rating prompt: it stores key_rate as true before calling
 * AppStore.launchRating, so MainActivity.onCreate stops showing the prompt.
 */
package com.app.free.studio.flashlight;

import android.content.DialogInterface;

import com.app.free.studio.util.AppStore;
import com.app.free.studio.util.ClockUtils;

final class RateAppListener implements DialogInterface.OnClickListener {

	private MainActivity activity;

	RateAppListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		ClockUtils.setBooleanPreference(activity,"key_rate", true);
		AppStore.launchRating(activity);

	}
}
