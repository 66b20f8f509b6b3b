package com.ixdelin.www.ctmri.light;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers that run the screens as the program joins them, with the images in the image folder. */
abstract class ScreenTest {
	LibroApp app;

	@Before
	public void putImages() throws Exception {
		app = (LibroApp) RuntimeEnvironment.getApplication();
		for (String name : StartTest.DATA.list()) {
			Files.copy(new File(StartTest.DATA, name).toPath(), new File(app.getImageDirectory(), name).toPath());
		}
		Robolectric.buildActivity(CTopen.class).setup(); // copies the databases, as every start does
	}

	/** CTopen's tap with every image present, then the Menu_1 that it opens. */
	Menu_1 openMenu1() {
		CTopen open = Robolectric.buildActivity(CTopen.class).setup().get();
		open.findViewById(R.id.FrameLayout_open).performClick();
		return (Menu_1) next(open, Menu_1.class);
	}

	/** The screen that a tap on Menu_1's toolbar button opens. */
	Activity fromMenu1(String tag, Class<? extends Activity> expected) {
		Menu_1 menu = openMenu1();
		tap(menu.getWindow().getDecorView().findViewWithTag(tag));
		return next(menu, expected);
	}

	/** Starts the activity that from started last, after checking its class. */
	static Activity next(Activity from, Class<? extends Activity> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static Intent nextIntent(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	static void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, 10, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN, 10);
		touch(v, MotionEvent.ACTION_UP, 10);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the named sound of LibroApp has been started. */
	boolean played(String sound) throws Exception {
		Field f = LibroApp.class.getDeclaredField(sound);
		f.setAccessible(true);
		return ((MediaPlayer) f.get(app)).isPlaying();
	}
}
