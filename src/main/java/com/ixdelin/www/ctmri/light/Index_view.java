/*
 * Result list for one index key, which arrives as the "param" string extra. The key is shown in
 * the text line and decides which top-bar toggle is highlighted. It also selects the wordindex
 * rows whose names are listed with a "[Sample] " prefix. The matching file names are kept in
 * sampleFiles at the same positions as the list items. findImageSid maps a file name to its sid in
 * the images table of the libro database. Sizes are scaled from the 960x640 reference grid using
 * the screen size stored in the application.
 */
package com.ixdelin.www.ctmri.light;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Index_view extends Activity {
	LibroApp app;
	/**
	 * File names in the same order as the list entries, so list position n corresponds to
	 * sampleFiles position n.
	 */
	private ArrayList sampleFiles;
	private ListView listView;
	private int screenWidth;
	private int screenHeight;
    private Button abcButton;
    private Button aiuButton;

    /**
     * The index key chosen on the previous screen; the intent must carry extras with "param".
     */
    private String getModeParam() {
		return getIntent().getExtras().getString("param");
	}

	// Looks up the image sid stored for the given file name
	static String findImageSid(String fileName) {
		final SQLiteDatabase libroDB = LibroApp.libroDatabase
				.getReadableDatabase();
		Cursor cursor = libroDB.query("images", new String[] { "sid" },
				"filename=?", new String[] { fileName }, null, null, null);
		cursor.moveToFirst();
		int sid = cursor.getInt(0);
		cursor.close();
		libroDB.close();
		return String.valueOf(sid);
	}

	/**
	 * Returns the display names for rows with indexkey equal to the param, ordered by sid, and
	 * refills sampleFiles in the same pass. When nothing matches, both lists are empty.
	 */
	private ArrayList loadSampleNames() {
		final SQLiteDatabase indexDB = LibroApp.indexDatabase
				.getReadableDatabase();
		ArrayList names = new ArrayList();
		this.sampleFiles = new ArrayList();
		Cursor cursor = indexDB.query("wordindex", new String[] { "name",
				"filename" }, "indexkey=?", new String[] { getModeParam() }, null,
				null, "sid", null);
		if (cursor.moveToFirst()) {
			do {
				names.add("[Sample] " + cursor.getString(0));
				this.sampleFiles.add(cursor.getString(1));
			} while (cursor.moveToNext());
		}
		cursor.close();
		indexDB.close();
		return names;
	}

	private View.OnTouchListener createTopbarTouchListener() {
		return new IndexViewResultTouchListener(this);
	}

	/**
	 * matches() must cover the whole text, so only a label of exactly one character in the
	 * hiragana range counts as aiu mode; "か" gives aiu, and "A" gives abc. Returns true when
	 * currentMode is the other mode.
	 */
	protected final boolean isOtherMode(String currentMode) {
		TextView textlineView = (TextView) findViewById(R.id.textlineview);
		if (textlineView.getText().toString().matches("[\u3042-\u3093]"))
			return !"aiu".equals(currentMode);
		else
			return !"abc".equals(currentMode);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_list);

		this.app = (LibroApp) getApplication();
		listView = (ListView) findViewById(R.id.listView1);
		screenWidth = app.getScreenWidth();
		screenHeight = app.getScreenHeight();

		LinearLayout.LayoutParams topbarLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 64 * screenHeight / 640);
		LinearLayout topbar = (LinearLayout) findViewById(R.id.topbar);
		topbar.setOrientation(LinearLayout.HORIZONTAL);
		topbarLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		topbar.setLayoutParams(topbarLayoutParams);

		topbar = (LinearLayout) findViewById(R.id.topbar);
		// This uses the same single-character test as isOtherMode, so the highlighted toggle
		// agrees with it.
		boolean isJapaneseMode = getModeParam().matches("[\u3042-\u3093]");
		int aiuResId;
		int abcResId;
		if (isJapaneseMode) {
			aiuResId = R.drawable.ui_06_aiubutton_on;
			abcResId = R.drawable.ui_06_abcbutton;
		} else {
			aiuResId = R.drawable.ui_06_aiubutton;
			abcResId = R.drawable.ui_06_abcbutton_on;
		}
		
		aiuButton = new Button(getApplicationContext());
		aiuButton.setTag("aiu");
		Bitmap aiuBitmap = BitmapFactory.decodeResource(getResources(), aiuResId);
		LinearLayout.LayoutParams aiuParams = new LinearLayout.LayoutParams(
				aiuBitmap.getWidth() * screenWidth / 960, aiuBitmap.getHeight()
						* screenHeight / 640);
		aiuParams.gravity = Gravity.CENTER_VERTICAL;
		aiuParams.rightMargin = 5;
		aiuButton.setLayoutParams(aiuParams);
		if (app.isJapanese()) {
			topbar.addView(aiuButton);
			aiuButton.setBackgroundResource(aiuResId);
			aiuButton.setOnTouchListener(createTopbarTouchListener());
		}

		abcButton = new Button(getApplicationContext());
		abcButton.setTag("abc");
		Bitmap abcBitmap = BitmapFactory.decodeResource(getResources(), abcResId);
		LinearLayout.LayoutParams abcParams = new LinearLayout.LayoutParams(
				abcBitmap.getWidth() * screenWidth / 960, abcBitmap.getHeight()
						* screenHeight / 640);
		abcParams.gravity = Gravity.CENTER_VERTICAL;
		abcParams.rightMargin = 5;
		abcButton.setLayoutParams(abcParams);
		abcButton.setBackgroundResource(abcResId);
		// The abc toggle is always shown, but it only reacts to touches in Japanese mode.
		if (app.isJapanese()) {
			abcButton.setOnTouchListener(createTopbarTouchListener());
		}
		topbar.addView(abcButton);

		// TextView
		LinearLayout.LayoutParams textlineLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 60 * screenHeight / 640);
		 LinearLayout textline = (LinearLayout)
		 this.findViewById(R.id.textline);
		 textline.setLayoutParams(textlineLayoutParams);

		TextView textlineView = (TextView) findViewById(R.id.textlineview);
		String label = getModeParam();
		textlineView.setText(label);

		Bitmap bg = BitmapFactory.decodeResource(getResources(),
				R.drawable.ui_06_indexjpback);
		// The list takes the width of the index background image, and its height minus the 60-unit
		// text line above it.
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				bg.getWidth() * screenWidth / 960,
				(bg.getHeight() - 60) * screenHeight / 640);
		listView.setLayoutParams(listParams);
		listView.setScrollingCacheEnabled(false);

		ToolbarView toolbarView = new ToolbarView(getApplicationContext());
		LinearLayout toolbar = (LinearLayout) findViewById(R.id.underbar);
		toolbar.removeAllViewsInLayout();
		ArrayList buttons = toolbarView.buildSimpleBar(toolbar, screenWidth,
				screenHeight);
		for (int vi = 0; vi < buttons.size(); vi++) {
			Button btn = (Button) buttons.get(vi);
			btn.setOnTouchListener(new IndexViewNavTouchListener(this));
		}

		/** Result */
		ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(),
				R.layout.listtextview, loadSampleNames());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new IndexViewItemClickListener(this));
	}

	protected void onDestroy() {
		super.onDestroy();

		new BackgroundReleaser(findViewById(R.id.index_jp_list_bg));
	}
}
