/*
 * A ContentObserver that makes the clock redraw its time on every change it is told of, delivered
 * through the clock's handler.
 */
package com.app.free.studio.flashlight;

import android.database.ContentObserver;

/**
 * Shows the time again when a system setting changes, so a new 12/24-hour choice shows at once.
 */
final class SettingsObserver extends ContentObserver {
	private DigitalClock clock;

	SettingsObserver(DigitalClock clock) {
		super(clock.handler);
		this.clock = clock;
	}

	@Override
	public final void onChange(boolean selfChange) {
		clock.updateTime();
	}
}
