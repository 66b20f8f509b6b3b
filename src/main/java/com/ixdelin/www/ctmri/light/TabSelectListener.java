/*
 * Handles presses on the tab buttons of Menu_4_slider. It marks the touched tab as the only
 * selected one in tabStates and tints it. When the selection changed, it swaps the panels below
 * the images for that tab. It then reloads the page images, because tab 0 uses different image
 * names from the others. Tab 1 rebuilds the slide menu, tab 2 shows an AnswerPanel, tab 3 shows a
 * WheelPanel, and tab 0 only clears the panels.
 */
package com.ixdelin.www.ctmri.light;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

final class TabSelectListener implements View.OnTouchListener {
	final Menu_4_slider menu;
	TabSelectListener(Menu_4_slider menu){
		this.menu = menu;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Only the press is handled; every event is consumed.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			boolean switched = false;
			int cur = 0;
			// cur becomes the last selected tab, or 0 if none is selected.
			for(int t = 0;t < menu.screenButtons.size();t++){
				cur = (menu.tabStates[t] > 0) ? t : cur;
			}
			for(int i = 0;i < menu.screenButtons.size();i++){
				BitmapDrawable d = (BitmapDrawable)((Button)menu.screenButtons.get(i)).getBackground();					
				
				// Tabs are matched by tag. E.g. with tabStates {0,1,0,0}, pressing button 2 gives
				// cur 1, so switched is true; pressing button 1 changes only the tint.
				if(v.getTag().equals(((Button)menu.screenButtons.get(i)).getTag())){
					d.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
					if(cur != i){
						switched = true;								
					}
					menu.tabStates[i] = 1;
				}else{
					d.setColorFilter(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.DST_IN));
					menu.tabStates[i] = 0;
				}
				((Button)menu.screenButtons.get(i)).setBackgroundDrawable(d);            					
			}
								
			// Tabs 2 and 3 build their panel for the sid of the current page.
			if(switched){
				menu.app.playClick();
				if(menu.tabStates[1] > 0){
					((FrameLayout)menu.findViewById(R.id.qustionwheel)).removeAllViewsInLayout();
					((FrameLayout)menu.findViewById(R.id.question)).removeAllViewsInLayout();
					((FrameLayout)menu.findViewById(R.id.quizbar)).removeAllViewsInLayout();
					((FrameLayout)menu.findViewById(R.id.question)).removeAllViewsInLayout();
					menu.buildSlideMenu();
				}else if(menu.tabStates[0] > 0){								
					((FrameLayout)menu.findViewById(R.id.qustionwheel)).removeAllViewsInLayout();
					((FrameLayout)menu.findViewById(R.id.question)).removeAllViewsInLayout();
					((FrameLayout)menu.findViewById(R.id.quizbar)).removeAllViewsInLayout();
					((FrameLayout)menu.findViewById(R.id.question)).removeAllViewsInLayout();
					((FrameLayout)menu.findViewById(R.id.menu_4_bg)).
							removeView(menu.slideContainer);
				}else if(menu.tabStates[2] > 0){
					((FrameLayout)menu.findViewById(R.id.qustionwheel)).removeAllViewsInLayout();
					((FrameLayout)menu.findViewById(R.id.question)).removeAllViewsInLayout();
					((FrameLayout)menu.findViewById(R.id.menu_4_bg)).
							removeView(menu.slideContainer);
					menu.quizBar = 	new AnswerPanel(menu.getApplicationContext());
            		FrameLayout fl1 =  
            			(FrameLayout)menu.findViewById(R.id.quizbar);
            		menu.quizBar.layoutPanel(fl1,
            		menu.app.getScreenWidth(),
            		menu.app.getScreenHeight());
            		menu.quizBar.setApp(menu.app);									
            		FrameLayout fl2 =  
                        (FrameLayout)menu.findViewById(R.id.question);
                    menu.quizBar.showQuestion(fl2,  
                    LibroApp.libroDatabase, 
            		menu.pageInfos.get(menu.currentIndex)[2]);
				}else if(menu.tabStates[3] > 0){
					((FrameLayout)menu.findViewById(R.id.quizbar)).removeAllViewsInLayout();
					((FrameLayout)menu.findViewById(R.id.question)).removeAllViewsInLayout();
					((FrameLayout)menu.findViewById(R.id.menu_4_bg)).
							removeView(menu.slideContainer);
            		menu.questionWheel = 
            			new WheelPanel(menu.getApplicationContext());
            		FrameLayout fl3 =  
                		(FrameLayout)menu.findViewById(R.id.qustionwheel);
            		menu.questionWheel.setup(fl3, 
            		menu.app.getScreenWidth(), 
            		menu.app.getScreenHeight());
            		menu.questionWheel.setApp(menu.app);
            		FrameLayout fl2 =  
                        (FrameLayout)menu.findViewById(R.id.question);
                    menu.questionWheel.showQuestion(fl2,  
                    LibroApp.libroDatabase, 
            		menu.pageInfos.get(menu.currentIndex)[2]);
				}
				// reload the page list for the new tab, keeping the current position
				int shownIndex = menu.currentIndex; 
				// loadPages overwrites currentIndex, so the shown index is saved before the call
				// and restored after it.
				menu.loadPages(menu.getParam());
				menu.currentIndex = shownIndex;
				int s = 0;
				// The existing flipper children are refilled in place and rely on the previous,
				// current, next order that onCreate sets up. Child 0 holds the previous page when
				// there is one, which moves the current page to child 1.
				ZoomImageView ziv = (ZoomImageView)menu.flipper.getChildAt(0);				 
                if (menu.currentIndex - 1 >= 0){
                	ziv.setImageBitmap(menu.getPageBitmap(menu.currentIndex - 1));
                	s = 1;                
                }
                ZoomImageView ziv2 = (ZoomImageView)menu.flipper.getChildAt(s);
                ziv2.setImageBitmap(menu.getPageBitmap(menu.currentIndex));
                if (menu.currentIndex + 1 < menu.pageInfos.size()){
                	ZoomImageView ziv3 = (ZoomImageView)menu.flipper.getChildAt(s + 1);
                	ziv3.setImageBitmap(menu.getPageBitmap(menu.currentIndex + 1));
                }
			}
		}
		return true;
	}	
}
