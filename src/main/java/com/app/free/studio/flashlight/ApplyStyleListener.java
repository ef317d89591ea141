/*
 * Applies the neon style picked in the style dialog when its OK button is pressed. It compares
 * activity.pendingStyle, which StyleChoiceListener sets on each row tap, with activity.neonStyle.
 * Only on a change does it save the new index and read the color back through
 * ClockUtils.getNeonColor. It then pushes that color to the activity's glowing views. The layout
 * variant is detected from the type of the signal view.
 */
package com.app.free.studio.flashlight;

import android.content.DialogInterface;

import com.app.free.studio.util.ClockUtils;

final class ApplyStyleListener implements DialogInterface.OnClickListener {

	private MainActivity activity;

	ApplyStyleListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * When pendingStyle still equals neonStyle, for example OK pressed with no new row picked,
	 * nothing is saved or repainted.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// check if not change
		if(this.activity.neonStyle!=this.activity.pendingStyle ) {
			// apply new style
			this.activity.neonStyle = this.activity.pendingStyle;
			// The index is stored before getNeonColor is called, since that call takes only the
			// activity and not the index.
			ClockUtils.setIntPreference(this.activity, "key_neon_color", this.activity.neonStyle);
			// get neon color
			int neonColor = ClockUtils.getNeonColor(this.activity);
			// set new color
			if(this.activity.findViewById(R.id.signal) instanceof CustomerView2) {
				((CustomerView2)this.activity.findViewById(R.id.signal)).setGlowColor(neonColor);
				((CustomerView2)this.activity.findViewById(R.id.battery)).setGlowColor(neonColor);
				((CustomerView2)this.activity.findViewById(R.id.timeDisplay)).setGlowColor(neonColor);
				((CustomerView2)this.activity.findViewById(R.id.flash_btn)).setGlowColor(neonColor);
				((CustomerView2)this.activity.findViewById(R.id.settings)).setGlowColor(neonColor);
				((CustomerView2)this.activity.findViewById(R.id.camera)).setGlowColor(neonColor);
				((CustomerView2)this.activity.findViewById(R.id.light)).setGlowColor(neonColor);
			} else {
				((CustomerView)this.activity.findViewById(R.id.signal)).setColor(neonColor);
				((CustomerView)this.activity.findViewById(R.id.battery)).setColor(neonColor);
				((CustomerView)this.activity.findViewById(R.id.timeDisplay)).setColor(neonColor);
				((CustomerView)this.activity.findViewById(R.id.flash_btn)).setColor(neonColor);
				((CustomerView)this.activity.findViewById(R.id.settings)).setColor(neonColor);
				((CustomerView)this.activity.findViewById(R.id.camera)).setColor(neonColor);
				((CustomerView)this.activity.findViewById(R.id.light)).setColor(neonColor);
			}

			((CustomerView2)this.activity.findViewById(R.id.date)).setGlowColor(neonColor);	
		}
	}
}
