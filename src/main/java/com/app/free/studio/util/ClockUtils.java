package com.app.free.studio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Utility class for digital clocks. */
public final class ClockUtils {
  /** Default blur radius used in digital clocks. */
  private static int defaultRadius = 20;
  /** Expected certificate modulus prefix for signature matching. */
  private static String expectedSignature =
      "a7f954395cd29ba4322916b5f38bde9e93d50d66de1cc82cb4c22f1152985271b323283049f50fc19bd3d3002ad9fce2a00bb44c0166187926b484c39a1dc03a53e1bfeb953eab80b9411411106b19dbb6487dd68d120c0dbc2ab";
  /** Scratch bitmap used to detach the canvas from a rendered bitmap. */
  private static Bitmap scratchBitmap =
		  Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
  
  /** Primary and secondary typefaces used for text in digital clocks. */
  private static Typeface primaryTypeface, secondaryTypeface;

  /**
   * Returns the default blur radius to be used in the digital clocks.
   * @return blur radius.
   */
  public static int getDefaultRadius() {
    // The value 20 marks "not yet chosen". The first call replaces it with 25 on SDK 19 or later
    // and 50 below that, and later calls return that cached value.
    if (defaultRadius == 20) {
      if (Integer.parseInt(Build.VERSION.SDK) >= 19) {
        defaultRadius = 25;
      } else {
        defaultRadius = 50;
      }
    }
    return defaultRadius;
  }

  
  /**
   * Returns the screen height.
   * @param context the context.
   * @return the screen height.
   */
  public static int getScreenHeight(Context context) {
    final Display display = ((WindowManager) context.getSystemService(
        Context.WINDOW_SERVICE)).getDefaultDisplay();
    return display.getHeight();
  }
  
  /**
   * Returns the screen width.
   * @param context the context.
   * @return the screen width.
   */
  public static int getScreenWidth(Context context) {
    Display display = ((WindowManager) context.getSystemService(
        Context.WINDOW_SERVICE)).getDefaultDisplay();
    return display.getWidth();
  }

  /**
   * Draws centered text, optionally with stacked glow shadow layers, into a bitmap.
   */
  public static Bitmap renderGlowText(Bitmap bitmap, Typeface typeface,
		  float textSize, Paint mPaint, String text, int color,
		  boolean haveShadowLayer,int width,int height,int shadowLayerNum,int layerStep) {
	  
	    // A Paint passed in is changed in place (typeface, size, color, shadow), and those
	    // settings stay on it after the call.
	    Paint paint = mPaint;
	    if (paint==null) {
	        paint = new Paint();
	        paint.setAntiAlias(true);
	        paint.setSubpixelText(true);
	        paint.setStyle(Paint.Style.FILL_AND_STROKE);
	        paint.setTextAlign(Paint.Align.CENTER);
	    }
	    
	    if (typeface!=null) {
	        paint.setTypeface(typeface);
	    }
	    
	    paint.setTextSize(textSize);
	    Bitmap myBitmap= bitmap;
	    // Width and height are used only when no bitmap is passed. A passed bitmap keeps its own
	    // size and is erased to transparent.
	    if (myBitmap==null){
	    	myBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    }
	    myBitmap.eraseColor(android.graphics.Color.TRANSPARENT);
	    Canvas myCanvas = new Canvas();
	    myCanvas.setBitmap(myBitmap);
	    // y is used as the text baseline, so the glyphs sit above the vertical middle.
	    int x = myBitmap.getWidth()/2;
	    int y = myBitmap.getHeight()/2;
	    
	   
    if (haveShadowLayer){
    	int firstRadius=5;
    	paint.setColor(Color.WHITE);
        for (int i=0;i<shadowLayerNum;i++){
            // Layer i blurs with radius i*layerStep+5. For example, layerStep 5 and 10 layers
            // give radii 5, 10, ... 50. The fill is white and only the shadow uses the color. A
            // layer count of 0 or less draws nothing.
            paint.setShadowLayer(i*layerStep+firstRadius,0,0, color);
            myCanvas.drawText(text, x, y, paint);
        }
    }else{
	    // A caller's Paint is reused between calls, so a shadow left over from an earlier glow
	    // render must be cleared here.
	    paint.setShadowLayer(0, 0, 0, 0);
	    paint.setColor(color);
	    myCanvas.drawText(text, x, y, paint);
    }
    
    // Moving the canvas onto the 1x1 scratch bitmap before returning means the canvas no longer
    // draws into the returned bitmap.
    myCanvas.setBitmap(scratchBitmap);
    return myBitmap;
  }
  

