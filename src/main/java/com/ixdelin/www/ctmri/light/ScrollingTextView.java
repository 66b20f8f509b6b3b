/*
 * A text view that slides its text horizontally into place using a Scroller.
 */
package com.ixdelin.www.ctmri.light;

import android.content.Context;
import android.widget.Scroller;
import android.widget.TextView;

public final class ScrollingTextView extends TextView {
	/**
	 * Static, so all instances share the scroller of the last one constructed.
	 */
	private static Scroller scroller;
	private static int offsetX;

	public ScrollingTextView(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	static void resetScroll() {
		scroller.setFinalX(offsetX);
		// The scroll starts at minus the width and moves by the width to 0 over 1500 ms. A 300 px
		// view scrolls from -300 to 0.
		scroller.startScroll(scroller.getFinalX(), 0, Math.abs(offsetX), 0, 1500);
	}

	public final void setLabel(String label) {
		this.setText(label);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		offsetX = -w;

	}
}
