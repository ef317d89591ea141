/*
 * Renders the launched MainActivity's whole window to a PNG for viewing, with Robolectric's native
 * graphics mode so drawing yields real pixels. setup() brings the activity to resumed and visible,
 * the decor view is drawn at its laid-out size into an ARGB_8888 bitmap, and the bitmap is written
 * to target/screen.png relative to the working directory.
 */
package com.app.free.studio.flashlight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does and writes its screen to target/screen.png; not a test.
 * Run it with: mvn -B test -Dtest=StartScreen
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

	@Test
	public void start() throws Exception {
		View screen = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so this needs the decor view to have been
		// laid out by setup().
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The stream is closed even when compress throws; PNG is lossless, so the quality of 100
		// does not change the output.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
