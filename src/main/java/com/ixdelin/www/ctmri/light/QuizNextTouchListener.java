/*
 * Darkens the question bar's next button while it is pressed. On release it clears the tint,
 * advances the QuizView's index and shows that question. Once the index reaches the last question,
 * the button loses its background and its listener, so it cannot step past the end.
 */
package com.ixdelin.www.ctmri.light;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class QuizNextTouchListener implements View.OnTouchListener {
	final QuizView quiz;

	QuizNextTouchListener(final QuizView quizView) {
		super();
		quiz = quizView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			BitmapDrawable button = (BitmapDrawable) v.getBackground();
			button.setColorFilter(new PorterDuffColorFilter(0x77000000,
					PorterDuff.Mode.SRC_ATOP)); // darken while pressed
			v.setBackgroundDrawable(button);

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			BitmapDrawable button = (BitmapDrawable) v.getBackground();
			button.setColorFilter(new PorterDuffColorFilter(0xFF000000,
					PorterDuff.Mode.DST_IN));
			v.setBackgroundDrawable(button);

			quiz.currentIndex++;

			// With questionCount 5, the fourth release makes currentIndex 4, the last question,
			// and the button is removed.
			if (quiz.currentIndex >= quiz.questionCount - 1) {
				v.setBackgroundDrawable(null);
				v.setOnTouchListener(null);
			}

			if (quiz.currentIndex < quiz.questionCount
					& quiz.currentIndex < QuizView.questions.size()) {
				quiz.showQuestion();
			}
		}

		return false;
	}
}
