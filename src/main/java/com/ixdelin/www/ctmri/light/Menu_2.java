/*
 * Builds a body-region picker: the int extra "param" selects one of thirteen layouts, which sets
 * the background image and fills button_pad with a spacer row and rows of buttons. Toolbar buttons
 * from ToolbarView share this activity's onTouch. It darkens a button while it is pressed, and on
 * release it opens Setting or Info or finishes the activity. Grid cells whose table value is 1 get
 * a Menu2ItemTouchListener, and every other cell is drawn dimmed.
 */
package com.ixdelin.www.ctmri.light;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class Menu_2 extends Activity implements View.OnTouchListener {
	LibroApp _app;
	/**
	 * Backgrounds are picked by position. Grid cells use index row length times row plus column,
	 * which reaches at most 11 for the shapes in bno. Index 16 is used only by the spacer above
	 * the grid.
	 */
	private final int[] _backResList = { R.drawable.blank64x64_0,
			R.drawable.blank64x64_1, R.drawable.blank64x64_2,
			R.drawable.blank64x64_3, R.drawable.blank64x64_4,
			R.drawable.blank64x64_5, R.drawable.blank64x64_6,
			R.drawable.blank64x64_7, R.drawable.blank64x64_8,
			R.drawable.blank64x64_9, R.drawable.blank64x64_10,
			R.drawable.blank64x64_11, R.drawable.blank64x64_12,
			R.drawable.blank64x64_13, R.drawable.blank64x64_14,
			R.drawable.blank64x64_15, R.drawable.blank64x64_16 };

	/**
	 * Only a bodyFlag of exactly 1 attaches the item listener. Any other flag leaves the button
	 * with no touch listener from this code.
	 */
	private Button createButton(int width, int height, int backResNo,
			int bodyFlag) {

		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				width, height);
		Button btn = new Button(this);
		btn.setBackgroundResource(_backResList[backResNo]);
		btn.setLayoutParams(buttonLayoutParams);
		if (bodyFlag == 1) {
			btn.setOnTouchListener(new Menu2ItemTouchListener(this, bodyFlag));
		}
		return btn;
	}

	/**
	 * Each row is wrapped in a content-sized LinearLayout that is right-aligned inside the pad.
	 */
	private static LinearLayout.LayoutParams createPadLayoutParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT;
		return params;
	}

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		// Activity共通
		_app = (LibroApp) getApplication();
		super.onCreate(_savedInstanceState); // この処理の前に_app生成する
		setContentView(R.layout.menu_2);

		// パラメータ
		ActivityHelper.init(this);
		_app = (LibroApp) this.getApplication();
		Bundle extras = getIntent().getExtras();
		// The starting intent must carry an int "param" from 0 to 12, because rno indexes both
		// thirteen-entry tables, wrno and bno.
		final int rno = extras.getInt("param");
		final int screenWidth = _app.getScreenWidth();
		final int screenHeight = _app.getScreenHeight();

		// toolbarボタン作成
		ToolbarView v = new ToolbarView(this);
		FrameLayout menuLayout = (FrameLayout) findViewById(R.id.bg_menu2);
		ArrayList<Button> arrayButtons = v.buildToolbar(menuLayout,
				screenWidth, screenHeight, 2);

		for (int i = 0; i < arrayButtons.size(); i++) {
			arrayButtons.get(i).setOnTouchListener(this);
		}

		// 画像設定・幅設定
		final int[][] wrno = { { R.drawable.ui_02_1_headback, 0 },
				{ R.drawable.ui_02_2_neckback, 1 },
				{ R.drawable.ui_02_4_spine, 0 },
				{ R.drawable.ui_02_6_peivismale, 0 },
				{ R.drawable.ui_02_3_chest, 1 },
				{ R.drawable.ui_02_5_abdomen, 0 },
				{ R.drawable.ui_02_7_peivisfemale, 0 },
				{ R.drawable.ui_02_8_shoulder, 0 },
				{ R.drawable.ui_02_9_hand, 0 },
				{ R.drawable.ui_02_12_knee, 0 },
				{ R.drawable.ui_02_10_elbow, 0 },
				{ R.drawable.ui_02_11_hip, 0 },
				{ R.drawable.ui_02_13_foot, 0 } };
		// Each wrno entry pairs a background with a row of wno. Those widths are on a 960-wide
		// design: three columns in wno[0] and four in wno[1]. wno[1] is chosen for layouts 1 and
		// 4, whose rows have four cells.
		final int[][] wno = { { 190, 191, 190 }, { 145, 142, 142, 143 } };

		// ボタン作成（背景、タグ)
		final int bno[][][] = {
				{ { 1, 2, 3 }, { 0, 4, 5 }, { 0, 6, 7 }, { 8, 9, 0 } },
				{ { 10, 11, 12, 13 }, { 89, 90, 91, 92 } },
				{ { 14, 16, 15 }, { 17, 18, 19 }, { 20, 0, 0 } },
				{ { 78, 79, 80 }, { 0, 0, 81 }, { 0, 82, 83 } },
				{ { 21, 22, 23, 24 }, { 0, 0, 25, 26 }, { 27, 93, 0, 0 } },
				{ { 74, 75, 76 }, { 0, 0, 77 }, { 94, 0, 0 } },
				{ { 84, 85, 86 }, { 0, 87, 88 } },
				{ { 28, 29, 0 }, { 30, 31, 32 }, { 33, 0, 0 } },
				{ { 40, 41, 42 }, { 43, 44, 45 }, { 46, 0, 0 } },
				{ { 54, 55, 56 }, { 60, 61, 62 }, { 57, 58, 59 }, { 63, 0, 0 } },
				{ { 34, 35, 0 }, { 36, 37, 0 }, { 0, 38, 0 }, { 39, 0, 0 } },
				{ { 47, 48, 49 }, { 50, 51, 52 }, { 53, 0, 0 } },
				{ { 64, 65, 66 }, { 67, 68, 69 }, { 70, 71, 72 },
						{ 73, 0, 0 } } };
		// Each cell value in bno[rno] is passed as bodyFlag, so a value of 1 marks an active cell.
		Button btn = null;

		// 背景
		FrameLayout lay = (FrameLayout) findViewById(R.id.bg_menu2);
		lay.setBackgroundResource(wrno[rno][0]);

		// 横に詰めるボタン作成
		LinearLayout layButt = (LinearLayout) findViewById(R.id.button_pad);
		{
			LinearLayout layoutInPad = new LinearLayout(this);
			layoutInPad.setLayoutParams(createPadLayoutParams());
			// The spacer is 64x64 design pixels with background 16 and flag 0, scaled on a 960x640
			// basis, so a 1920x1280 screen gives 128x128. It is not dimmed, because dimming
			// happens only in the grid loop.
			layoutInPad.addView(createButton((screenWidth * 64 / 960),
					screenHeight * 64 / 640, 16, 0));
			layButt.addView(layoutInPad);
		}

		// 縦に連続したボタン作成
		for (int i = 0; i < bno[rno].length; i++) {
			LinearLayout layoutInPad = new LinearLayout(this);
			layoutInPad.setLayoutParams(createPadLayoutParams());
			for (int j = 0; j < bno[rno][i].length; j++) {
				// For example, rno 0, i 1, j 2 gives background index 3*1+2 = 5, width
				// 190*screenWidth/960 (380 on a 1920-wide screen), and flag 5.
				btn = createButton((wno[wrno[rno][1]][j] * screenWidth / 960),
						(screenHeight * 128 / 640), bno[rno][i].length * i + j,
						bno[rno][i][j]);

				// タッチできないボタンを薄くする
				if (bno[rno][i][j] != 1) {
					// mutate gives this button its own drawable state, so the dimming filter does
					// not spread to other views that share the resource.
					BitmapDrawable mdBitmapDrawable = (BitmapDrawable) btn
							.getBackground().mutate();
					mdBitmapDrawable.setColorFilter(new PorterDuffColorFilter(
							0x77000000, PorterDuff.Mode.XOR));
					btn.setBackgroundDrawable(mdBitmapDrawable);
				}
				layoutInPad.addView(btn);
			}
			layButt.addView(layoutInPad);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// 終了処理。画像を解放する
	// ///////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FrameLayout layMenu2 = (FrameLayout) findViewById(R.id.bg_menu2);
		new BackgroundReleaser(layMenu2);
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// 画面遷移
	// ///////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 1.ボタンを押したとき
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// SRC_ATOP with half-transparent black darkens only the bitmap's opaque pixels, which
			// shows the press.
			BitmapDrawable mdBitmapDrawable = (BitmapDrawable) v.getBackground();
			mdBitmapDrawable.setColorFilter(new PorterDuffColorFilter(0x77000000,
					PorterDuff.Mode.SRC_ATOP));
			v.setBackgroundDrawable(mdBitmapDrawable);
		}

		// 2.ボタンから指を離したとき
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			BitmapDrawable mdBitmapDrawable = (BitmapDrawable) v.getBackground();
			// DST_IN with opaque black multiplies the bitmap by alpha 1. This replaces the press
			// filter and restores the normal look.
			mdBitmapDrawable.setColorFilter(new PorterDuffColorFilter(0xff000000,
					PorterDuff.Mode.DST_IN));
			v.setBackgroundDrawable(mdBitmapDrawable);

			// Comparing against the literal means a null or unknown tag matches no case and only
			// resets the look.
			String buttonTag = (String) v.getTag();
			String[] tag = null;
			String jumpToActivityName = "";
			Intent intent;

			/* 設定 */
			if ("setting".equals(buttonTag)) {
				intent = new Intent();
				intent.setClassName("com.ixdelin.www.ctmri.light",
						"com.ixdelin.www.ctmri.light.Setting");
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_bottom,
						R.anim.out_to_bottom);
			}

			/* 戻る */
			else if ("back".equals(buttonTag)) {
				finish();
			}

			/* 情報 */
			else if ("info".equals(buttonTag)) {
				intent = new Intent();
				intent.setClassName("com.ixdelin.www.ctmri.light",
						"com.ixdelin.www.ctmri.light.Info");
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_bottom,
						R.anim.out_to_bottom);
			}

			if (!"".equals(jumpToActivityName)) {
				intent = new Intent();
				intent.setClassName("com.ixdelin.www.ctmri.light",
						jumpToActivityName);
				if (tag != null) {
					intent.putExtra("param", tag[1]);
				}
				startActivity(intent);
			}
		}
		// Returning false lets the Button's own touch handling run too, so the later ACTION_UP
		// still reaches this listener.
		return false;
	}

}
