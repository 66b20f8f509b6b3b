/*
 * Holds the app's process-wide state: three shared asset database helpers, the screen size, the
 * image directory, four sound players and the sound switch. onCreate fills these in a fixed order.
 * The databases come first, after comparing the stored app version with the installed one. Then
 * come the players and the "sound" preference, then the image directory when external storage is
 * mounted and the folder exists, and last the display size. Activities reach this state by casting
 * getApplication(), and loadPng relies on initImageDir having set imageDir.
 */
package com.ixdelin.www.ctmri.light;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class LibroApp extends Application {

	/**
	 * Static so activities can use and close them directly; created in initDatabases and closed in
	 * Menu_1.onDestroy.
	 */
	public static AssetDatabaseHelper indexDatabase;
	public static AssetDatabaseHelper libroDatabase;
	public static AssetDatabaseHelper picDatabase;

	/**
	 * Set in this class only from onCreate, from the default display; zero until then.
	 */
	private int screenWidth;
	private int screenHeight;

	/**
	 * Stays null unless initImageDir ran, which onCreate does only when external storage is
	 * mounted and the img folder exists.
	 */
	private String imageDir;
	
	/**
	 * Created in onCreate; each play method starts its player only while soundEnabled is true.
	 */
	private MediaPlayer moveSound;
	private MediaPlayer clickSound;
	private MediaPlayer okSound;
	private MediaPlayer ngSound;
	private boolean soundEnabled;
	
	// バージョンが変更されたかを確認する
	private boolean isVersionUnchanged(SharedPreferences preferences) {
		// Returns true only when the versionName saved under "version" matches the installed
		// package's. Otherwise it saves the new name and returns false, so the first call after an
		// install or update reports a change and a second call would not. A missing key reads as
		// the empty default, and a failed package lookup also gives false.
		String currentVersion;
		boolean ret = false;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo("com.ixdelin.www.ctmri.light", PackageManager.GET_META_DATA);
			currentVersion = preferences.getString("version", "");
			if(!currentVersion.equals(packageInfo.versionName)){
				preferences.edit().putString("version", packageInfo.versionName).commit();
			}else{
				ret = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ret;
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Reads the named file one byte at a time into a growing buffer that already starts with the
	 * eight bytes in header, then decodes the whole buffer. The files on disk are thus read as
	 * lacking those leading bytes. Returns null when reading throws an IOException or when
	 * BitmapFactory rejects the data. If imageDir is null, java.io.File treats fileName as a path
	 * of its own.
	 */
	public final Bitmap loadPng(String fileName) {
		File f = new File(imageDir, fileName);

		Bitmap bm = null;
		try {
			InputStream fin = new FileInputStream(f);

			BufferedInputStream bis = new BufferedInputStream(fin);
			// PNGシグネチャを先頭に付けてから読み込む
			byte header[] = { (byte) 0x89, (byte) 0x50, (byte) 0x4e, (byte) 0x47, (byte) 0x0d, (byte) 0x0a,
					(byte) 0x1a, (byte) 0x0a };

			ByteArrayBuffer bab = new ByteArrayBuffer(1024);
			bab.append(header, 0, 8);

			int data;
			while ((data = bis.read()) != -1) {
				bab.append((byte) data);
			}

			byte bitmap_data[] = bab.toByteArray();
			fin.close();
			bab.clear();

			bm = BitmapFactory.decodeByteArray(bitmap_data, 0, bitmap_data.length);


		} catch (IOException e) {
			e.printStackTrace();
		}

		return bm;
	}

	/**
	 * The flag is computed once and given to all three helpers, because a second
	 * isVersionUnchanged call would already see the newly saved version and return true.
	 */
	public final void initDatabases() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this
				.getApplicationContext());
		boolean isVersionUnchanged = isVersionUnchanged(preferences);

		libroDatabase = new AssetDatabaseHelper(this.getApplicationContext(), "libro_v01.sqlite", "libro_v01",
				isVersionUnchanged);
		indexDatabase = new AssetDatabaseHelper(this.getApplicationContext(), "libroindex_v13.sqlite",
				"libro_index", isVersionUnchanged);
		picDatabase = new AssetDatabaseHelper(this.getApplicationContext(), "pic2.sqlite", "pic", isVersionUnchanged);
	}

	public final void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}
	
	public final void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
	}

	/** イメージのパスを特定する */
	public final void initImageDir() {
		File externalDir = getExternalFilesDir("/img/");
		imageDir = externalDir.getPath();
	}
	
	/**
	 * Unlike initImageDir, this asks the system again on each call and leaves imageDir untouched.
	 */
	public final File getImageDirectory() {
		return getExternalFilesDir("/img/");
	}

	public final void playMove() {
		if(soundEnabled){
			moveSound.start();
		}
	}
	
	public final void playClick() {
		if(soundEnabled){
			clickSound.start();
		}
	}
	
	public final void playOk(){
		if(soundEnabled){
			okSound.start();
		}
	}

	public final void playNg(){
		if(soundEnabled){
			ngSound.start();
		}
	}

	public final boolean isJapanese() {
		Configuration config = getResources().getConfiguration();
		// Compares only the language code of the current configuration's locale, so any Japanese
		// locale counts regardless of region.
		return "ja".equals(config.locale.getLanguage());
	}
	
	public final int getScreenWidth() {
		return screenWidth;
	}
	
	public final int getScreenHeight() {
		return screenHeight;
	}
	
	@Override
	public void onCreate() {
		
		initDatabases();
		
		moveSound = MediaPlayer.create(getApplicationContext(), R.raw.move);
		clickSound = MediaPlayer.create(getApplicationContext(), R.raw.click);
		okSound = MediaPlayer.create(getApplicationContext(), R.raw.ok);
		ngSound = MediaPlayer.create(getApplicationContext(), R.raw.ng);

		// 設定読み込み
		SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		setSoundEnabled(sPrefs.getBoolean("sound", true));
		
		// When storage is absent or the folder is missing, imageDir stays null and loadPng
		// resolves names without it.
		if(isExternalStorageMounted()) {
			File externalDir = getExternalFilesDir("/img/");
			if (externalDir.exists()) {
				initImageDir();
			}
		}

		// スクリーンサイズ取得
		Display disp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Activities size their buttons from these values, so this must run before any of them
		// reads getScreenWidth or getScreenHeight.
		setScreenSize(disp.getWidth(), disp.getHeight());
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
