/*
 * Builds a second menu screen on the same menu_1 layout, with its own background and eight buttons
 * scaled like Menu_1's from a 960×640 design. No button is dimmed here. Every slot whose second
 * and third strings differ gets a Menu12ItemTouchListener, which leaves out only slot 4, where
 * both are empty. Slot 0 has an empty target but parameter "100", so it still gets a listener.
 * Toolbar buttons share onTouch, with the same press feedback and tag routing as Menu_1.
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

public class Menu_1_2 extends Activity implements View.OnTouchListener {

	HashMap<Integer, String[]> buttonData = new HashMap<Integer, String[]>();
	LibroApp app;

	private void addButtons(LinearLayout parent, int[] btn, int screenWidth, int screenHeight, boolean isRight) {
		for (int i = 0; i < btn.length; i++) {
			Button button = new Button(this);

			int id = 0;
			if (isRight) {
				id = 4;
			}

			// buttonData must already hold keys 0–7 as Integers; a missing key makes this index
			// throw.
			button.setTag(buttonData.get(i + id)[0]);

			Bitmap bmp = BitmapFactory.decodeResource(getResources(), btn[i]);
			// Integer scaling from the 960×640 design: a 320-pixel-tall image on a 640-pixel-tall
			// screen stays 320*640/640 = 320.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(bmp.getWidth() * screenWidth / 960, bmp.getHeight()
					* screenHeight / 640);
			if (isRight) {
				param.gravity = Gravity.RIGHT;
			}
			button.setLayoutParams(param);
			button.setBackgroundResource(btn[i]);

			// The empty branch leaves a slot whose target and parameter are equal without any
			// listener; here that is slot 4.
			if (buttonData.get(id + i)[1].equals(buttonData.get(id + i)[2])) {
			} else {
				int idInButtonData = id + i;
				button.setOnTouchListener(new Menu12ItemTouchListener(this, idInButtonData));
			}

			parent.addView(button);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			BitmapDrawable bd = (BitmapDrawable) v.getBackground();
			bd.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
			v.setBackgroundDrawable(bd);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			BitmapDrawable bd = (BitmapDrawable) v.getBackground();
			bd.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.DST_IN));
			v.setBackgroundDrawable(bd);

			String tag = (String) v.getTag();
			String nextActivity = "";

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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_1);
		ActivityHelper.init(this);

		app = (LibroApp)getApplication();
		
		final int screenWidth = app.getScreenWidth();
		final int screenHeight = app.getScreenHeight();

		// The toolbar is built with the activity as its context, whereas Menu_1 passes the
		// application context.
		ToolbarView toolbarView = new ToolbarView(this);
		ArrayList<Button> toolbarButtons = toolbarView.buildToolbar((FrameLayout) findViewById(R.id.bg), app.getScreenWidth(), app.getScreenHeight(), 1);
		for(int i=0; i<toolbarButtons.size(); i++){
			Button button = toolbarButtons.get(i);
			button.setOnTouchListener(this);
		}
		
		// Right-column images; addButtons maps them to slots 4–7 through its offset of 4.
		final int[] buttons = { R.drawable.ui_01_2_button2, R.drawable.ui_01_2_button4,
				R.drawable.ui_01_2_button6, R.drawable.ui_01_2_button8, };

		// Slot 0 has no target name, yet its "100" differs from "", so its button is still given a
		// listener.
		buttonData.put(0, new String[] { "0", "", "100" });
		buttonData.put(1, new String[] { "1", "com.ixdelin.www.ctmri.light.Menu_2", "7" });
		buttonData.put(2, new String[] { "2", "com.ixdelin.www.ctmri.light.Menu_2", "8" });
		buttonData.put(3, new String[] { "3", "com.ixdelin.www.ctmri.light.Menu_2", "9" });
		buttonData.put(4, new String[] { "4", "", "" });
		buttonData.put(5, new String[] { "5", "com.ixdelin.www.ctmri.light.Menu_2", "10" });
		buttonData.put(6, new String[] { "6", "com.ixdelin.www.ctmri.light.Menu_2", "11" });
		buttonData.put(7, new String[] { "7", "com.ixdelin.www.ctmri.light.Menu_2", "12" });

		((FrameLayout) findViewById(R.id.bg)).setBackgroundResource(R.drawable.ui_01_2_baseback);

		addButtons((LinearLayout) findViewById(R.id.btn_l), new int[] { R.drawable.ui_01_2_button1,
				R.drawable.ui_01_2_button3, R.drawable.ui_01_2_button5,
				R.drawable.ui_01_2_button7 }, screenWidth, screenHeight, false);
		addButtons((LinearLayout) findViewById(R.id.btn_r), buttons, screenWidth, screenHeight, true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Only the background is released here; the shared databases stay open and are closed by
		// Menu_1.onDestroy.
		new BackgroundReleaser(findViewById(R.id.bg));
		
	}

}
