/*
 * Registers each raw sound under its android.resource URI with a 100 ms duration and no
 * preparation delay, so MediaPlayer can load and play them under Robolectric.
 */
package com.ixdelin.www.ctmri.light;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Host set-up: the sounds' media info and mounted storage, before LibroApp starts. */
public class TestApp extends LibroApp {
	static final int[] SOUNDS = { R.raw.move, R.raw.click, R.raw.ok, R.raw.ng };

	@Override
	public void onCreate() {
		for (int id : SOUNDS) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + getPackageName() + "/" + id),
					new ShadowMediaPlayer.MediaInfo(100, 0));
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
	}
}
