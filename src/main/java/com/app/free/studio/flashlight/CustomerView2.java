package com.app.free.studio.flashlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.free.studio.util.ClockUtils;

public class CustomerView2 extends TextView {

	private boolean useCustomTypeface;

	/** Whether or not to use glow on this view. */
	private boolean glowEnabled = false;

	/** Glow radius. */
	private float glowRadius;
	/** Glow color. */
	private int glowColor;

	public CustomerView2(Context context) {
		super(context);
				
		
	}
	
	public CustomerView2(Context context, AttributeSet attrs) {
		super(context, attrs);

		// With a null namespace these attributes must appear unprefixed in XML, or the defaults
		// are used.
		useCustomTypeface = attrs.getAttributeBooleanValue(null,
				"useCutomer", false);

		if (useCustomTypeface) {
					
			setTypeface(ClockUtils.getSecondaryTypeface(context));

		}
		
		glowColor = ClockUtils.getNeonColor(context);
		glowEnabled = attrs.getAttributeBooleanValue(null,
				"useGlow", false);
		// The fallback radius is 25 on SDK 19 or later and 50 below.
		glowRadius = attrs.getAttributeFloatValue(null, "radius",
				ClockUtils.getDefaultRadius());

	}

	/**
	 * Sets the blur radius to be used for the glow.
	 * @param radius Radius to be used.
	 */
	public void setGlowRadius(final float radius) {
		// Setting a radius turns glow on even when the XML left it off.
		glowEnabled = true;
		glowRadius = radius;
		invalidate();
	}

	/**
	 * Sets the glow color to be used.
	 * @param color Color to be used.
	 */
	public void setGlowColor(final int color) {
		glowColor = color;
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		setTypeface(null);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (glowEnabled) {
			// Draw the text several times to stack the glow.
			final Paint p = getPaint();
			p.setAntiAlias(true);
			p.setColor(android.graphics.Color.WHITE);
			p.setStyle(Paint.Style.STROKE);
			p.setShadowLayer(glowRadius,0, 0, glowColor);

			// The same shadow is drawn six times so the semi-transparent blur builds up into a
			// stronger glow.
			for (int i = 0; i < 6; i++) {
				super.onDraw(canvas);
			}
		} else {
			super.onDraw(canvas);
		}
	}
}
