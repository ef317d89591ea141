/*
 * Robolectric tests drive MainActivity through its lifecycle and check what the user sees: the
 * layout's glyph texts, the torch and wake lock, the preview size, the colour dialog, the store
 * and rate intents, the overlay toggle, the clock and the battery glyph. Each test builds fresh
 * activities with setup(), which runs create, start and resume, so start-time effects have
 * happened before any assertion. Helpers click views or dialog buttons and then idle the main
 * looper, so posted work and broadcasts are handled first. Two Camera shadows, picked per test
 * with @Config, model a camera that rejects a new preview size mid-preview and one that another
 * app holds.
 */
package com.app.free.studio.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.util.ClockUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * These views hide and show together; the camera button and bg are checked apart, since the
	 * camera button must stay visible to bring the overlay back.
	 */
	private static final int[] OVERLAY = {R.id.signal, R.id.battery, R.id.timeDisplay, R.id.date,
			R.id.flash_btn, R.id.settings, R.id.time_bg, R.id.light};

	/**
	 * Shared preferences persist across calls within one test, so a second start sees what the
	 * first one stored.
	 */
	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static AlertDialog openDialog(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		// The cast throws if the latest dialog is not an AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs what the click posted to the main thread, such as a started store activity,
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void sendBatteryLevel(MainActivity activity, int level) {
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
		// Broadcasts are delivered through the main looper, so the view changes only after idling;
		// scale 100 makes the sent level the percentage itself.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A device's camera: it takes no new preview size while its preview runs. */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		/**
		 * The preview size as the parameters hold it, recorded when the preview starts.
		 */
		private String previewSize;

		@Implementation
		protected void startPreview() {
			previewSize = getParameters().get("preview-size");
			super.startPreview();
		}

		@Implementation
		protected void setParameters(Camera.Parameters parameters) {
			// Only a changed preview size is rejected while previewing, so flash-mode changes
			// still pass but MainActivity must stop the preview before resizing.
			if (isPreviewing() && !parameters.get("preview-size").equals(previewSize)) {
				throw new RuntimeException("setParameters failed");
			}
			super.setParameters(parameters);
		}
	}

	/** A camera that another app holds. */
	@Implements(Camera.class)
	public static class HeldCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			// Every open fails, so the activity has to run on with no camera.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	private static String flashMode(MainActivity activity) {
		// Reads the activity's private camera field; the flash mode comes from the camera's
		// current parameters, so it reflects the last setParameters call.
		return ReflectionHelpers.<Camera>getField(activity, "camera").getParameters().getFlashMode();
	}

	@Test
	public void startInflatesTheMainLayoutBehindTheSignatureCheck() {
		// Although the activity is finishing right after setup, its layout has already been
		// inflated with these texts.
		MainActivity activity = start();
		assertTrue(activity.findViewById(R.id.signal) instanceof CustomerView2);
		assertEquals(">", text(activity, R.id.signal));
		assertEquals("=", text(activity, R.id.camera));
		assertEquals("+", text(activity, R.id.flash_btn));
		assertEquals("*", text(activity, R.id.settings));
		assertEquals("?", text(activity, R.id.light));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void belowSdk19TheBitmapLayoutRendersItsText() {
		String sdk = Build.VERSION.SDK;
		// Build.VERSION.SDK is the level as a string; at 18 the signal view holds a bitmap, and
		// the finally restores the static so later tests see the real value.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "18");
		try {
			MainActivity activity = start();
			CustomerView signal = (CustomerView) activity.findViewById(R.id.signal);
			Bitmap bitmap = ((BitmapDrawable) signal.getDrawable()).getBitmap();
			// bitmapWidth and bitmapHeight of the layout, 60dp at mdpi.
			assertEquals(60, bitmap.getWidth());
			assertEquals(60, bitmap.getHeight());
			assertTrue(activity.findViewById(R.id.date) instanceof CustomerView2);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", sdk);
		}
	}

	@Test
	public void flashButtonTurnsTheTorchOffAndOn() {
		// The activity opens its own camera later; this test relies on the supported flash modes
		// set here carrying over to that camera.
		Camera camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		shadowOf(parameters).setSupportedFlashModes("off", "torch");
		camera.setParameters(parameters);
		camera.release();

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// After setup the torch is on, a wake lock is held, the screen is kept on and brightness
		// is exactly 0.8.
		assertEquals("torch", flashMode(activity));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		WindowManager.LayoutParams window = activity.getWindow().getAttributes();
		assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(0.8f, window.screenBrightness, 0f);

		// Each click flips the flash mode and releases or takes the wake lock with it.
		activity.findViewById(R.id.flash_btn).performClick();
		assertEquals("off", flashMode(activity));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		activity.findViewById(R.id.flash_btn).performClick();
		assertEquals("torch", flashMode(activity));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// Taken before teardown so the camera can still be inspected once the activity is
		// destroyed.
		camera = ReflectionHelpers.getField(activity, "camera");
		// Teardown leaves the torch off, the preview stopped and the camera released.
		controller.pause().stop().destroy();
		assertEquals("off", camera.getParameters().getFlashMode());
		assertFalse(shadowOf(camera).isPreviewing());
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	@Config(shadows = DeviceCamera.class)
	public void surfaceChangePicksThePreviewSizeByRatioThenHeight() {
		MainActivity activity = start();
		SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surfaceview);
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		// The camera offers 320x240 and 640x480; 500x500 is nearest to both heights below.
		shadowOf(camera.getParameters()).addSupportedPreviewSize(500, 500);

		// The first change comes while the preview started in onStart still runs.
		shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 700, 500);
		// 700x500 has ratio 1.4, which matches neither 4:3 nor 1, so height decides and 500 beats
		// 480 for a 500-high surface.
		assertEquals(500, camera.getParameters().getPreviewSize().width);
		// DeviceCamera throws on a size change mid-preview, so a running preview on the new holder
		// shows the activity stopped, resized and restarted.
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(surface.getHolder(), shadowOf(camera).getPreviewDisplay());

		shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 1000, 750);
		// 1000x750 is 4:3, which rules out 500x500, and 480 is the 4:3 height nearest 750.
		assertEquals(640, camera.getParameters().getPreviewSize().width);
	}

	@Test
	@Config(shadows = HeldCamera.class)
	public void surfaceChangeWithTheCameraHeldElsewhereLeavesTheScreenUp() {
		MainActivity activity = start();
		// HeldCamera makes open throw, and the activity keeps a null camera.
		assertNull(ReflectionHelpers.getField(activity, "camera"));
		SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surfaceview);
		// The test passes if this surface change returns without throwing.
		shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 1000, 750);
	}

	@Test
	public void pickedNeonStyleIsStoredAndRecoloursTheViews() {
		MainActivity activity = start();
		AlertDialog dialog = openDialog(activity, R.id.settings);
		ListView list = dialog.getListView();
		// Eleven colour choices, the first checked when nothing is stored; confirming it writes
		// nothing, so key_neon_color stays absent.
		assertEquals(11, list.getCount());
		assertEquals(0, list.getCheckedItemPosition());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(activity.getSharedPreferences("com.app.free.studio.flashlight_preference", 0)
				.contains("key_neon_color"));

		dialog = openDialog(activity, R.id.settings);
		// Checking position 2 and confirming stores index 2.
		dialog.getListView().performItemClick(null, 2, 2);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, ClockUtils.getNeonColorIndex(activity));
		TextView light = (TextView) activity.findViewById(R.id.light);
		light.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		// Index 2 shows as a green shadow layer with the default radius on the light view's paint,
		// read after a draw.
		assertEquals(Color.GREEN, shadowOf(light.getPaint()).getShadowColor());
		assertEquals(ClockUtils.getDefaultRadius(), shadowOf(light.getPaint()).getShadowRadius(), 0f);

		// A new activity reads the stored index back, so its dialog opens with entry 2 checked.
		assertEquals(2, openDialog(start(), R.id.settings).getListView().getCheckedItemPosition());
	}

	@Test
	public void moreAppButtonOpensTheStudioAppsInTheStore() {
		MainActivity activity = start();
		ShadowActivity shadow = shadowOf(activity);
		String search = "market://search?q=com.app.free.studio";
		// The store search is launched during start itself, so it is taken off the queue first;
		// the settings dialog's negative button then launches the same search.
		assertEquals(search, shadow.getNextStartedActivity().getDataString());
		click(openDialog(activity, R.id.settings), DialogInterface.BUTTON_NEGATIVE);
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(search, intent.getDataString());
	}

	@Test
	public void rateDialogShowsFromTheSecondStartUntilRated() {
		start();
		// The first start shows no rate dialog; the second sees the first one's stored state and
		// shows it.
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		MainActivity second = start();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		shadowOf(second).getNextStartedActivity(); // the store, opened at every start
		// The negative button is the rate action: it stores key_rate and opens this app's details
		// page.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(ClockUtils.getBooleanPreference(second, "key_rate", false));
		assertEquals("market://details?id=com.app.free.studio.flashlight",
				shadowOf(second).getNextStartedActivity().getDataString());
		start();
		// With key_rate true a third start shows no dialog, so the count stays at one.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void cameraButtonHidesAndShowsTheOverlay() {
		MainActivity activity = start();
		View camera = activity.findViewById(R.id.camera);
		View bg = activity.findViewById(R.id.bg);
		// One click hides every overlay view and makes bg transparent while the camera button
		// stays; a second click restores them and paints bg black.
		camera.performClick();
		for (int id : OVERLAY) {
			assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
		}
		assertEquals(View.VISIBLE, camera.getVisibility());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) bg.getBackground()).getColor());
		camera.performClick();
		for (int id : OVERLAY) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		assertEquals(Color.BLACK, ((ColorDrawable) bg.getBackground()).getColor());
	}

	@Test
	public void clockFollowsTheTimeZoneAndTheHourSetting() {
		MainActivity activity = start();
		// Before any 12/24 setting is written, the clock uses the 12-hour hh:mm pattern.
		assertEquals(DateFormat.format("hh:mm", Calendar.getInstance()).toString(), text(activity, R.id.timeDisplay));

		// A whole-hour zone where it is now 1 or 2 pm, so both the 12-hour text and the 24-hour one
		// differ from those of the run's own zone.
		int hour = Calendar.getInstance().get(Calendar.HOUR) == 1 ? 14 : 13;
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// At 09:30 UTC with a local hour not 1, hour is 13 and (13 - 9 + 24) % 24 = 4 gives
		// GMT+04:00, where it is 13:30; the +24 keeps the offset positive, as with utcHour 20
		// giving 17.
		String zone = String.format("GMT+%02d:00", (hour - utcHour + 24) % 24);
		// The zone goes in the "time-zone" extra that TimeTickReceiver reads to build a new
		// calendar.
		activity.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", zone));
		shadowOf(Looper.getMainLooper()).idle();
		Calendar there = Calendar.getInstance(TimeZone.getTimeZone(zone));
		assertEquals(DateFormat.format("hh:mm", there).toString(), text(activity, R.id.timeDisplay));

		Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, "24");
		// Writing the setting alone changes nothing on screen; the notifyChange on the settings
		// URI, handled after idling, redraws with kk:mm, the 24-hour pattern.
		activity.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DateFormat.format("kk:mm", there).toString(), text(activity, R.id.timeDisplay));
	}

	@Test
	public void batteryBroadcastShowsTheGlyphForTheLevel() {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = first.get();
		sendBatteryLevel(activity, 50);
		// The battery text is one glyph chosen by level: 50 gives & and 5 gives ).
		assertEquals("&", text(activity, R.id.battery));
		sendBatteryLevel(activity, 5);
		assertEquals(")", text(activity, R.id.battery));

		// Once destroyed, the first screen's view hears no more levels; the next screen's does.
		first.pause().stop().destroy();
		MainActivity next = start();
		sendBatteryLevel(next, 50);
		assertEquals("&", text(next, R.id.battery));
		// The destroyed activity's view still shows the glyph for 5.
		assertEquals(")", text(activity, R.id.battery));
	}
}
