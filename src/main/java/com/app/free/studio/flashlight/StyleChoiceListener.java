/*
 * Records each row tapped in the neon style list in pendingStyle; nothing is applied until OK runs
 * ApplyStyleListener.
 */
package com.app.free.studio.flashlight;

import android.content.DialogInterface;

final class StyleChoiceListener implements DialogInterface.OnClickListener {
	private MainActivity activity;
	
	
	
	StyleChoiceListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override

	public final void onClick(DialogInterface dialogInterface, int which) {
		
		this.activity.pendingStyle = which;
		

	}

}
