/*
 * Information screen with five pages. Each page is an image scaled to the screen width inside a
 * scroll view. A bar of five buttons, tagged "info-0" to "info-4", uses this activity as its touch
 * listener, and a touch picks the page whose index is in the tag. The first page is shown on
 * creation.
 */
package com.ixdelin.www.ctmri.light;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class Info extends Activity implements View.OnTouchListener {
	int[] backgroundImages;
	private int screenWidth;
	private int referenceWidth;

	/**
	 * The array index matches the number in each button's tag.
	 */
	public Info() {
		this.backgroundImages = new int[] { R.drawable.infoback_1,
				R.drawable.infoback_2, R.drawable.infoback_3,
				R.drawable.infoback_4, R.drawable.infoback_5, };
	}

	/**
	 * Decodes only the image bounds, then scales by screen width over image width. For a 480-wide
	 * screen and a 960x2000 image, the scale is 0.5 and the view becomes 480x1000. The old
	 * drawable is cleared before the new resource is set, and the scroll view returns to the top.
	 */
	private void showInfoImage(int infoIndex) {
		ImageView imageView = (ImageView) findViewById(R.id.imageView1);
		int backgroundResId = this.backgroundImages[infoIndex];
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), backgroundResId, opt);
		float scale = (float) screenWidth / (float) opt.outWidth;
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenWidth, (int) (opt.outHeight * scale));
		imageView.setLayoutParams(params);
		imageView.setImageDrawable(null);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setImageMatrix(matrix);
		imageView.setImageResource(backgroundResId);

		ScrollView bg = (ScrollView) findViewById(R.id.scrollView1);
		bg.smoothScrollTo(0, 0);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		final LibroApp app = (LibroApp) getApplication();
		screenWidth = app.getScreenWidth();
		referenceWidth = 960;

		// Bar and button sizes are both scaled from the screen width alone: 64 units for the bar
		// height and 60 units square for each button.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, screenWidth * 64
						/ referenceWidth);
		LinearLayout bar = (LinearLayout) findViewById(R.id.barbg);
		bar.setLayoutParams(params);

		int[] buttonImages = new int[] {
			R.drawable.info1,
			R.drawable.info2,
			R.drawable.info3,
			R.drawable.info4,
			R.drawable.info5
		};

		for (int vi = 0; vi < 5; vi++) {
			int width = screenWidth * 60 / referenceWidth;
			int height = screenWidth * 60 / referenceWidth;
			int resId = buttonImages[vi];

			final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
					width, height);
			buttonParams.gravity = Gravity.CENTER_VERTICAL;
			// The first button is indented 50 reference units and each later one 20.
			if (vi <= 0)
				buttonParams.leftMargin = screenWidth * 50 / referenceWidth;
			else
				buttonParams.leftMargin = screenWidth * 20 / referenceWidth;

			Button button = new Button(getApplicationContext());
			button.setBackgroundResource(resId);
			button.setLayoutParams(buttonParams);
			button.setTag("info-" + vi);

			LinearLayout buttonLine = (LinearLayout) findViewById(R.id.buttonline);
			buttonLine.addView(button);
			button.setOnTouchListener(this);
		}

		Button closeButton = (Button) findViewById(R.id.close);
		closeButton.setOnClickListener(new InfoCloseClickListener(this));

		showInfoImage(0);
	}

	protected void onDestroy() {
		super.onDestroy();
		ImageView imageView = (ImageView) findViewById(R.id.imageView1);
		imageView.setImageDrawable(null);
	}

	/**
	 * Only ACTION_DOWN switches the page, taking the number after "-" in the tag; returning true
	 * consumes every event on these buttons.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int infoIndex = Integer.parseInt(((String) v.getTag()).split("-")[1]);
			showInfoImage(infoIndex);
		}
		return true;
	}
}
