/*
 * Runs the launch once as a demonstration: builds Splash, lets its delay pass, builds the CTopen
 * it started, saves the drawn screen as a PNG and checks that CTopen was shown.
 */
package com.ixdelin.www.ctmri.light;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** The start: launches Splash as Android does, lets its delay pass and shows the next screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Two seconds of main-looper time covers the 1500 ms delay Splash posts before starting
		// the next screen.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Activity shown = Robolectric.buildActivity(CTopen.class,
				Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
		System.out.println("showing: " + shown.getClass().getSimpleName());
		View root = shown.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist
		// or the stream fails to open.
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/start.png");
		assertEquals(CTopen.class, shown.getClass());
	}
}
