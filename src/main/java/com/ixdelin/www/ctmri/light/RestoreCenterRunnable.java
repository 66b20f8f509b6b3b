/*
 * Puts the wheel's normal centre image back after a right or wrong result has been shown.
 */
package com.ixdelin.www.ctmri.light;

final class RestoreCenterRunnable implements Runnable {
	final WheelTouchListener owner;

	RestoreCenterRunnable(final WheelTouchListener touchListener) {
		super();
		owner = touchListener;
	}

	@Override
	public void run() {
		WheelPanel.wheel.a(WheelPanel.centerNormalRes);
	}
}
