/*
 * Shows the thumbnails for one catalogue entry chosen by the int extra "param". SQLGetter reads
 * that entry's image filenames and walks the modality, plan and parts rows to build a breadcrumb.
 * Each thumbnail bitmap is then fetched from the pic database and placed as a button in rows of
 * five. A button's tag carries its image's sid, and onTouch starts Menu_4_slider with that sid as
 * a string extra; onTouch also handles the toolbar's setting, back and info tags. In non-Japanese
 * mode, names listed in englishVariantNames are swapped for their _eng variants.
 */
package com.ixdelin.www.ctmri.light;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Menu_3 extends Activity implements View.OnTouchListener {
	private LibroApp _app;
	/**
	 * These are normalized image names that have an English variant. onCreate copies them into
	 * englishNames so indexOf can test membership.
	 */
	private final String[] englishVariantNames = { "胸_横_ct肺_14", "胸_横_ct肺_14_あり",
			"胸_横_ct肺_14_サムネール", "胸_横_ct肺_15", "胸_横_ct肺_15_あり",
			"胸_横_ct肺_15_サムネール", "胸_参_冠造影_03", "胸_参_冠造影_03_あり",
			"胸_参_冠造影_03_サムネール", "胸_参_冠造影_04", "胸_参_冠造影_04_あり",
			"胸_参_冠造影_04_サムネール", "腹_横_t1_10", "腹_横_t1_10_あり",
			"腹_横_t1_10_サムネール", "腹_横_t1_11", "腹_横_t1_11_あり",
			"腹_横_t1_11_サムネール" ,};
	private ArrayList englishNames;

	/*
	 * SQL取得項目。 TABLE_NAME SELECT文項目名 WHERE文の値 WHERE文項目名 ORDER
	 */
	private ArrayList SQLGetter(SQLiteDatabase db, String TABLE_NAME,
			String[] getName, String WHERE_DATA, String WHERE_NAME, String ORDER) {
		// Each result row is a list of its column strings in getName order. When no row matches,
		// the result is an empty list.
		ArrayList AllData = new ArrayList();
		// An empty WHERE_NAME falls back to sid, so the match is on the table's key column.
		if ("".equals(WHERE_NAME) == true) {
			WHERE_NAME = "sid";
		}
		// 英語表示時は2番目の項目を_en列にする
		if (getName.length > 1) {
			if (_app.isJapanese() == false) {
				StringBuffer str = new StringBuffer(getName[1]);
				str.append("_en");
				getName[1] = str.toString();
			}
		}

		// An empty ORDER adds no ordering clause.
		Cursor cursor = db.query(TABLE_NAME, getName, WHERE_NAME + "=?",
				new String[] { WHERE_DATA }, null, null, ORDER);
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {
			ArrayList<String> getData = new ArrayList<String>();
			for (int j = 0; j < getName.length; j++) {
				getData.add(cursor.getString(j));
			}
			AllData.add(getData);
			cursor.moveToNext();
		}

		cursor.close();
		db.close();
		return AllData;
	}

	/**
	 * This is a blank fixed-size filler used for margins and spacer rows. A width or height of 1
	 * makes it a thin strut.
	 */
	private ImageView createImageView(int width, int height) {
		final LinearLayout.LayoutParams iml = new LinearLayout.LayoutParams(
				width, height);
		ImageView im = new ImageView(this.getApplicationContext());
		im.setBackgroundResource(R.drawable.blank64x64_0);
		im.setLayoutParams(iml);
		return im;
	}

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		// Activity共通
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.menu_3);

		ActivityHelper.init(this);
		_app = (LibroApp) this.getApplication();

		Bundle extras = getIntent().getExtras();
		// rno is both the p_code of the images to list and the sid of the modality row.
		final int rno = extras.getInt("param");

		englishNames = new ArrayList();

		for (int i = 0; i < englishVariantNames.length; i++) {
			englishNames.add(englishVariantNames[i]);
		}

		final int screenWidth = _app.getScreenWidth();
		final int screenHeight = _app.getScreenHeight();

		// ツールバー
		FrameLayout frame;
		ToolbarView v = new ToolbarView(this.getApplicationContext());
		frame = (FrameLayout) findViewById(R.id.bg_menu3);
		ArrayList<Button> al = v.buildToolbar(frame, screenWidth,
				screenHeight, 2);

		for (int i = 0; i < al.size(); i++) {
			al.get(i).setOnTouchListener(this);
		}

		ArrayList thumbList;

		// SQLからデータ取り出し（SQLGetterはDBを閉じるので毎回開き直す）
		{
			// This reads only the filename column, ordered by image_code. Being a single column,
			// it never gets the _en suffix.
			thumbList = SQLGetter(LibroApp.libroDatabase.getReadableDatabase(),
					"images", new String[] { "filename" },
					String.valueOf(rno), "p_code", "image_code");

			TextView breadcrumb = (TextView) findViewById(R.id.thumbnail_text);
			// The breadcrumb width is a fixed 960 pixels and is not scaled like the other sizes.
			breadcrumb.setLayoutParams(new LinearLayout.LayoutParams(960,
					screenHeight * 64 / 640));

			// The query walks up the tree. The modality row with sid rno gives a p_code, which is
			// the plan row's sid. That row's p_code is the parts row's sid. The breadcrumb text
			// reads part > plan > modality.
			ArrayList<ArrayList> modalityRows = SQLGetter(
					LibroApp.libroDatabase.getReadableDatabase(), "modality",
					new String[] { "p_code", "modality_name" },
					String.valueOf(rno), "", "");
			ArrayList<ArrayList> planRows = SQLGetter(
					LibroApp.libroDatabase.getReadableDatabase(), "plan",
					new String[] { "p_code", "plan_name" }, (String) modalityRows.get(0).get(0), "", "");
			ArrayList<ArrayList> partRows = SQLGetter(
					LibroApp.libroDatabase.getReadableDatabase(), "parts",
					new String[] { "sid", "parts_name" },
					(String) planRows.get(0).get(0), "", "");
			breadcrumb.setText("    " + partRows.get(0).get(1) + ">" + planRows.get(0).get(1) + ">" + modalityRows.get(0).get(1));
		}

		// サムネイルレイアウト
		LinearLayout layout = (LinearLayout) findViewById(R.id.thumbnail_pad);

		{
			// 最上段
			LinearLayout LinIn = new LinearLayout(this.getApplicationContext());
			int uMarginHeight = screenHeight * 9 / 640;
			// サムネイル左右の余白幅
			int thumbMarginWidth = (180 * screenWidth) / 960 - (180 * screenHeight) / 640;
			final int marginNum = thumbMarginWidth / 2;
			{
				// A 1-wide spacer row, 9/640 of the screen height, sits above the first thumbnail
				// row.
				LinIn.addView(createImageView(1, uMarginHeight));
				layout.addView(LinIn);
			}

			LinIn = new LinearLayout(this.getApplicationContext());
			int cnt = 0;

			{
				// 一番左の外壁
				LinIn.addView(createImageView(18 * screenWidth / 960, 1));
			}

			for (int i = 0; i < thumbList.size(); i++) {
				// サムネイル画像取り出し
				String imageName = ((String) ((ArrayList) thumbList.get(i)).get(0))
						.replace("-", "_").toLowerCase();
				// 英語表示時、対象の画像は英語版を使う
				{
					// The name was normalized ("-" to "_", lowercased) before this check, so
					// englishVariantNames entries must already be in that form.
					StringBuffer str = new StringBuffer(imageName);
					if (_app.isJapanese() == false) {
						// 区別
						if (englishNames.indexOf(imageName) != -1) {
							str.append("_eng");
						}
					}
					imageName = str.toString();
				}
				// The pic lookup key f is the possibly _eng name plus the thumbnail suffix. The
				// first row's r value goes to loadPng to produce the bitmap.
				Cursor picCursor = LibroApp.picDatabase.getReadableDatabase().query("pic", new String[] { "r" }, "f=?",
						new String[] { imageName + "_サムネール" }, null, null, null);
				picCursor.moveToFirst();
				Bitmap bmp = _app.loadPng(picCursor.getString(0) );
				picCursor.close();

				Log.v("poiu==", imageName + "_サムネール");

				// サムネイルの遷移先のサムネイル画像のIDを取り出す
				String filename = (String) ((ArrayList) thumbList.get(i)).get(0);
				SQLiteDatabase dbData = LibroApp.libroDatabase.getReadableDatabase();
				Cursor cur = dbData.query("images", new String[] { "sid" },
						"filename=?", new String[] { filename }, null, null, null);
				cur.moveToFirst();
				int sid = cur.getInt(0);
				cur.close();
				dbData.close();

				Button btn = null;
				{
					// サムネイル間のレイアウト
					LinIn.addView(createImageView(marginNum, 1));
				}

				// Both sides scale by screen height only, so thumbnails keep their 180x160 shape.
				LinearLayout.LayoutParams btl = new LinearLayout.LayoutParams(
						(screenHeight * 180 / 640),
						(screenHeight * 160 / 640));

				{
					btn = new Button(this.getApplicationContext());
					btn.setBackgroundDrawable(new BitmapDrawable(bmp));
					btn.setLayoutParams(btl);
					// A tag such as menu4-37 is split on "-" in onTouch, and 37 is passed on.
					btn.setTag("menu4" + "-" + sid);
					btn.setOnTouchListener(this);
					LinIn.addView(btn);
				}
				// The trailing margin is marginNum plus 9/960 of the width, so neighbouring
				// thumbnails are separated by both margins.
				LinIn.addView(createImageView(marginNum + 9 * screenWidth
						/ 960, 1));

				cnt++;
				// When cnt reaches 5, the row is committed, a spacer row follows, and a new row
				// starts with its left wall. Twelve thumbnails give rows of 5, 5 and 2.
				if (cnt > 4) {
					layout.addView(LinIn);

					LinIn = new LinearLayout(this.getApplicationContext());

					{
						// From the second row break on (i is 9 at the end of row two), the spacer
						// is one pixel taller.
						if (i > 8) {
							LinIn.addView(createImageView(1, uMarginHeight + 1));
						} else {
							LinIn.addView(createImageView(1, uMarginHeight));
						}
						layout.addView(LinIn);
					}

					LinIn = new LinearLayout(this.getApplicationContext());

					{
						LinIn.addView(createImageView(18 * screenWidth / 960, 1));
					}
					cnt = 0;
				}
			}
			// The final row is always added, even when it holds only the left wall, as when the
			// count is a multiple of five.
			layout.addView(LinIn);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// 終了処理。画像を解放する
	// ///////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FrameLayout layMenu3 = (FrameLayout) findViewById(R.id.bg_menu3);
		new BackgroundReleaser(layMenu3);
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// 画面遷移
	// ///////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 1.ボタンを押したとき
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// This is the same press look as the toolbar buttons: a half-transparent dark layer
			// over the opaque pixels. It applies to thumbnail buttons too, since their backgrounds
			// are BitmapDrawables.
			BitmapDrawable mdBitmapDrawable = (BitmapDrawable) v.getBackground();
			mdBitmapDrawable.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
			v.setBackgroundDrawable(mdBitmapDrawable);
		}

		// 2.ボタンから指を離したとき
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			BitmapDrawable mdBitmapDrawable = (BitmapDrawable) v.getBackground();
			mdBitmapDrawable.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.DST_IN));
			v.setBackgroundDrawable(mdBitmapDrawable);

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

			/* Menu_4 */
			else if (buttonTag.startsWith("menu4")) {
				// tag[1] is the sid as text. It is sent as a String extra, not an int, and a click
				// sound is played.
				tag = buttonTag.split("-");
				jumpToActivityName = "com.ixdelin.www.ctmri.light.Menu_4_slider";
				_app.playClick();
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

				// タグの番号を引数として渡す
				if (tag != null) {
					intent.putExtra("param", tag[1]);
				}
				startActivity(intent);
			}
		}
		// Returning false keeps the Button's own touch handling, so the later ACTION_UP still
		// reaches this listener.
		return false;
	}
}
