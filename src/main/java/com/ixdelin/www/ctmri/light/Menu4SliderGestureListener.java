/*
 * Handles taps on Menu_4_slider's pages. A double tap fits the current zoomable page back to the
 * view, and a confirmed single tap toggles the answer or wheel panel.
 */
package com.ixdelin.www.ctmri.light;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class Menu4SliderGestureListener implements GestureDetector.OnDoubleTapListener {

    final Menu_4_slider menu4Slider;

    Menu4SliderGestureListener(Menu_4_slider menu4Slider) {
        this.menu4Slider=menu4Slider;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        menu4Slider.getCurrentPage().fitToView();
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // Tab 2 is checked first, so when tabStates[2] and tabStates[3] are both above zero only
        // the answer panel toggles. Nothing toggles if the active bar has no questions.
        if (menu4Slider.tabStates[2] > 0) {
            if (menu4Slider.quizBar.hasQuestions()) {
                AnswerPanel.toggleVisibility();
            }
        } else {
            if (menu4Slider.tabStates[3] > 0) {
                if (menu4Slider.questionWheel.hasQuestions()) {
                    WheelPanel.toggleVisibility();
                }
            }
        }
        return true;
    }

}
