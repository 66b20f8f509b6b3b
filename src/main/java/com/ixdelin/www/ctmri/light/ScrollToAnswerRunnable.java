package com.ixdelin.www.ctmri.light;

final class ScrollToAnswerRunnable implements Runnable {
	final WheelTouchListener owner;

	ScrollToAnswerRunnable(final WheelTouchListener touchListener) {
		super();
		owner = touchListener;
	}

	@Override
	public void run() {
		// scroll the wheel down to the correct
		// answer when pick I don't know
		WheelPanel.wheel
				.a(WheelPanel.items.indexOf(owner.panel.quiz.getCorrectAnswer()), true);
	}
}
