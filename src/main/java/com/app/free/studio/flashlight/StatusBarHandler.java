/*
 * Turns battery messages posted by StatusBarView into a glyph on its batteryView, on the handler's
 * thread. Only what 100 is handled, and the level arrives in arg2.
 */
package com.app.free.studio.flashlight;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class StatusBarHandler extends Handler {
	private StatusBarView statusBar;

	StatusBarHandler(StatusBarView statusBar) {
		this.statusBar = statusBar;
	}

	@Override
	public final void handleMessage(Message msg) {
		 char icon;
		switch (msg.what) {
		case 100:
			int level = msg.arg2;
			// Seven bands from the lowest glyph up: 50 is over 35 but not over 60 and gives index
			// 3, 10 or less gives index 0, and over 95 gives index 6.
			if (level > 95)
				icon = StatusBarView.batteryGlyphs[6];
			else if (level > 85)
				icon = StatusBarView.batteryGlyphs[5];
			else if (level > 60)
				icon = StatusBarView.batteryGlyphs[4];
			else if (level > 35)
				icon = StatusBarView.batteryGlyphs[3];
			else if (level > 20)
				icon = StatusBarView.batteryGlyphs[2];
			else if (level > 10)
				icon = StatusBarView.batteryGlyphs[1];
			else
				icon = StatusBarView.batteryGlyphs[0];

			// If batteryView is null or another type, the message is dropped.
			if (statusBar.batteryView instanceof TextView){
				((TextView)statusBar.batteryView).setText(String.valueOf(icon));			
			} else if(statusBar.batteryView instanceof CustomerView){
				((CustomerView)statusBar.batteryView).setText(String.valueOf(icon));		
			}

			break;
		}
	}

}
