/*
 * Builds a one-row quiz bar holding a hint image, scrolling question text and a next button, and
 * loads up to five questions for an image from the "details" table. Call setup, then bindData,
 * then loadQuestions: loading writes into the views that setup creates and queries with the bound
 * helper and image number. The static question list is shared with the panels and touch listeners,
 * which read the current question through currentIndex. Mode 0 shows names and is judged by answer
 * number; mode 1 shows numbers and is judged by option text.
 */
package com.ixdelin.www.ctmri.light;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class QuizView extends LinearLayout {
	private Context context;

	/**
	 * 0 asks with the name text and 1 asks with the answer number. The value is set by setup.
	 */
	private int mode;
	private LibroApp app;
	private int containerWidth;
	private int containerHeight;
	private FrameLayout container;
	private ScrollingTextView questionText;
	private Button nextButton;
	private AssetDatabaseHelper dbHelper;
	private String imageNo; // image no.

	int questionCount; // how many questions in total
	int currentIndex; // current question index, start at 0

	/**
	 * Each entry is {name, name_en, no} for one row. The list is shared by every instance and
	 * replaced on each load.
	 */
	static ArrayList questions; // store questions

	public QuizView(Context context, LibroApp app) {
		super(context);
		this.context = context;
		this.app = app;
	}

	public static boolean hasQuestions() {
		return !questions.isEmpty();
	}

	final void showQuestion() {
		// Japanese users see the name column and others see name_en. The format takes the 1-based
		// position, the total and the text, so the second of five questions shows 2 and 5.
		if (mode == 0) {
			if (app.isJapanese()) {
				questionText.setLabel(context.getString(R.string.quizz_q1,
						currentIndex + 1, questionCount,
						((String[]) questions.get(currentIndex))[0]));
			} else {
				questionText.setLabel(context.getString(R.string.quizz_q1,
						currentIndex + 1, questionCount,
						((String[]) questions.get(currentIndex))[1]));
			}
		}
		if (mode == 1) {
			questionText.setLabel(context.getString(R.string.quizz_q2,
					currentIndex + 1, questionCount,
					((String[]) questions.get(currentIndex))[2]));

		}

		// Restarts the slide so each new question moves in from the right.
		questionText.resetScroll();
	}

	public final int loadQuestions() {
		// The list is replaced before the "Non" check, so a page without questions leaves it empty
		// and hasQuestions returns false.
		questions = new ArrayList();
		int maxAnswer = 0;// got how many correct options

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// Rows come back in random order, so each load can pick a different set of up to five
		// questions.
		Cursor c = db.query("details",
				new String[] { "name", "name_en", "no" }, "image_no=?",
				new String[] { imageNo }, null, null, "RANDOM()");

		c.moveToFirst();
		// A first row named "Non" marks an image without questions.
		if ("Non".equals(c.getString(0))) {
			// there are no questions
			questionText.setText(R.string.quizz_no);
			nextButton.setVisibility(GONE);
			c.close();
			db.close();
		} else {
			// Caps the quiz at five questions: eight rows give 5, and three rows give 3.
			if (c.getCount() > 5) {
				questionCount = 5;
			} else {
				questionCount = c.getCount();
			}

			c.moveToFirst();
			// Example: rows with no values 3, 1 and 4 give maxAnswer 4 in mode 0, while in mode 1
			// the same rows give 3.
			if (mode == 0) { // question for text quiz, find max answer
				for (int i = 0; i < c.getCount(); i++) {
					if (maxAnswer < Integer.parseInt(c.getString(2))) {
						maxAnswer = Integer.parseInt(c.getString(2));
					}
					c.moveToNext();
				}
			} else if (mode == 1) { // question for wheel quiz, read table
									// directly
				maxAnswer = c.getCount();
			}

			c.moveToFirst();

			for (int i = 0; i < questionCount; i++) {
				questions.add(new String[] { c.getString(0), c.getString(1),
						c.getString(2) });

				c.moveToNext();
			}

			currentIndex = 0;

			c.close();
			db.close();

			showQuestion();
		}

		return maxAnswer;
	}

	/**
	 * The bar is 62/640 of the height, e.g. 640 gives 62 and 480 gives 46.
	 */
	public final void setup(int mode, FrameLayout frame, int width, int height) {
		container = frame;
		containerWidth = width;
		containerHeight = height;

		this.mode = mode;

		container.removeAllViewsInLayout();

		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, containerHeight * 62 / 640);

		container.setLayoutParams(frameParams);

		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		LinearLayout row = new LinearLayout(context);

		row.setOrientation(LinearLayout.HORIZONTAL);

		row.setBackgroundColor(Color.argb(204, 40, 40, 40));
		row.setLayoutParams(params);
		container.addView(row);

		LinearLayout.LayoutParams columnParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

		ImageView hint = new ImageView(context);
		hint.setImageResource(R.drawable.ui_06_q);
		hint.setLayoutParams(columnParam);
		row.addView(hint);

		columnParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		columnParam.weight = 1;
		questionText = new ScrollingTextView(context);
		questionText.setLayoutParams(columnParam);
		questionText.setGravity(Gravity.CENTER_VERTICAL);
		row.addView(questionText);

		nextButton = new Button(context);
		nextButton.setBackgroundResource(R.drawable.ui_06_next);

		columnParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		nextButton.setLayoutParams(columnParam);
		row.addView(nextButton);

		nextButton.setOnTouchListener(new QuizNextTouchListener(this));
	}

	public final void bindData(AssetDatabaseHelper dbHelper,
			String imageNo) {
		this.imageNo = imageNo;
		this.dbHelper = dbHelper;
	}

	/**
	 * Plain string equality works because getCorrectAnswer builds the text the same way
	 * getOptionTexts builds each option.
	 */
	public final boolean isCorrect(String answer) {
		return answer.equals(getCorrectAnswer());
	}

	/**
	 * Returns one option per row for the image, in random order. Each option is "name name_en" for
	 * Japanese users and name_en otherwise.
	 */
	public final ArrayList getOptionTexts() {
		ArrayList optionTexts = new ArrayList();

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor cursor = db.query(
				"details", new String[] { "name",
						"name_en" }, "image_no=?", new String[] { imageNo },
				null, null, "RANDOM()");
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {
			StringBuffer option = new StringBuffer();

			if (app.isJapanese()) {
				option.append(cursor.getString(0));
				option.append(" ");
				option.append(cursor.getString(1));
			} else {
				option.append(cursor.getString(1));
			}

			optionTexts.add(option.toString());

			cursor.moveToNext();
		}

		cursor.close();
		db.close();

		return optionTexts;
	}

	public final String getCorrectAnswer() {
		if (app.isJapanese()) {
			return new StringBuffer(
					((String[]) questions.get(currentIndex))[0]).append(" ")
					.append(((String[]) questions.get(currentIndex))[1])
					.toString();
		} else {
			return ((String[]) questions.get(currentIndex))[1];
		}

	}

	/**
	 * The current question's "no" value, which equals the N of the answer button tagged "quiz-N".
	 */
	public final int getCorrectIndex() {
		return Integer.parseInt(((String[]) questions.get(currentIndex))[2]);
	}
}
