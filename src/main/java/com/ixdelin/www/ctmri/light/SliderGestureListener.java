/*
 * Turns horizontal flings on the slider screen into page changes. The flipper holds at most three
 * pages around currentIndex, and shiftPage moves that window after each change. A fling at the
 * first or last page plays a bump animation instead. When the index changes, the active tab's
 * content is reloaded for the new page's image number.
 */
package com.ixdelin.www.ctmri.light;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

final class SliderGestureListener implements
		GestureDetector.OnGestureListener {
	final Menu_4_slider slider;

	SliderGestureListener(final Menu_4_slider menu) {
		super();
		slider = menu;
	}

	/**
	 * Example moving forward from index 1 with pages [p0,p1,p2]: the index becomes 2, p0 is
	 * dropped, p3 is appended if it exists, and child 1 (p2) is shown. Going back mirrors this by
	 * dropping the last child and inserting a page at the front.
	 */
	private void shiftPage(final int offset) {
		if (offset > 0) {
			++slider.currentIndex;
			if (slider.flipper.getChildCount() > 2) {
				slider.removePage(0);
			}
			if (slider.currentIndex + 1 < slider.pageInfos.size()) {
				slider.addPage(slider.flipper.getChildCount(),
						slider.currentIndex + 1);
			}

			if (slider.currentIndex > slider.pageInfos.size() - 1) {
				slider.currentIndex = slider.pageInfos.size() - 1;
			}
		} else {
			--slider.currentIndex;

			if (slider.flipper.getChildCount() > 2) {
				slider.removePage(2);
			}

			if (slider.currentIndex - 1 >= 0) {
				slider.addPage(0, slider.currentIndex - 1);
			}

			if (slider.currentIndex < 0) {
				slider.currentIndex = 0;
			}
		}

		// Page 0 has no left neighbour, so it is child 0; every other page sits in the middle as
		// child 1.
		if (slider.currentIndex > 0) {
			slider.flipper.setDisplayedChild(1);
		} else {
			slider.flipper.setDisplayedChild(0);
		}

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only a mostly horizontal fling on a page whose drag went past the image's edge
		// (hasReachedEdge) is handled; anything else returns false.
		if (slider.getCurrentPage().hasReachedEdge()
				&& Math.abs(velocityX) > Math.abs(velocityY)) {
			int orgIndex = slider.currentIndex;
			// A positive velocityX is a rightward fling, which moves back one page.
			if (velocityX > 0) {
				if (slider.currentIndex > 0) {
					slider.flipper.setInAnimation(slider.inFromLeftAnim);
					slider.flipper.setOutAnimation(slider.outToRightAnim);
					slider.flipper.showPrevious();
					slider.flipper.showNext();
				} else {
					Animation bumper = AnimationUtils.loadAnimation(
							slider.getApplicationContext(), R.anim.left_end);
					slider.findViewById(R.id.slider).startAnimation(bumper);
				}

				if (slider.currentIndex > 0) {
					shiftPage(-1);
				}
			} else {
				if (slider.currentIndex < slider.pageInfos.size() - 1) {
					slider.flipper.setInAnimation(slider.inFromRightAnim);
					slider.flipper.setOutAnimation(slider.outToLeftAnim);
					slider.flipper.showNext();
					slider.flipper.showPrevious();
				} else {
					Animation bumper = AnimationUtils.loadAnimation(
							slider.getApplicationContext(), R.anim.right_end);
					slider.findViewById(R.id.slider).startAnimation(bumper);
				}

				if (slider.currentIndex < slider.pageInfos.size() - 1) {
					shiftPage(1);
				}
			}

			// Only the first of tabStates 1 to 3 that is positive is reloaded. Element 2 of the
			// page info is passed as the image number.
			if (orgIndex != slider.currentIndex) {
				// if index changed, then change content
				if (slider.tabStates[1] > 0) { // showing explanation
					slider.loadExplanation();
				} else if (slider.tabStates[2] > 0) { // showing quiz bar
					slider.quizBar.showQuestion(
							(FrameLayout) slider.findViewById(R.id.question),
							LibroApp.libroDatabase,
							slider.pageInfos.get(slider.currentIndex)[2]);

				} else if (slider.tabStates[3] > 0) { // showing quiz wheel
					slider.questionWheel
							.showQuestion(
									(FrameLayout) slider.findViewById(R.id.question),
									LibroApp.libroDatabase,
									slider.pageInfos.get(slider.currentIndex)[2]);

				}
			}

			return true;
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}
}
