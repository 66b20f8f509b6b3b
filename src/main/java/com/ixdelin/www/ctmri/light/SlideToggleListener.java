/*
 * Each handle touch moves the slide panel through a cycle of three positions: closed (handle strip
 * only) to partly open, partly open to fully open, and fully open back to closed. On two of these
 * steps it swaps the handle image between tab_open_new and tab_close_new and resizes the handle.
 */
package com.ixdelin.www.ctmri.light;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

final class SlideToggleListener implements View.OnTouchListener {
	final Menu_4_slider menu;
	
	SlideToggleListener(Menu_4_slider menu){
		this.menu = menu;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int sw = menu.app.getScreenWidth();
		int sh = menu.app.getScreenHeight();
		// On a 960-pixel screen: -916 goes to -508, 0 goes to -916, and any other target, such as
		// -508, goes to 0.
		if(SlideContainer.getSlidePosition() == -sw + sw * 44 / 960){
			menu.slideContainer.animateTo(sw * 53 / 100); 
		}else if(SlideContainer.getSlidePosition() == 0){            						
			menu.slideContainer.animateTo(-sw + sw * 44 / 960);
			v.setBackgroundDrawable(null);
			v.setBackgroundResource(R.drawable.tab_open_new);
			v.refreshDrawableState();
			v.setLayoutParams(new LinearLayout.LayoutParams(sw * 44 / 960, sh * 93 / 640));
		}else{
			menu.slideContainer.animateTo(0);
			v.setBackgroundDrawable(null);
			v.setBackgroundResource(R.drawable.tab_close_new);
			v.refreshDrawableState();
			v.setLayoutParams(new LinearLayout.LayoutParams(sw * 44 / 960, sh * 93 / 640));
		}
		return false;
	}
}
