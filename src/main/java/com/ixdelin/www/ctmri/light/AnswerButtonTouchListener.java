/*
 * Tints one of the fourteen answer buttons on touch-down to show whether the pick matches the
 * current question, and plays a sound for a right or wrong pick. On touch-up it records which
 * button to clear and schedules ResetButtonRunnable to remove that tint. The runnable reads
 * pressedView, so pressedView must be set before the delayed post.
 */
package com.ixdelin.www.ctmri.light;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class AnswerButtonTouchListener implements View.OnTouchListener {
	final AnswerPanel panel;
	final Runnable resetRunnable;
	/**
	 * The button whose tint ResetButtonRunnable clears. For the tag-14 button this is the correct
	 * answer's button, not the touched one.
	 */
	View pressedView;

	AnswerButtonTouchListener(final AnswerPanel answerPanel) {
		super();
		panel = answerPanel;
		resetRunnable = new ResetButtonRunnable(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Tags have the form "quiz-N", so "quiz-7" yields 7. N matches the question's "no" value,
		// and button N sits at answerButtons index N-1.
		int id = Integer.parseInt(((String) v.getTag()).split("-")[1]);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			BitmapDrawable button = (BitmapDrawable) v.getBackground();
			// if button id is 14, that means I Don't know
			if (id == panel.quiz.getCorrectIndex()) { // correct answer
				button.setColorFilter(new PorterDuffColorFilter(0x770000FF,
						PorterDuff.Mode.SRC_ATOP));
				panel.app.playOk();
			} else if (id == 14) {
				button.setColorFilter(new PorterDuffColorFilter(0x77000000,
						PorterDuff.Mode.SRC_ATOP));
				// then show correct answer
				BitmapDrawable b = (BitmapDrawable) ((Button) panel.answerButtons
						.get(panel.quiz.getCorrectIndex() - 1)).getBackground();
				b.setColorFilter(new PorterDuffColorFilter(0x770000FF,
						PorterDuff.Mode.SRC_ATOP));
				((Button) panel.answerButtons.get(panel.quiz.getCorrectIndex() - 1))
						.setBackgroundDrawable(b);
			} else { // wrong answer
				button.setColorFilter(new PorterDuffColorFilter(0x77FF0000,
						PorterDuff.Mode.SRC_ATOP));
				panel.app.playNg();
			}
			v.setBackgroundDrawable(button);

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (id == 14) {
				BitmapDrawable buttonOn = (BitmapDrawable) v.getBackground();
				// DST_IN with an opaque colour leaves the bitmap as it is, so the dark tint goes
				// at once. The revealed correct button keeps its blue tint until the reset.
				buttonOn.setColorFilter(new PorterDuffColorFilter(0xFF000000,
						PorterDuff.Mode.DST_IN));
				v.setBackgroundDrawable(buttonOn);
				pressedView = (View) panel.answerButtons.get(panel.quiz
						.getCorrectIndex() - 1);
			} else {
				pressedView = v;
			}

			Handler handler = new Handler();
			// A new Handler binds to the calling thread's looper, and the tint clears 800 ms after
			// release.
			handler.postDelayed(resetRunnable, 800);

		}

		return false;
	}
}
