/*
 * Builds the first menu screen: a toolbar plus two columns of four image buttons, left and right,
 * each scaled from a 960×640 design to the screen. buttonData maps slots 0–7 to a tag, a target
 * activity name and a parameter; addButtons reads it, so it must be filled first. Of the eight
 * buttons only the first left one (ui_01_button1) can get a Menu1ItemTouchListener; the rest are
 * dimmed. Toolbar touches go to onTouch, which darkens on press and, on release, opens Setting,
 * Index_jp or Info according to the tag.
 */
package com.ixdelin.www.ctmri.light;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import java.util.HashMap;

public class Menu_1 extends Activity implements View.OnTouchListener {

	HashMap<Integer, String[]> buttonData = new HashMap<Integer, String[]>();
	LibroApp app;

	private void addButtons(final LinearLayout parent, final int[] btn, final int screenWidth,
			final int screenHeight, final boolean isRight) {
		for (int i = 0; i < btn.length; i++) {
			
			// The right column uses slots 4–7; with id 4, i = 2 reads key 6 and tags the button
			// "6".
			int id = 0;
			Button button = new Button(this);

			if (isRight) {
				id = 4;
			}

			// タグにボタンのIDをセット
			button.setTag(buttonData.get(i + id)[0]);

			Bitmap bmp = BitmapFactory.decodeResource(getResources(), btn[i]);
			// Scales the drawable's pixel size from the 960×640 design. For a 200-pixel-wide image
			// on a 480-pixel-wide screen: 200*480/960 = 100. Multiplying before dividing keeps
			// integer division from cutting small results to 0.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(bmp.getWidth() * screenWidth / 960, bmp.getHeight()
					* screenHeight / 640);
			if (isRight) {
				param.gravity = Gravity.RIGHT;
			}
			button.setLayoutParams(param);
			button.setBackgroundResource(btn[i]);

			// Any drawable other than ui_01_button1 is drawn under the darkening filter and gets
			// no listener, so every right-column button ends up dimmed.
			if (btn[i] != R.drawable.ui_01_button1) {
				// 使用できないボタンは暗く表示する
				BitmapDrawable bd = (BitmapDrawable) button.getBackground();
				bd.setColorFilter(new PorterDuffColorFilter(FILTER_COLOR, PorterDuff.Mode.SRC_ATOP));
				button.setBackgroundDrawable(bd);
			} else if (!buttonData.get(id + i)[1].equals(buttonData.get(id + i)[2])) {
				final int p = i + id;
				button.setOnTouchListener(new Menu1ItemTouchListener(this, p));
			}

			parent.addView(button);
		}

	}

	/**
	 * Semi-transparent black painted over the image's own pixels (SRC_ATOP), used both for
	 * unusable buttons and for press feedback.
	 */
	private static final int FILTER_COLOR = 0x77000000;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		String tag = (String) v.getTag();
		String nextActivity = "";

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			BitmapDrawable bd = (BitmapDrawable) v.getBackground();
			bd.setColorFilter(new PorterDuffColorFilter(FILTER_COLOR, PorterDuff.Mode.SRC_ATOP));
			v.setBackgroundDrawable(bd);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			BitmapDrawable bd = (BitmapDrawable) v.getBackground();
			bd.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.DST_IN));
			v.setBackgroundDrawable(bd);

			if ("setting".equals(tag)) {
				Intent intent = new Intent();
				intent.setClassName("com.ixdelin.www.ctmri.light", "com.ixdelin.www.ctmri.light.Setting");
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
			}else if ("index".equals(tag)) {
				nextActivity = "com.ixdelin.www.ctmri.light.Index_jp";
				app.playMove();
			} else if ("info".equals(tag)) {
				Intent intent = new Intent();
				intent.setClassName("com.ixdelin.www.ctmri.light", "com.ixdelin.www.ctmri.light.Info");
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
			}
			// Only the index branch fills nextActivity; Setting and Info were already started
			// above.
			if (!"".equals(nextActivity)) {
				Intent intent = new Intent();
				intent.setClassName("com.ixdelin.www.ctmri.light", nextActivity);
				startActivity(intent);
			}

		}

		return false;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_1);
		ActivityHelper.init(this);

		app = (LibroApp)getApplication();
		
		// ボタンID取得
		final Intent intent = getIntent();
		intent.getExtras().getInt("param");

		final int screenWidth = app.getScreenWidth();
		final int screenHeight = app.getScreenHeight();

		ToolbarView toolbarView = new ToolbarView(getApplicationContext());
		
		// Every button buildToolbar returns is routed to this activity's onTouch, whose tags
		// select the target.
		ArrayList<Button> toolbarButtons = toolbarView.buildToolbar((FrameLayout) findViewById(R.id.bg), app.getScreenWidth(), app.getScreenHeight(), 1);
		for(int i=0; i<toolbarButtons.size(); i++){
			Button button = toolbarButtons.get(i);
			button.setOnTouchListener(this);
		}
		
		
		// ボタンに対応した遷移先とボタンの状態を用意
		final int[] buttons = { R.drawable.ui_01_button5, R.drawable.ui_01_button6,
				R.drawable.ui_01_button7, R.drawable.ui_01_button8 };

		// Each entry is {tag, target activity, parameter}; keys 0–3 feed the left column and 4–7
		// the right.
		buttonData.put(0, new String[] { "0", "com.ixdelin.www.ctmri.light.Menu_2", "0" });
		buttonData.put(1, new String[] { "1", "com.ixdelin.www.ctmri.light.Menu_2", "1" });
		buttonData.put(2, new String[] { "2", "com.ixdelin.www.ctmri.light.Menu_2", "2" });
		buttonData.put(3, new String[] { "3", "com.ixdelin.www.ctmri.light.Menu_2", "3" });
		buttonData.put(4, new String[] { "4", "com.ixdelin.www.ctmri.light.Menu_1_2", "200" });
		buttonData.put(5, new String[] { "5", "com.ixdelin.www.ctmri.light.Menu_2", "4" });
		buttonData.put(6, new String[] { "6", "com.ixdelin.www.ctmri.light.Menu_2", "5" });
		buttonData.put(7, new String[] { "7", "com.ixdelin.www.ctmri.light.Menu_2", "6" });

		((FrameLayout) findViewById(R.id.bg)).setBackgroundResource(R.drawable.ui_01_baseback);

		addButtons((LinearLayout) findViewById(R.id.btn_l), new int[] { R.drawable.ui_01_button1,
			R.drawable.ui_01_button2, R.drawable.ui_01_button3,
			R.drawable.ui_01_button4 }, screenWidth, screenHeight, false);
		addButtons((LinearLayout) findViewById(R.id.btn_r), buttons, screenWidth, screenHeight, true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Of the two menus here, only this one closes the three databases LibroApp opened in
		// onCreate.
		new BackgroundReleaser(findViewById(R.id.bg));
		LibroApp.libroDatabase.close();
		LibroApp.indexDatabase.close();
		LibroApp.picDatabase.close();
	}

}
