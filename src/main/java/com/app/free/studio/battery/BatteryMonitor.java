/*
 * A single shared BatteryMonitor turns each ACTION_BATTERY_CHANGED broadcast into a status and a
 * percentage and passes them to every listener, in the order the listeners were added. The
 * receiver reads the listener list on every broadcast, so a listener added after register hears
 * the next broadcast. unregister stops delivery but keeps the listeners.
 */
package com.app.free.studio.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;

/** Hands each battery broadcast on to its listeners. */
public final class BatteryMonitor {
	private static final BatteryMonitor instance = new BatteryMonitor();

	private final List<BatteryListener> listeners = new ArrayList<BatteryListener>();

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras fall back to unknown status, level 0 and scale 100; level 150 on
			// scale 200 reaches listeners as 75, and the integer division drops fractions, so 7 on
			// 9 gives 77.
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
			// The level is counted out of EXTRA_SCALE; listeners get a percentage.
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
					/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			for (BatteryListener listener : listeners) {
				listener.onBatteryChanged(status, level);
			}
		}
	};

	private BatteryMonitor() {
	}

	public static BatteryMonitor getInstance() {
		return instance;
	}

	public void addListener(BatteryListener listener) {
		// A listener already in the list is skipped, so adding it twice does not make it hear each
		// broadcast twice.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(BatteryListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The battery broadcast is sticky, so the current state arrives as soon as this registers.
	 */
	public void register(Context context) {
		context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	public void unregister(Context context) {
		// Android throws IllegalArgumentException when the receiver is not registered on this
		// context, so this must follow a matching register.
		context.unregisterReceiver(receiver);
	}
}
