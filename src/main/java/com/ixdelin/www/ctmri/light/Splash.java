package com.ixdelin.www.ctmri.light;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher screen. After a short pause SplashNavigator opens CTopen.
 */
public class Splash extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Handler().postDelayed(new SplashNavigator(this), 1500);
	}
}
