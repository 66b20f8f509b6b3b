/*
 * Builds a two-row grid of fourteen image buttons, scaled from a 960×640 design to the screen. For
 * each page it loads quiz questions through a QuizView and enables only as many answer buttons as
 * that image needs. Buttons are tagged "quiz-1" to "quiz-14" in creation order and collected in
 * answerButtons, which AnswerButtonTouchListener indexes by the current question's answer number.
 * layoutPanel must run before showQuestion, because it sets the frame, the screen size and the
 * button list that showQuestion reads. These are static, so every instance shares them.
 */
package com.ixdelin.www.ctmri.light;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class AnswerPanel extends LinearLayout {
	private static FrameLayout panel;
	private static Context context;

	private static int screenWidth;
	private static int screenHeight;

	/**
	 * Filled in creation order, so index i holds the button tagged "quiz-(i+1)". Each constructor
	 * call replaces the list.
	 */
	static ArrayList answerButtons;

	LibroApp app;
	QuizView quiz;
	private static boolean visible;

	public AnswerPanel(Context ctx) {
		super(ctx);
		context = ctx;

		answerButtons = new ArrayList();
		visible = false;
	}

	/**
	 * Sizes and margins scale from a 960×640 layout. On a 480-wide screen, a 100 px wide bitmap
	 * gets width 50 and a left offset of 16 becomes 8.
	 */
	private Button createAnswerButton(int id, int left, int top, String tag) {
		Button answer = new Button(context);
		Bitmap btnBmp = BitmapFactory.decodeResource(getResources(), id);
		LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(
				btnBmp.getWidth() * screenWidth / 960, btnBmp.getHeight()
						* screenHeight / 640);

		answerParams.leftMargin = left * screenWidth / 960;
		answerParams.topMargin = top * screenHeight / 640;

		answer.setBackgroundResource(id);
		answer.setLayoutParams(answerParams);
		answer.setTag(tag);
		answer.setOnTouchListener(new AnswerButtonTouchListener(this));

		answerButtons.add(answer);

		return answer;
	}

	public static void toggleVisibility() {
		if (visible) {
			panel.setVisibility(VISIBLE);
		} else {
			panel.setVisibility(GONE);
		}

		visible = !visible;
	}

	public final void layoutPanel(FrameLayout frame, int screenWidth,
			int screenHeight) {
		panel = frame;
		panel.setVisibility(VISIBLE);

		AnswerPanel.screenWidth = screenWidth;
		AnswerPanel.screenHeight = screenHeight;

		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, AnswerPanel.screenHeight * 152 / 640);
		frameParams.setMargins(0, 0, 0, AnswerPanel.screenHeight * 64 / 640);
		frameParams.gravity = Gravity.BOTTOM;

		panel.setLayoutParams(frameParams);

		LinearLayout answerPanel = new LinearLayout(context);
		answerPanel.setOrientation(LinearLayout.VERTICAL);

		// Alpha 204 of 255 gives the brown panel 80 % opacity.
		answerPanel.setBackgroundColor(Color.argb(204, 94, 66, 38));

		panel.addView(answerPanel);

		LinearLayout row1 = new LinearLayout(context);
		row1.setOrientation(LinearLayout.HORIZONTAL);

		row1.addView(createAnswerButton(R.drawable.answerbutton_1, 16, 16,
				"quiz-1"));
		row1.addView(createAnswerButton(R.drawable.answerbutton_2, 4, 16,
				"quiz-2"));
		row1.addView(createAnswerButton(R.drawable.answerbutton_3, 4, 16,
				"quiz-3"));
		row1.addView(createAnswerButton(R.drawable.answerbutton_4, 4, 16,
				"quiz-4"));
		row1.addView(createAnswerButton(R.drawable.answerbutton_5, 4, 16,
				"quiz-5"));
		row1.addView(createAnswerButton(R.drawable.answerbutton_6, 4, 16,
				"quiz-6"));
		row1.addView(createAnswerButton(R.drawable.answerbutton_7, 4, 16,
				"quiz-7"));

		answerPanel.addView(row1);

		LinearLayout row2 = new LinearLayout(context);

		row2.addView(createAnswerButton(R.drawable.answerbutton_8, 16, 3,
				"quiz-8"));
		row2.addView(createAnswerButton(R.drawable.answerbutton_9, 4, 3,
				"quiz-9"));
		row2.addView(createAnswerButton(R.drawable.answerbutton_10, 4, 3,
				"quiz-10"));
		row2.addView(createAnswerButton(R.drawable.answerbutton_11, 4, 3,
				"quiz-11"));
		row2.addView(createAnswerButton(R.drawable.answerbutton_12, 4, 3,
				"quiz-12"));
		row2.addView(createAnswerButton(R.drawable.answerbutton_13, 4, 3,
				"quiz-13"));
		row2.addView(createAnswerButton(R.drawable.answerbutton_14, 4, 3,
				"quiz-14"));

		answerPanel.addView(row2);
	}

	public final void showQuestion(FrameLayout layout,
			AssetDatabaseHelper dbHelper, String imageNo) {
		quiz = new QuizView(context, app); // imageNo identifies the image being
											// quizzed
		quiz.setup(0, layout, screenWidth, screenHeight);
		quiz.bindData(dbHelper, imageNo);

		// In mode 0, maxAnswer is the highest answer number among all rows for this image, not
		// just among the questions kept.
		int maxAnswer = quiz.loadQuestions();
		if (hasQuestions()) {
			// open the answerbuttons
			for (int index = 0; index < 13; index++) {
				Button button = (Button) answerButtons.get(index);
				// Buttons below maxAnswer are enabled and their tint is cleared; the rest are
				// disabled and darkened. For example, maxAnswer 6 leaves buttons 1 to 6 active and
				// 7 to 13 grey.
				if (index < maxAnswer) {
					button.setEnabled(true);
					BitmapDrawable drawable = (BitmapDrawable) button
							.getBackground();
					drawable.setColorFilter(new PorterDuffColorFilter(
							0xFF000000, PorterDuff.Mode.DST_IN));
					button.setBackgroundDrawable(drawable);
				} else {
					button.setEnabled(false);
					BitmapDrawable drawable = (BitmapDrawable) button
							.getBackground();
					drawable.setColorFilter(new PorterDuffColorFilter(
							0x77000000, PorterDuff.Mode.SRC_ATOP));
					button.setBackgroundDrawable(drawable);
				}
			}
		} else {
			// no questions: hide the panel if it is shown
			if (panel.isShown()) {
				toggleVisibility();
			}
		}
	}

	public final void setApp(LibroApp app) {
		this.app = app;
	}

	public final boolean hasQuestions() {
		// Delegates to the static question list, so it reflects whichever QuizView loaded last.
		return QuizView.hasQuestions();
	}
}
