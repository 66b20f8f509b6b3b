/*
 * Alphabetical index screen. The top bar holds an "aiu" toggle, added only when the app is in
 * Japanese mode, and an "abc" toggle. Below it is a keypad of buttons placed on a 960x640
 * reference grid, scaled to the screen size stored by the entry screen. Each keypad shows the
 * distinct index keys from the wordindex table in sid order: single letters A-Z for abc, or single
 * characters in the hiragana range for aiu. createKeyButton hands these keys, in order, to the
 * positions that are not excluded. The keypad is rebuilt on startup according to the app language,
 * and again when a child activity returns an "aiu" or "abc" param.
 */
package com.ixdelin.www.ctmri.light;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class Index_jp extends Activity {
	LibroApp app;
	/**
	 * Keys for the keypad being built, in sid order; replaced each time a keypad is shown.
	 */
	private ArrayList indexKeys;
	/**
	 * Button positions, counted as buttonIndex values, that are shown disabled and get no key.
	 */
	private ArrayList excludedKeys;
	/**
	 * Index of the next key in indexKeys to assign; it wraps to 0 after the last key.
	 */
	private int keyIndex;
	/**
	 * Running position of the next button in the current keypad, starting at 0.
	 */
	private int buttonIndex;
	private int screenWidth;
	private int screenHeight;
    private Button abcButton;
    private Button aiuButton;


	/**
	 * Builds one 80x80 reference-unit key with margins scaled from the 960x640 grid. For a 480x320
	 * screen, the size is 40x40 and an xBase of 36 gives a left margin of 18. An enabled position
	 * gets the next key as its tag plus IndexItemClickListener; an excluded one is disabled and
	 * consumes no key. If there are fewer keys than enabled positions, the wrap sends assignment
	 * back to the first key.
	 */
	private Button createKeyButton(int xBase, int yBase) {
		Button button = new Button(getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				80 * screenWidth / 960, 80 * screenHeight / 640);
		params.leftMargin = screenWidth * xBase / 960;
		params.topMargin = screenHeight * yBase / 640;
		button.setLayoutParams(params);
		button.setBackgroundResource(R.drawable.button);

		// buttonIndex is autoboxed to Integer here, so indexOf matches the Integer values stored
		// in excludedKeys.
		if (excludedKeys.indexOf(buttonIndex) < 0) {
			button.setTag(indexKeys.get(keyIndex));
			keyIndex++;
			button.setOnClickListener(new IndexItemClickListener(this));
		} else {
			button.setEnabled(false);
		}

		buttonIndex++;
		if (keyIndex > indexKeys.size() - 1) {
			keyIndex = 0;
		}
		return button;
	}

	final void showAbcKeypad() {
		// aiuButton is reset only in Japanese mode, because only then is it in the top bar.
		if (app.isJapanese())
			aiuButton.setBackgroundResource(R.drawable.ui_06_aiubutton);
		
        abcButton.setBackgroundResource(R.drawable.ui_06_abcbutton_on);
		
		final SQLiteDatabase indexDB = LibroApp.indexDatabase
				.getReadableDatabase();
		this.indexKeys = new ArrayList();
		Cursor cursor = indexDB.rawQuery(
				"SELECT DISTINCT indexkey FROM wordindex WHERE indexkey  glob '[A-Z]' order by sid",
				new String[] {});
		if (cursor.moveToFirst()) {
			do {
				this.indexKeys.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();
		indexDB.close();

		// The abc keypad is 3 rows of 10, so positions 0-29. Excluding these 8 leaves 22 positions
		// that take keys in sid order.
		int excluded[] = { 9, 22, 23, 25, 26, 27, 28, 29, };
		this.excludedKeys = new ArrayList();
		for (int vi = 0; vi < excluded.length; vi++) {
			this.excludedKeys.add(excluded[vi]);
		}
		// The keypad's scaled size comes from the dimensions of its background bitmap.
		Bitmap keypadBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ui_06_indexenback);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				keypadBitmap.getWidth() * screenWidth / 960,
				keypadBitmap.getHeight() * screenHeight / 640);
		LinearLayout keypadView = (LinearLayout) findViewById(R.id.keypad);
		keypadView.removeAllViews();
		keypadView.setLayoutParams(params);
		keypadView.setOrientation(LinearLayout.VERTICAL);
		keypadView.setBackgroundResource(R.drawable.ui_06_indexenback);

		this.buttonIndex = 0;
		this.keyIndex = 0;
		LinearLayout buttonLine = new LinearLayout(getApplicationContext());
		buttonLine.setOrientation(LinearLayout.HORIZONTAL);
		// The first button of a row carries a larger left margin (36) than the others (11); the
		// first row also has a larger top margin (114) than the next two rows (20).
		buttonLine.addView(createKeyButton(36, 114));
		buttonLine.addView(createKeyButton(11, 114));
		buttonLine.addView(createKeyButton(11, 114));
		buttonLine.addView(createKeyButton(11, 114));
		buttonLine.addView(createKeyButton(11, 114));
		buttonLine.addView(createKeyButton(11, 114));
		buttonLine.addView(createKeyButton(11, 114));
		buttonLine.addView(createKeyButton(11, 114));
		buttonLine.addView(createKeyButton(11, 114));
		buttonLine.addView(createKeyButton(11, 114));
		keypadView.addView(buttonLine);

		for (int vi = 0; vi < 2; vi++) {
			buttonLine = new LinearLayout(getApplicationContext());
			buttonLine.setOrientation(LinearLayout.HORIZONTAL);
			buttonLine.addView(createKeyButton(36, 20));
			buttonLine.addView(createKeyButton(11, 20));
			buttonLine.addView(createKeyButton(11, 20));
			buttonLine.addView(createKeyButton(11, 20));
			buttonLine.addView(createKeyButton(11, 20));
			buttonLine.addView(createKeyButton(11, 20));
			buttonLine.addView(createKeyButton(11, 20));
			buttonLine.addView(createKeyButton(11, 20));
			buttonLine.addView(createKeyButton(11, 20));
			buttonLine.addView(createKeyButton(11, 20));
			keypadView.addView(buttonLine);
		}
	}

	final void showAiuKeypad() {
		aiuButton.setBackgroundResource(R.drawable.ui_06_aiubutton_on);
		abcButton.setBackgroundResource(R.drawable.ui_06_abcbutton);

		final SQLiteDatabase indexDB = LibroApp.indexDatabase
				.getReadableDatabase();
		this.indexKeys = new ArrayList();
		Cursor cursor = indexDB.rawQuery(
				"SELECT DISTINCT indexkey FROM wordindex WHERE indexkey  glob '[\u3042-\u3093]' order by sid",
				new String[] {});
		if (cursor.moveToFirst()) {
			do {
				this.indexKeys.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();
		indexDB.close();

		// The aiu keypad is 10 vertical columns of 5, filled column by column, so position =
		// column * 5 + row; for example, 18 is column 3, row 3. Excluding these 14 leaves 36 keyed
		// positions.
		int excluded[] = { 18, 22, 23, 28, 32, 33, 35, 36, 38, 42, 46, 47, 48,
				49, };
		this.excludedKeys = new ArrayList();
		for (int vi = 0; vi < excluded.length; vi++) {
			this.excludedKeys.add(excluded[vi]);
		}
		Bitmap keypadBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ui_06_indexjpback);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				keypadBitmap.getWidth() * screenWidth / 960,
				keypadBitmap.getHeight() * screenHeight / 640);
		LinearLayout keypadView = (LinearLayout) findViewById(R.id.keypad);
		keypadView.removeAllViews();
		keypadView.setLayoutParams(params);
		// Unlike the abc keypad, the outer layout is horizontal and each child is a vertical
		// column.
		keypadView.setOrientation(LinearLayout.HORIZONTAL);
		keypadView.setBackgroundResource(R.drawable.ui_06_indexjpback);

		this.buttonIndex = 0;
		this.keyIndex = 0;
		LinearLayout buttonLine = new LinearLayout(getApplicationContext());
		buttonLine.setOrientation(LinearLayout.VERTICAL);
		buttonLine.addView(createKeyButton(23, 37));
		buttonLine.addView(createKeyButton(23, 10));
		buttonLine.addView(createKeyButton(23, 10));
		buttonLine.addView(createKeyButton(23, 10));
		buttonLine.addView(createKeyButton(23, 10));
		keypadView.addView(buttonLine);

		for (int vi = 0; vi < 4; vi++) {
			buttonLine = new LinearLayout(getApplicationContext());
			buttonLine.setOrientation(LinearLayout.VERTICAL);
			buttonLine.addView(createKeyButton(11, 37));
			buttonLine.addView(createKeyButton(11, 10));
			buttonLine.addView(createKeyButton(11, 10));
			buttonLine.addView(createKeyButton(11, 10));
			buttonLine.addView(createKeyButton(11, 10));
			keypadView.addView(buttonLine);
		}

		// The sixth column gets a larger left margin (33), which separates the two groups of five
		// columns.
		buttonLine = new LinearLayout(getApplicationContext());
		buttonLine.setOrientation(LinearLayout.VERTICAL);
		buttonLine.addView(createKeyButton(33, 37));
		buttonLine.addView(createKeyButton(33, 10));
		buttonLine.addView(createKeyButton(33, 10));
		buttonLine.addView(createKeyButton(33, 10));
		buttonLine.addView(createKeyButton(33, 10));
		keypadView.addView(buttonLine);

		for (int vi = 0; vi < 4; vi++) {
			buttonLine = new LinearLayout(getApplicationContext());
			buttonLine.setOrientation(LinearLayout.VERTICAL);
			buttonLine.addView(createKeyButton(11, 37));
			buttonLine.addView(createKeyButton(11, 10));
			buttonLine.addView(createKeyButton(11, 10));
			buttonLine.addView(createKeyButton(11, 10));
			buttonLine.addView(createKeyButton(11, 10));
			keypadView.addView(buttonLine);
		}
	}

	private View.OnTouchListener createTopbarTouchListener() {
		return new IndexButtonTouchListener(this);
	}

	/**
	 * The abc keypad has 3 child rows and the aiu keypad has 10 columns, so more than 3 children
	 * means aiu is showing. Returns true when currentMode names the keypad that is not showing;
	 * for example, "abc" while aiu is shown gives true.
	 */
	protected final boolean isOtherMode(String currentMode) {
		LinearLayout keypad = (LinearLayout) findViewById(R.id.keypad);
		if (keypad.getChildCount() > 3)
			return !"aiu".equals(currentMode);
		else
			return !"abc".equals(currentMode);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK is handled; any param other than "aiu" or "abc"
		// leaves the keypad unchanged.
		boolean result = ((requestCode == 0) & (resultCode == RESULT_OK));
		if (result) {
			Log.v("", "param--->" + data.getExtras().getString("param"));
			String param = data.getExtras().getString("param");

			if ("aiu".equals(param)) {
				showAiuKeypad();
			} else if ("abc".equals(param)) {
				showAbcKeypad();
			}
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_jp);

		app = (LibroApp) getApplication();
		screenWidth = app.getScreenWidth();
		screenHeight = app.getScreenHeight();

		// The top bar is 64 reference units high and right-aligned.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 64 * screenHeight / 640);
		LinearLayout topbar = (LinearLayout) findViewById(R.id.topbar);
		topbar.setOrientation(LinearLayout.HORIZONTAL);
		params.gravity = Gravity.RIGHT;
		topbar.setLayoutParams(params);

		topbar = (LinearLayout) findViewById(R.id.topbar);
		
		// aiuButton is always created, so the keypad methods can set its background, but it is
		// attached and given a listener only in Japanese mode.
		aiuButton = new Button(getApplicationContext());
		aiuButton.setTag("aiu");
		Bitmap aiuBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ui_06_aiubutton);
		LinearLayout.LayoutParams aiuParams = new LinearLayout.LayoutParams(
				aiuBitmap.getWidth() * screenWidth / 960, aiuBitmap.getHeight()
						* screenHeight / 640);
		aiuParams.gravity = Gravity.CENTER_VERTICAL;
		aiuParams.rightMargin = 5;
		aiuButton.setLayoutParams(aiuParams);
		if (app.isJapanese()) {
			topbar.addView(aiuButton);
			aiuButton.setBackgroundResource(R.drawable.ui_06_aiubutton);
			aiuButton.setOnTouchListener(createTopbarTouchListener());
		}

		abcButton = new Button(getApplicationContext());
		abcButton.setTag("abc");
		Bitmap abcBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ui_06_abcbutton);
		LinearLayout.LayoutParams abcParams = new LinearLayout.LayoutParams(
				abcBitmap.getWidth() * screenWidth / 960, abcBitmap.getHeight()
						* screenHeight / 640);
		abcParams.gravity = Gravity.CENTER_VERTICAL;
		abcParams.rightMargin = 5;
		abcButton.setLayoutParams(abcParams);
		abcButton.setBackgroundResource(R.drawable.ui_06_abcbutton);
		abcButton.setOnTouchListener(createTopbarTouchListener());
		
		topbar.addView(abcButton);
		
		// The first keypad follows the app language: aiu in Japanese mode, abc otherwise.
		if (app.isJapanese()) {
			showAiuKeypad();
		} else {
			showAbcKeypad();
		}

		ToolbarView toolbarView = new ToolbarView(getApplicationContext());
		LinearLayout toolbar = (LinearLayout) findViewById(R.id.underbar_l);
		toolbar.removeAllViewsInLayout();
		// Every button returned by buildSimpleBar gets the same navigation touch listener, bound
		// to this activity.
		ArrayList buttons = toolbarView.buildSimpleBar(toolbar, screenWidth,
				screenHeight);
		for (int vi = 0; vi < buttons.size(); vi++) {
			Button btn = (Button) buttons.get(vi);
			btn.setOnTouchListener(new IndexNavTouchListener(this));
		}
	}

	protected void onDestroy() {
		super.onDestroy();

		new BackgroundReleaser(findViewById(R.id.index_jp_kb_bg));
	}
}
