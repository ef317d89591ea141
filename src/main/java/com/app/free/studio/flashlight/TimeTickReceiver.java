/*
 * Every broadcast this receiver gets makes the clock redraw; a time-zone change first swaps the
 * clock's calendar for one in the zone named by the intent's "time-zone" extra.
 */
package com.app.free.studio.flashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Shows the new time on every time tick, time, time-zone or locale change.
 */
final class TimeTickReceiver extends BroadcastReceiver {
	private DigitalClock clock;

	TimeTickReceiver(DigitalClock clock) {
		this.clock = clock;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A new zone needs a new calendar; updateTime then sets it to the current time.
		if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
			// The field is replaced, not adjusted, so every later updateTime works in the new
			// zone.
			clock.calendar = Calendar.getInstance(TimeZone.getTimeZone(intent.getStringExtra("time-zone")));
		}
		clock.updateTime();
	}
}