  /**
   * Return the modulus from a certificate.
   * @param cert The certificate.
   * @return the modulus.
   */
  private static String getModulusFromCertificate(byte[] cert) {
    String modulus = "";
    try {
      final CertificateFactory certificateFactory =
          CertificateFactory.getInstance("X.509");
      final X509Certificate c =
      (X509Certificate) certificateFactory.generateCertificate(
          new ByteArrayInputStream(cert));
      modulus = c.getPublicKey().toString();
      // Whitespace and commas are removed and the text lowercased so the markers below can be
      // found. For example, "Modulus = ab,cd" becomes "modulus=abcd".
      final Pattern p = Pattern.compile("\\s*|\t|\r|\n");
      final Matcher m = p.matcher(modulus);
      modulus = m.replaceAll("");
      modulus = modulus.replace(",", "");
      modulus = modulus.toLowerCase();
      final int index = modulus.indexOf("modulus");
      final int index2 = modulus.indexOf("publicexponent");
      // index + 8 skips the seven letters of "modulus" plus one separator character. The result
      // runs up to where "publicexponent" starts.
      modulus = modulus.substring(index + 8, index2);
    } catch (CertificateException e) {
      e.printStackTrace();
    }
    return modulus;
  }

  

  /**
   * Set an integer preference to the shared preferences of clock.
   * @param context The context.
   * @param key Preference key
   * @param value Preference value
   */
  public static void setIntPreference(Context context, String key,
      int value) {
    final SharedPreferences.Editor editor = getPreferencesEditor(context);
    editor.putInt(key, value);
    // commit() writes synchronously, so the calling thread waits until the value is stored.
    editor.commit();
  }

  /**
   * Detect if a package is installed
   * @param context valid context
   * @param appPackage name of the application
   */
  public static boolean isPackageInstalled(Context context, String appPackage) {
    boolean packageInstalled = false;
    // Null or empty names count as not installed without asking PackageManager, and so does any
    // exception from the lookup.
    if (appPackage != null && !appPackage.equals("")) {
      try {
        context.getPackageManager().getApplicationInfo(appPackage,
            PackageManager.GET_UNINSTALLED_PACKAGES);
        packageInstalled = true;
      } catch (Exception e) {
      }
    }
    return packageInstalled;
  }

  /**
   * Set a boolean preference to the shared preferences of clock.
   * @param context The context.
   * @param key Preference key
   * @param value Preference value
   */
  public static void setBooleanPreference(Context context, String key,
      boolean value) {
    final SharedPreferences.Editor editor = getPreferencesEditor(context);
    editor.putBoolean(key, value);
    editor.commit();
  }

  /**
   * Fetches a boolean preference value from the shared preferences of clock.
   * @param context the context.
   * @param key Key used for fetching the value.
   * @param defaultValue Default value in case it can't find the value in the
   * shared preferences.
   * @return Value of the boolean preference.
   */
  public static boolean getBooleanPreference(Context context, String key,
      boolean defaultValue) {
    // This preference file name must match getPreferencesEditor, or reads and writes go to
    // different files.
    return context
        .getSharedPreferences("com.app.free.studio.flashlight_preference",
            Context.MODE_PRIVATE).getBoolean(key, defaultValue);
  }
  
  /**
   * When nothing is stored under key_neon_color, the index is 0, which maps to blue.
   */
  public static int getNeonColorIndex(Context context){
  	return context
  	        .getSharedPreferences("com.app.free.studio.flashlight_preference",
  	            Context.MODE_PRIVATE).getInt("key_neon_color", 0);
  }
  
