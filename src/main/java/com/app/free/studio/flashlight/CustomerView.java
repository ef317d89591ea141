package com.app.free.studio.flashlight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.free.studio.util.ClockUtils;

/** The view used to draw the digital clock. */
public class CustomerView extends ImageView {
  /** Size of the rendered bitmap. */
  
  private int width, height;
  /** Context. */
  private Context context;
  /** Text size used when rendering. */
  private float textSize;
  /** Current glow color. */
  private int color = android.graphics.Color.BLUE;
  /** Current text of the view. */
  private String text;
  /** Typeface for this view. */
  private Typeface typeface;
  
  private boolean useShadow;
  
  /**
   * With the default step of 5 and 10 layers, the glow radii run 5, 10, ... 50.
   */
  private int glowStep = 5;
  private int glowLayers = 10;
  
  /**
   * A paint to paint glow and text for this view.
   */
  private Paint paint;
  
  /**
   * Constructor with attributes.
   * @param context the context.
   * @param attrs the attributes.
   */
  public CustomerView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    color = ClockUtils.getNeonColor(context);
    // The resource value serves only as the default for attribute 5 below, so the XML attribute
    // takes precedence.
    glowStep = context.getResources().getInteger(R.integer.kg_interval);
    /**
     * Obtain all the attributes in an array.
     */
    final TypedArray typedArray = context.obtainStyledAttributes(
        attrs, StyleResIds.styleIds);
    /*
     * Get individual attributes and apply the correct values.
     */
    
    /** Text size */
    textSize = typedArray.getDimension(0, 20);
    
    /** Bitmap width */
    width = (int) typedArray.getDimension(1,ClockUtils.getScreenWidth(context));
    
    
    /** Bitmap height */
    height = (int) typedArray.getDimension(2, ClockUtils.getScreenHeight(context));
    
    /** Wheather to use Glow */
    useShadow = typedArray.getBoolean(4, true);
    
    /** Shadow layer step. */
    glowStep = typedArray.getInt(5, glowStep);
    
    /** Get typeface for clock - user choice */
    
	int flashlightTypeFaceValue = typedArray.getInteger(6, 0);
	
	
	switch (flashlightTypeFaceValue) {
	case 1: 
		typeface = ClockUtils.getSecondaryTypeface(this.context);
		break;
		
	case 2:
		typeface = ClockUtils.getPrimaryTypeface(this.context);
		break;
		
	case 3:
	default:
		typeface = ClockUtils.getSecondaryTypeface(this.context);
		break;
	}
    
    // When attribute 3 is false, paint stays null and renderGlowText builds a fresh Paint on every
    // render.
    if (typedArray.getBoolean(3, false)){
    	paint = new Paint();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
    }
    
 // Recycling the array and other temporary attrs.
    typedArray.recycle();
  }

  /**
   * Recycles a bitmap.
   * @param bitmap the bitmap to recycle.
   */
  private static void recycleBitmap(final Bitmap bitmap) {
    try {
      if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Set the color of the text.
   * @param color the color value.
   */
  public void setColor(int color) {
    this.color = color;
    // Passing null makes every call allocate a new width x height bitmap.
    setImageBitmap(ClockUtils.renderGlowText(null,
			    	typeface,
			    	textSize, 
			    	paint, 
			    	text, 
			    	this.color,
					useShadow,
			    	width,
			    	height,
			    	this.glowLayers,
			    	this.glowStep));
  }

  /**
   * Set the text of the view.
   * @param text the text to set.
   */
  public void setText(final String text) {
    this.text = text;
    setImageBitmap(ClockUtils.renderGlowText(null,
			    	typeface,
			    	textSize, 
			    	paint, 
			    	this.text, 
			    	this.color,
					useShadow,
			    	width,
			    	height,
			    	this.glowLayers,
			    	this.glowStep));
  }
  
  /**
   * Set the text of the view drawn in a fixed grey color.
   * @param text the text to set.
   */
  public void setTextStyled(final String text, final int style) {
	this.text = text;
	    
	// The grey replaces the stored color, so later setText calls stay grey until setColor is
	// called.
	this.color = 0xFF4C4C4C;
		
	 setImageBitmap(ClockUtils.renderGlowText(null,
			 typeface,
			 textSize,
			 paint,
			 this.text, 
			 this.color,
			 useShadow,
			 width,
			 height,
			 this.glowLayers,
			 this.glowStep));
	    
  }

  /**
   * Set the text of the view with a given glow.
   * @param text the text of the view.
   * @param haveShadowLayer true if the view should have glow.
   */
  public void setTextWithGlow(final String text, final boolean haveShadowLayer) {
	  // This glow setting also applies to later setText and setColor calls.
	  this.useShadow = haveShadowLayer;
    this.text = text;
    setImageBitmap(ClockUtils.renderGlowText(null,
			    	typeface,
			    	this.textSize, 
			    	paint, 
			    	this.text, 
			    	this.color,
					useShadow,
			    	width,
			    	height,
			    	this.glowLayers,
			    	this.glowStep));
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    recycleBitmap(null);
    recycleBitmap(null);
  }
}
