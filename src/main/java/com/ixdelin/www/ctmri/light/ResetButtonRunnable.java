/*
 * Clears the tint on the listener's pressedView by reapplying its background with an opaque DST_IN
 * filter, which leaves the bitmap unchanged. It runs 800 ms after a touch-up.
 */
package com.ixdelin.www.ctmri.light;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;

final class ResetButtonRunnable implements Runnable {
	final AnswerButtonTouchListener owner;

	ResetButtonRunnable(final AnswerButtonTouchListener touchListener) {
		super();
		owner = touchListener;
	}

	@Override
	public void run() {
		BitmapDrawable button = (BitmapDrawable) owner.pressedView
				.getBackground();
		button.setColorFilter(new PorterDuffColorFilter(0xFF000000,
				PorterDuff.Mode.DST_IN));
		owner.pressedView.setBackgroundDrawable(button);
	}
}