  public static int getNeonColor(Context context){
	  // Indices that have no case below keep this default color.
	  int currentColor = 0xFF00C7FF;
	  
	  switch (getNeonColorIndex(context)) {
	  case 0:
		  currentColor = android.graphics.Color.BLUE;
		  break;
	  case 1:
		  currentColor = android.graphics.Color.RED;
		  break;
	  case 2:
		  currentColor = android.graphics.Color.GREEN;
		  break;
	  case 4:
		  currentColor = android.graphics.Color.YELLOW;
		  break;
	  case 5:
		  currentColor = android.graphics.Color.rgb(0xff, 0xa5, 0x00);//orange
		  break;
	  case 6:
		  currentColor = android.graphics.Color.MAGENTA;
		  break;
	  case 7:
		 	currentColor = android.graphics.Color.rgb(0xff, 0x14, 0x93);
		  break;
	  case 8:
		  currentColor = android.graphics.Color.rgb(0xff, 0x7f, 0x50); 
		  break;
	  case 9:
		  currentColor = android.graphics.Color.rgb(0xda, 0x70, 0xd6); 
		  break;
	  case 10:
		  currentColor = android.graphics.Color.rgb(0x41, 0x69, 0xe1); 
		  break;

	  default:
		  break;
	  }
	  return currentColor;
  }

  /**
   * Fetches the default primary typeface to be used in the digital clocks.
   * @param context The context to obtain the info.
   * @return The primary typeface.
   */
  public static Typeface getPrimaryTypeface(Context context) {
    // The typeface is loaded once and then shared for the life of the process. Both getters load
    // clock2.ttf but keep separate instances.
    if (primaryTypeface == null) {
      primaryTypeface = Typeface.createFromAsset(context.getAssets(),
          "clock2.ttf");
    }
    return primaryTypeface;
  }

  /**
   * Fetches the default secondary typeface to be used in the digital clocks.
   * @param context The context to obtain the info.
   * @return The secondary typeface.
   */
  public static Typeface getSecondaryTypeface(Context context) {
    if (secondaryTypeface == null) {
      secondaryTypeface = Typeface.createFromAsset(context.getAssets(),
          "clock2.ttf");
    }
    return secondaryTypeface;
  }


  /**
   * Used to know if the signature of the apk matches the expected one.
   * @param context the context.
   * @return true if it matches, false otherwise.
   */
  public static boolean isSignatureValid(Context context) {
    final String signatureHash = getSignatureHash(context);
    // Only a prefix is compared: the extracted modulus must begin with expectedSignature.
    return signatureHash.startsWith(expectedSignature);
  }

  /**
   * Return is the format should be 24 hours.
   * @param context the context.
   * @return true if the format is 24 hours.
   */
  public static boolean is24HourFormat(final Context context) {
    return DateFormat.is24HourFormat(context);
  }

  /**
   * Return a preferences editor for the clock shared preferences.
   * @param context the context
   * @return preferences editor.
   */
  private static SharedPreferences.Editor getPreferencesEditor(Context context) {
    final SharedPreferences sharedPreferences = context.getSharedPreferences(
        "com.app.free.studio.flashlight_preference", Context.MODE_PRIVATE);
    return sharedPreferences.edit();
  }

  /**
   * Returns the certificate modulus of the apk signature.
   * @param context the context
   * @return the modulus in a string format.
   */
  private static String getSignatureHash(Context context) {
    String carbCertificateHash = "";
    try {
      final PackageInfo packageInfo = context.getPackageManager()
          .getPackageInfo(context.getPackageName(),
              PackageManager.GET_SIGNATURES);
      final Signature[] signatures = packageInfo.signatures;
      // Only the first signature is examined. Any failure here is caught, and an empty string is
      // returned.
      byte[] cert = signatures[0].toByteArray();
      carbCertificateHash = getModulusFromCertificate(cert);
      carbCertificateHash = carbCertificateHash.toLowerCase();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return carbCertificateHash;
  }
}
