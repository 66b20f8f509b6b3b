/*
 * Hosts a wheel of answer options for the quiz in wheel mode. setup builds the grey framed wheel
 * at the bottom of the screen. showQuestion loads the image's questions through a mode-1 QuizView
 * and fills the wheel with every option text plus a final "Answer" entry. The wheel, the option
 * list and the centre image ids are static, so WheelTouchListener and its delayed runnables can
 * reach them. setup must run before showQuestion.
 */
package com.ixdelin.www.ctmri.light;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;

import kankan.wheel.widget.WheelView;

public final class WheelPanel extends LinearLayout {
	private static FrameLayout container;
	private static Context context;

	private static int screenWidth;
	private static int screenHeight;

	static int centerRedRes = R.drawable.center_red;
	static int centerBlueRes = R.drawable.center_blue;
	static int centerNormalRes = R.drawable.center_normal;

	static WheelView wheel;
	/**
	 * Kept in the same order as the array given to the adapter. After showQuestion finds
	 * questions, the last entry is "Answer".
	 */
	static ArrayList items;
	LibroApp app;
	QuizView quiz;

	private static boolean visible;

	public WheelPanel(Context ctx) {
		super(ctx);

		context = ctx;
		visible = false;
	}

	public static void toggleVisibility() {
		if (visible) {
			container.setVisibility(VISIBLE);
		} else {
			container.setVisibility(GONE);
		}

		visible = !visible;
	}

	public final void setup(FrameLayout frame, int w, int h) {
		screenWidth = w;
		screenHeight = h;
		container = frame;
		container.setVisibility(VISIBLE);

		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.setPadding(5, 5, 5, 5);

		frameLayout.setBackgroundColor(Color.rgb(204, 204, 204));

		FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The bottom margin is 64/640 of the screen height, for example 48 on a 480-high screen,
		// matching AnswerPanel.
		fparams.setMargins(0, 0, 0, screenHeight * 64 / 640);
		fparams.gravity = Gravity.BOTTOM;
		frame.setLayoutParams(fparams);

		frame.addView(frameLayout);

		wheel = new WheelView(context);
		wheel.setOnTouchListener(new WheelTouchListener(this));

		wheel.a(centerNormalRes);
		wheel.a(new WheelTextAdapter(context, new String[] { "" }));

		wheel.a();
		wheel.f();

		frameLayout.addView(wheel);
	}

	public final void showQuestion(FrameLayout layout,
			AssetDatabaseHelper dbHelper, String imageNo) {
		quiz = new QuizView(context, app);
		quiz.setup(1, layout, screenWidth, screenHeight);
		quiz.bindData(dbHelper, imageNo);

		quiz.loadQuestions(); // currently unused return value

		if (hasQuestions()) {
			items = quiz.getOptionTexts();
			if ("260".equals(imageNo)) {
				// image 260 gets one extra option
				items.add(getResources().getString(R.string.quiz_wheel_addin));
			}
			// The extra option is added before shuffling, so it lands at a random place. "Answer"
			// is appended afterwards so it stays last, where WheelTouchListener looks for it.
			Collections.shuffle(items); // shuffle

			// last item reveals the correct answer
			items.add("Answer");

			String[] itemArray = new String[items.size()];
			itemArray = (String[]) items.toArray(itemArray);

			WheelTextAdapter adapter = new WheelTextAdapter(context, itemArray);
			adapter.setLeftGravity();
			adapter.applyQuizStyle();

			wheel.a(adapter);
			wheel.a(0, true);
		} else if (container.isShown()) {
			toggleVisibility();
		}
	}

	public final void setApp(LibroApp app) {
		this.app = app;
	}

	public final boolean hasQuestions() {
		return QuizView.hasQuestions();
	}
}
