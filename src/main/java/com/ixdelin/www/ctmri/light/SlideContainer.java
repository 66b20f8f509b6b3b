/*
 * FrameLayout that slides its content horizontally with a Scroller over 500 ms. The scroller is
 * static, so every instance shares one position, and the static getter reads the target X rather
 * than the X currently drawn.
 */
package com.ixdelin.www.ctmri.light;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class SlideContainer extends FrameLayout {
	
	private static Scroller scroller;

	public SlideContainer(Context context) {
		super(context);
		scroller = new Scroller(context);
	}
	
	public SlideContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public static int getSlidePosition(){
		return scroller.getFinalX();
	}
	
	public static void setSlidePosition(int i){
		scroller.setFinalX(i);
		scroller.setFinalY(0);
	}

	public final void animateTo(int pos) {
		// The distance is |start| - |pos|, so from a negative start a positive pos ends at -pos.
		// E.g. from -916, animateTo(508) moves 408 and stops at -508.
		scroller.startScroll(scroller.getFinalX(), 0, Math.abs(scroller.getFinalX()) - Math.abs(pos), 0, 500);
		invalidate();
	}
	
	@Override
    public void computeScroll() {
        // Each frame scrolls to the interpolated X and requests another frame until the scroller
        // finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
