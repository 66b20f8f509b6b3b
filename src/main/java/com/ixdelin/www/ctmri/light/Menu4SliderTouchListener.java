/*
 * Turns raw touches on Menu_4_slider into drag and pinch-zoom on the current ZoomImageView. It
 * then passes every handled event on to the slider's gesture detector for tap handling.
 */
package com.ixdelin.www.ctmri.light;

import android.view.MotionEvent;
import android.view.View;

final class Menu4SliderTouchListener implements View.OnTouchListener {
    final Menu_4_slider menu4Slider;

    Menu4SliderTouchListener(Menu_4_slider menu4Slider) {
        this.menu4Slider=menu4Slider;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Touches in the bottom strip (64/640 of the height) are left to other views
        if (event.getY() > menu4Slider.app.getScreenHeight() - (menu4Slider.app.getScreenHeight()*64/640))
            return false;

        // For a 1280-pixel-high screen the strip starts at 1280 - 1280*64/640 = 1152, so only
        // touches with y up to 1152 reach this point.
        ZoomImageView zv = menu4Slider.getCurrentPage();
        int action = event.getAction();
        // ACTION_MASK strips the pointer index, so a second finger's down or up matches
        // POINTER_DOWN or POINTER_UP.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                zv.startDrag(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                zv.resetMode();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                zv.startZoom(event);
                break;
            case MotionEvent.ACTION_MOVE:
                zv.updateTransform(event);
                break;
        }
        // The matrix is applied after every event, whatever its type.
        zv.applyMatrix();
        menu4Slider.gestureDetector.onTouchEvent(event);
        return true;
    }
}
