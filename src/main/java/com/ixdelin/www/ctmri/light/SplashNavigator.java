/*
 * Runnable that starts the CTopen activity from the splash screen, then finishes the splash so
 * that Back does not return to it.
 */
package com.ixdelin.www.ctmri.light;

import android.content.Intent;

final class SplashNavigator implements Runnable {
  final Splash splash;

  SplashNavigator(Splash activity) {
    this.splash = activity;
  }

  public final void run() {
    Intent intent = new Intent(splash.getApplication(), CTopen.class);
    splash.startActivity(intent);
    splash.finish();
  }
}
