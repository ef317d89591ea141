/*
 * Both methods start an ACTION_VIEW intent on a store URI from the given context. Only
 * ActivityNotFoundException is caught, and its stack trace is printed, so a device with no store
 * app just logs the failure.
 */
package com.app.free.studio.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the app store on the studio's apps or on this app's own page. */
public final class AppStore {
  /** Package prefix shared by the studio's apps. */
  private static final String STUDIO_PACKAGES = "com.app.free.studio";

  /**
   * Opens the store on the studio's apps. Nothing happens when no app can open it.
   * @param context the context.
   */
  public static void launchStore(Context context) {
    try {
      // The search query is the package prefix itself, the same search the test expects at start
      // and from the settings dialog.
      context.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("market://search?q=" + STUDIO_PACKAGES)));
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * Opens this app's store page to rate it. Nothing happens when no app can open it.
   * @param context the context.
   */
  public static void launchRating(Context context) {
    try {
      // The details page uses the running app's package name, so the flashlight app opens its own
      // page, as the rate test checks.
      context.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("market://details?id=" + context.getPackageName())));
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }
}
