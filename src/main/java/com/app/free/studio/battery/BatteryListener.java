package com.app.free.studio.battery;

/** Receives the battery state from BatteryMonitor. */
public interface BatteryListener {

	/**
	 * Called on every battery change.
	 * @param status the BatteryManager status.
	 * @param level the charge in percent.
	 */
	void onBatteryChanged(int status, int level);
}
