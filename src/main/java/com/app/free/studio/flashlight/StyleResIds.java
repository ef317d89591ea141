package com.app.free.studio.flashlight;

public final class StyleResIds {

	/**
	 * CustomerView's attributes, in the order that it reads them by index.
	 */
	public static final int[] styleIds = {R.attr.glowTextSize, R.attr.bitmapWidth, R.attr.bitmapHeight,
			R.attr.keepPaint, R.attr.useShadow, R.attr.glowStep, R.attr.typefaceChoice};
}
