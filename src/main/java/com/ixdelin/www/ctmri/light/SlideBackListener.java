/*
 * Touching the explanation text slides the panel back to its closed, handle-only position and
 * restores the open-handle image; returning false lets the touch continue to other handlers.
 */
package com.ixdelin.www.ctmri.light;

import android.view.MotionEvent;
import android.view.View;

final class SlideBackListener implements View.OnTouchListener {
	
	final Menu_4_slider menu;
	
	SlideBackListener(Menu_4_slider menu){
		this.menu = menu;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// On a 960-pixel screen this ends at -916 from either open position.
		menu.slideContainer.animateTo(-menu.app.getScreenWidth() + menu.app.getScreenWidth() * 44 / 960);
		menu.handleLayout.setBackgroundResource(R.drawable.tab_open_new);
		menu.handleLayout.refreshDrawableState();
		return false;
	}	
}
