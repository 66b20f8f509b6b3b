/*
 * Judges a wheel pick on release. Picking the "Answer" entry schedules a scroll to the correct
 * option. Any other entry is checked against the current question, which sets the blue or red
 * centre image and plays the matching sound; the normal centre returns 800 ms later.
 */
package com.ixdelin.www.ctmri.light;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class WheelTouchListener implements View.OnTouchListener {
	final WheelPanel panel;
	/**
	 * Set on a qualifying touch-down, so a release counts only after a press that passed the same
	 * check.
	 */
	private boolean pressed;
	final Runnable restoreCenterRunnable;
	final Runnable scrollToAnswerRunnable; // in case pick "I Don't Know"

	WheelTouchListener(final WheelPanel wp) {
		super();
		panel = wp;

		pressed = false;
		restoreCenterRunnable = new RestoreCenterRunnable(this);
		scrollToAnswerRunnable = new ScrollToAnswerRunnable(this);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (WheelPanel.wheel.a(event.getY())) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				pressed = true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (pressed) {
					// decide if the answer is correct or not
					if (WheelPanel.wheel.e() == WheelPanel.items.size() - 1) {
						// "I Dont know"
						Handler h = new Handler();
						h.postDelayed(scrollToAnswerRunnable, 100);
					} else {
						String answer = (String) WheelPanel.items
								.get(WheelPanel.wheel.e());
						if (panel.quiz.isCorrect(answer)) {
							WheelPanel.wheel.a(WheelPanel.centerBlueRes);
							panel.app.playOk();
						} else {
							WheelPanel.wheel.a(WheelPanel.centerRedRes);
							panel.app.playNg();
						}

						final Handler h = new Handler();
						h.postDelayed(restoreCenterRunnable, 800);
					}

					pressed = false;
				}
			}
		}

		return false;
	}
}
