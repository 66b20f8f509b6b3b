/*
 * Exercises Menu_4_slider, built directly with the sid and optional mode extras that Menu_3 and
 * Index_view send: page turns by fling, zoom by pinch, drag and double tap, the toolbar, the tabs
 * and explanation panel, and the numbered and wheel quizzes. Touch events are synthesized against
 * a private clock that each event advances by 20 ms, so the time gaps between gestures are set by
 * the test. Pages are identified by comparing the shown bitmap with each page's bitmap. Quiz and
 * panel state is read through static fields of QuizView, AnswerPanel, WheelPanel and
 * SlideContainer, which the latest screen or quiz overwrites.
 */
package com.ixdelin.www.ctmri.light;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The image viewer, its explanation panel and its two quizzes. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest extends ScreenTest {
	/**
	 * A translucent blue drawn over a button's pixels with SRC_ATOP, the filter expected after a
	 * right answer.
	 */
	private static final PorterDuffColorFilter BLUE = new PorterDuffColorFilter(0x770000FF, PorterDuff.Mode.SRC_ATOP);
	/**
	 * The red counterpart, expected after a wrong answer.
	 */
	private static final PorterDuffColorFilter RED = new PorterDuffColorFilter(0x77FF0000, PorterDuff.Mode.SRC_ATOP);
	/**
	 * DST_IN with opaque black leaves the button's pixels as they are; a wrong button carries it
	 * once 800 ms have passed.
	 */
	private static final PorterDuffColorFilter CLEAR = new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.DST_IN);

	/**
	 * Event time in uptime milliseconds; fling and singleTap restart it from the current uptime,
	 * while drag and the double tap move it forward.
	 */
	private long clock;

	/** Menu_3's tap on the thumbnail of sid, or Index_view's row when mode is "index". */
	private Menu_4_slider open(String sid, String mode) {
		// sid goes as a String extra; mode is left out entirely when null.
		Intent intent = new Intent().putExtra("param", sid);
		if (mode != null) {
			intent.putExtra("mode", mode);
		}
		return Robolectric.buildActivity(Menu_4_slider.class, intent).setup().get();
	}

	private void send(View v, int action, float x) {
		// 20 ms per event keeps each gesture's timing fixed; y is always 300.
		clock += 20;
		MotionEvent e = MotionEvent.obtain(clock, clock, action, x, 300, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A drag past the image's edge released as a fling: forward turns to the next page. */
	private void fling(Menu_4_slider viewer, boolean forward) {
		// Each event adds 20 ms, so the 800 px drag from 850 to 50 takes 60 ms from down to up.
		clock = SystemClock.uptimeMillis();
		float from = forward ? 850 : 50;
		float to = forward ? 50 : 850;
		send(viewer.flipper, MotionEvent.ACTION_DOWN, from);
		send(viewer.flipper, MotionEvent.ACTION_MOVE, (from + to) / 2);
		send(viewer.flipper, MotionEvent.ACTION_MOVE, to);
		send(viewer.flipper, MotionEvent.ACTION_UP, to);
	}

	private void singleTap(Menu_4_slider viewer) {
		clock = SystemClock.uptimeMillis();
		send(viewer.flipper, MotionEvent.ACTION_DOWN, 480);
		send(viewer.flipper, MotionEvent.ACTION_UP, 480);
		// Advances the main looper 400 ms so work the tap posted with a delay runs before the
		// caller checks the panel.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
	}

	private MotionEvent twoFingers(int action, float spread) {
		// Pointer 0 sits spread left of x 480 and pointer 1 spread right, so spread 50 puts them
		// at 430 and 530, 100 px apart.
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			props[i].id = i;
			coords[i].x = 480 + (i == 0 ? -spread : spread);
			coords[i].y = 300;
		}
		clock += 20;
		// Two pointers with precision 1 and every other field zero; the event time moves on 20 ms
		// like send.
		return MotionEvent.obtain(clock, clock, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static void tab(Menu_4_slider viewer, int n) {
		// A tab is switched by the touch down alone; no ACTION_UP follows.
		touch(viewer.findViewById(R.id.underbar).findViewWithTag("screen-" + n), MotionEvent.ACTION_DOWN, 10);
	}

	private static String pageFile(Menu_4_slider viewer, int child) {
		// Compares the child's bitmap by content with each page's bitmap and returns the match's
		// file name, element 1 of its pageInfos entry, or null if none matches.
		for (int i = 0; i < viewer.pageInfos.size(); i++) {
			BitmapDrawable shown = (BitmapDrawable) ((ZoomImageView) viewer.flipper.getChildAt(child)).getDrawable();
			if (shown.getBitmap().sameAs(viewer.getPageBitmap(i))) {
				return viewer.pageInfos.get(i)[1];
			}
		}
		return null;
	}

	/** One finger dragged leftwards by dx after a pause. */
	private void drag(Menu_4_slider viewer, float dx) {
		// The 1000 ms gap keeps each drag apart in time from the gesture before it.
		clock += 1000;
		send(viewer.flipper, MotionEvent.ACTION_DOWN, 480);
		send(viewer.flipper, MotionEvent.ACTION_MOVE, 480 - dx);
		send(viewer.flipper, MotionEvent.ACTION_UP, 480 - dx);
	}

	private static float matrixValue(ZoomImageView page, int index) {
		float[] values = new float[9];
		// getValues fills nine floats in row order; MSCALE_X and MTRANS_X index the horizontal
		// scale and offset.
		page.getImageMatrix().getValues(values);
		return values[index];
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static List<String> lines(Menu_4_slider viewer) {
		List<String> found = new ArrayList<String>();
		collectText(viewer.slideContainer, found);
		return found;
	}

	private static void collectText(View v, List<String> found) {
		// A TextView is collected without looking inside; only ViewGroups are walked, in layout
		// order.
		if (v instanceof TextView) {
			found.add(text(v));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectText(((ViewGroup) v).getChildAt(i), found);
			}
		}
	}

	@Test
	public void viewerTurnsPagesAndBouncesAtTheEnds() {
		// 261 opens the last page, index 6 showing p07, and the flipper holds only two children.
		Menu_4_slider viewer = open("261", null);
		assertEquals(6, viewer.currentIndex);
		assertEquals(2, viewer.flipper.getChildCount());
		assertEquals("p07", pageFile(viewer, viewer.flipper.getDisplayedChild()));
		// A forward fling at the end keeps the index and starts an animation on the slider.
		fling(viewer, true);
		assertEquals(6, viewer.currentIndex);
		assertNotNull(viewer.findViewById(R.id.slider).getAnimation());

		// 256 is index 1, with a page on each side: three children showing p01, p02 and p03.
		viewer = open("256", null);
		assertEquals(1, viewer.flipper.getDisplayedChild());
		assertEquals("p01", pageFile(viewer, 0));
		assertEquals("p03", pageFile(viewer, 2));
		fling(viewer, false);
		assertEquals(0, viewer.currentIndex);
		assertEquals(2, viewer.flipper.getChildCount());
		assertEquals(0, viewer.flipper.getDisplayedChild());
		assertEquals("p01", pageFile(viewer, 0));
		assertEquals("p02", pageFile(viewer, 1));
		// Cleared so the assertion below can only pass if the next fling starts a new animation.
		viewer.findViewById(R.id.slider).clearAnimation();
		fling(viewer, false);
		assertEquals(0, viewer.currentIndex);
		assertNotNull(viewer.findViewById(R.id.slider).getAnimation());
		// Two forward flings from 0 reach index 2, where the flipper again holds the previous,
		// current and next pages.
		fling(viewer, true);
		fling(viewer, true);
		assertEquals(2, viewer.currentIndex);
		assertEquals(3, viewer.flipper.getChildCount());
		assertEquals("p02", pageFile(viewer, 0));
		assertEquals("p03", pageFile(viewer, 1));
		assertEquals("p04", pageFile(viewer, 2));
	}

	@Test
	public void aShortDragDoesNotTurnThePage() {
		Menu_4_slider viewer = open("257", null);
		clock = SystemClock.uptimeMillis();
		// A 100 px drag over 60 ms inside the image turns no page.
		send(viewer.flipper, MotionEvent.ACTION_DOWN, 500);
		send(viewer.flipper, MotionEvent.ACTION_MOVE, 450);
		send(viewer.flipper, MotionEvent.ACTION_MOVE, 400);
		send(viewer.flipper, MotionEvent.ACTION_UP, 400);
		assertFalse(viewer.getCurrentPage().hasReachedEdge());
		assertEquals(2, viewer.currentIndex);
	}

	@Test
	public void pinchDragAndDoubleTapMoveAndFitTheImage() {
		Menu_4_slider viewer = open("257", null);
		ZoomImageView page = viewer.getCurrentPage();
		assertEquals(1f, matrixValue(page, Matrix.MSCALE_X), 0.01f);
		clock = SystemClock.uptimeMillis();
		send(viewer.flipper, MotionEvent.ACTION_DOWN, 430);
		// Pointer index 1 goes down with the fingers 100 px apart; the move spreads them to 200
		// px, doubling the distance, which gives scale 2.
		viewer.flipper.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50));
		viewer.flipper.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100));
		viewer.flipper.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
		send(viewer.flipper, MotionEvent.ACTION_UP, 430);
		assertEquals(2f, matrixValue(page, Matrix.MSCALE_X), 0.01f);
		float before = matrixValue(page, Matrix.MTRANS_X);
		// At scale 2 a 50 px drag moves the image by exactly 50 px.
		drag(viewer, 50);
		assertEquals(before - 50, matrixValue(page, Matrix.MTRANS_X), 0.01f);
		drag(viewer, 200); // follows the finger up to the right edge's clamp
		assertEquals(before - 250, matrixValue(page, Matrix.MTRANS_X), 0.01f);
		drag(viewer, 100); // stops there, mirroring the left edge's offset
		int w = page.getWidth();
		// For example a 960 px view and an 800 px image, 1600 px wide at scale 2, give 960 - 1600
		// - 80 = -720, leaving the image's right edge at 880, 80 px in from the view's edge.
		assertEquals(w - 2 * page.imageSize.x - (w - page.imageSize.x) / 2, matrixValue(page, Matrix.MTRANS_X), 0.01f);
		// Pushing past the clamp does not turn the page.
		assertEquals(2, viewer.currentIndex);
		idle();
		// After another gap, two taps whose second down comes 100 ms after the first up fit the
		// image back to scale 1.
		clock += 1000;
		send(viewer.flipper, MotionEvent.ACTION_DOWN, 480);
		send(viewer.flipper, MotionEvent.ACTION_UP, 480);
		clock += 80;
		send(viewer.flipper, MotionEvent.ACTION_DOWN, 480);
		send(viewer.flipper, MotionEvent.ACTION_UP, 480);
		assertEquals(1f, matrixValue(page, Matrix.MSCALE_X), 0.01f);
	}

	@Test
	public void toolbarButtons() throws Exception {
		Menu_4_slider viewer = open("257", null);
		View bar = viewer.findViewById(R.id.underbar);
		// "off" hides the bar's buttons so "home" is no longer found; "on" brings them back.
		tap(bar.findViewWithTag("off"));
		assertNull(bar.findViewWithTag("home"));
		tap(bar.findViewWithTag("on"));
		tap(bar.findViewWithTag("setting"));
		assertEquals(Setting.class.getName(), nextIntent(viewer).getComponent().getClassName());
		tap(bar.findViewWithTag("info"));
		assertEquals(Info.class.getName(), nextIntent(viewer).getComponent().getClassName());
		tap(bar.findViewWithTag("home"));
		assertTrue(played("clickSound"));
		Intent home = nextIntent(viewer);
		assertEquals(Menu_1.class.getName(), home.getComponent().getClassName());
		assertEquals(100, home.getIntExtra("param", 0));
		// CLEAR_TOP with SINGLE_TOP reuses a Menu_1 already in the task and removes the screens
		// above it.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
		tap(bar.findViewWithTag("back"));
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void tabsSwitchImagesAndTheExplanationPanelSlides() throws Exception {
		Menu_4_slider viewer = open("257", null);
		assertEquals("p03", viewer.pageInfos.get(viewer.currentIndex)[1]);
		// Tab 1 swaps p03 for p03a in the same flipper child and fills the explanation panel with
		// three lines.
		tab(viewer, 1);
		assertTrue(played("clickSound"));
		assertEquals("p03a", viewer.pageInfos.get(viewer.currentIndex)[1]);
		assertEquals("p03a", pageFile(viewer, 1));
		assertEquals(List.of("Head axial 3", "Plain CT", "Third line"), lines(viewer));
		int sw = app.getScreenWidth();
		// For a 960 px screen this is -960 + 44 = -916.
		assertEquals(-sw + sw * 44 / 960, SlideContainer.getSlidePosition());
		// Touches on the handle step the panel to -sw * 53 / 100, -508 for 960 px, and then to 0.
		touch(viewer.handleLayout, MotionEvent.ACTION_DOWN, 10);
		assertEquals(-sw * 53 / 100, SlideContainer.getSlidePosition());
		touch(viewer.handleLayout, MotionEvent.ACTION_DOWN, 10);
		assertEquals(0, SlideContainer.getSlidePosition());
		assertEquals(R.drawable.tab_close_new, shadowOf(viewer.handleLayout.getBackground()).getCreatedFromResId());
		// Touching the handle's parent and then its second child returns the panel to its first
		// position with the open-tab image.
		touch((View) viewer.handleLayout.getParent(), MotionEvent.ACTION_DOWN, 10);
		touch(((ViewGroup) viewer.handleLayout.getParent()).getChildAt(1), MotionEvent.ACTION_DOWN, 10);
		assertEquals(-sw + sw * 44 / 960, SlideContainer.getSlidePosition());
		assertEquals(R.drawable.tab_open_new, shadowOf(viewer.handleLayout.getBackground()).getCreatedFromResId());
		// The panel follows the page and shows page 4's lines.
		fling(viewer, true);
		assertEquals("Head axial 4", lines(viewer).get(0));

		// Tab 0 goes back to p04 and takes the panel off the screen.
		tab(viewer, 0);
		assertEquals("p04", viewer.pageInfos.get(viewer.currentIndex)[1]);
		assertNull(viewer.slideContainer.getParent());
	}

	@Test
	public void indexModeOpensOnTheExplanation() {
		Menu_4_slider viewer = open("255", "index");
		assertEquals(0, viewer.currentIndex);
		// In index mode tab 1 starts selected and the panel opens at -sw * 53 / 100.
		assertEquals(1, viewer.tabStates[1]);
		assertEquals("p01a", viewer.pageInfos.get(0)[1]);
		assertEquals("Head axial 1", lines(viewer).get(0));
		assertEquals(-app.getScreenWidth() * 53 / 100, SlideContainer.getSlidePosition());
		// Tapping tab 1 again leaves its state at 1.
		tab(viewer, 1);
		assertEquals(1, viewer.tabStates[1]);
	}

	private static TextView questionText(Menu_4_slider viewer) {
		// The question row is the first child of the question frame; its child 1 is the text and
		// child 2 the next button.
		ViewGroup row = (ViewGroup) ((ViewGroup) viewer.findViewById(R.id.question)).getChildAt(0);
		return (TextView) row.getChildAt(1);
	}

	@Test
	public void numberedQuizJudgesTheAnswers() throws Exception {
		Menu_4_slider viewer = open("257", null);
		tab(viewer, 2);
		QuizView quiz = viewer.quizBar.quiz;
		assertEquals(3, quiz.questionCount);
		String[] first = (String[]) QuizView.questions.get(0);
		assertEquals(app.getString(R.string.quizz_q1, 1, 3, first[1]), text(questionText(viewer)));
		for (int i = 0; i < 13; i++) {
			// Only the first five of the thirteen numbered buttons are enabled for this question.
			assertEquals("button " + (i + 1), i < 5, ((View) AnswerPanel.answerButtons.get(i)).isEnabled());
		}
		int right = quiz.getCorrectIndex();
		View rightButton = (View) AnswerPanel.answerButtons.get(right - 1);
		// An enabled button other than the right one: index 2 when the right answer is 1,
		// otherwise index 0, so right 4 gives button 1.
		View wrongButton = (View) AnswerPanel.answerButtons.get(right == 1 ? 2 : 0);
		tap(rightButton);
		assertEquals(BLUE, rightButton.getBackground().getColorFilter());
		assertTrue(played("okSound"));
		tap(wrongButton);
		assertEquals(RED, wrongButton.getBackground().getColorFilter());
		assertTrue(played("ngSound"));
		// After 800 ms the wrong button's red becomes CLEAR; the right button is then checked for
		// BLUE after a touch on element 13.
		ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
		assertEquals(CLEAR, wrongButton.getBackground().getColorFilter());
		touch((View) AnswerPanel.answerButtons.get(13), MotionEvent.ACTION_DOWN, 10);
		assertEquals(BLUE, rightButton.getBackground().getColorFilter());

		View next = ((ViewGroup) ((ViewGroup) viewer.findViewById(R.id.question)).getChildAt(0)).getChildAt(2);
		tap(next);
		assertEquals(app.getString(R.string.quizz_q1, 2, 3, ((String[]) QuizView.questions.get(1))[1]),
				text(questionText(viewer)));
		// The second tap reaches question 3 of 3, after which the next button has no background.
		tap(next);
		assertNull(next.getBackground());

		View panel = viewer.findViewById(R.id.quizbar);
		// A single tap on the image hides the quiz bar and a second shows it again.
		singleTap(viewer);
		assertEquals(View.GONE, panel.getVisibility());
		singleTap(viewer);
		assertEquals(View.VISIBLE, panel.getVisibility());

		// The next page, sid "258", reloads the static questions for that image.
		fling(viewer, true);
		assertEquals("258", viewer.pageInfos.get(viewer.currentIndex)[2]);
		assertEquals(0, Integer.parseInt(((String[]) QuizView.questions.get(0))[2]) % 2); // 258's numbers are even
	}

	@Test
	public void anImageWithoutQuestionsSaysSoAndHidesThePanel() {
		// 261 has no questions: the text says quizz_no and the bar is hidden.
		Menu_4_slider viewer = open("261", null);
		tab(viewer, 2);
		assertEquals(app.getString(R.string.quizz_no), text(questionText(viewer)));
		assertFalse(viewer.quizBar.hasQuestions());
		assertEquals(View.GONE, viewer.findViewById(R.id.quizbar).getVisibility());
	}

	private QuizView quiz(int mode, String sid) {
		// Opens the viewer only for its question frame, then builds a separate QuizView on it at
		// 960 x 640 and binds it to sid; it fills the same static questions list the viewer uses.
		Menu_4_slider viewer = open(sid, null);
		QuizView quiz = new QuizView(app, app);
		quiz.setup(mode, (FrameLayout) viewer.findViewById(R.id.question), 960, 640);
		quiz.bindData(LibroApp.libroDatabase, sid);
		return quiz;
	}

	@Test
	public void questionsAreCappedAtFiveAndTheHighestNumberCountsAllRows() {
		QuizView numbered = quiz(0, "255");
		// 255 returns 11 in numbered mode, yet questionCount and questions stop at five; wheel
		// mode returns 6 for the same image.
		assertEquals(11, numbered.loadQuestions());
		assertEquals(5, numbered.questionCount);
		assertEquals(5, QuizView.questions.size());
		QuizView wheel = quiz(1, "255");
		assertEquals(6, wheel.loadQuestions());
		// An image with no questions returns 0 and hasQuestions is false.
		assertEquals(0, quiz(0, "261").loadQuestions());
		assertFalse(QuizView.hasQuestions());
	}

	@Test
	@Config(qualifiers = "+ja")
	public void inJapaneseTheAnswerIsBothNames() {
		QuizView quiz = quiz(1, "256");
		quiz.loadQuestions();
		String[] q = (String[]) QuizView.questions.get(0);
		// In Japanese the right answer joins q[0] and q[1] with a space; q[1] alone is judged
		// wrong.
		assertEquals(q[0] + " " + q[1], quiz.getCorrectAnswer());
		assertTrue(quiz.getOptionTexts().contains(quiz.getCorrectAnswer()));
		assertTrue(quiz.isCorrect(q[0] + " " + q[1]));
		assertFalse(quiz.isCorrect(q[1]));
	}

	private static int centre() throws Exception {
		// Reads WheelView's private centerDrawable by reflection to learn which centre image it
		// shows.
		Field f = WheelView.class.getDeclaredField("centerDrawable");
		f.setAccessible(true);
		return shadowOf((Drawable) f.get(WheelPanel.wheel)).getCreatedFromResId();
	}

	private static void releaseOnCentre() {
		// Down and up at half the wheel's height, its vertical middle.
		float y = WheelPanel.wheel.getHeight() / 2f;
		touch(WheelPanel.wheel, MotionEvent.ACTION_DOWN, y);
		touch(WheelPanel.wheel, MotionEvent.ACTION_UP, y);
	}

	@Test
	public void wheelQuizJudgesTheCentreItem() throws Exception {
		Menu_4_slider viewer = open("257", null);
		tab(viewer, 3);
		// 100 ms of main-looper time before the wheel is read; the height check below expects it
		// laid out by then.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		QuizView quiz = viewer.questionWheel.quiz;
		String[] q = (String[]) QuizView.questions.get(0);
		assertEquals(app.getString(R.string.quizz_q2, 1, 3, q[2]), text(questionText(viewer)));
		List<?> items = WheelPanel.items;
		// Four items, the last being "Answer", with every option text among them.
		assertEquals(4, items.size());
		assertEquals("Answer", items.get(3));
		assertTrue(items.containsAll(quiz.getOptionTexts()));
		assertTrue(WheelPanel.wheel.getHeight() > 0);

		int right = items.indexOf(quiz.getCorrectAnswer());
		WheelPanel.wheel.a(right, false);
		releaseOnCentre();
		assertEquals(R.drawable.center_blue, centre());
		assertTrue(played("okSound"));
		// After 800 ms the centre image goes back to center_normal.
		ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
		assertEquals(R.drawable.center_normal, centre());
		// For right in 0 to 2, (right + 1) % 3 is a different index in that range, so right 2
		// gives 0 and the release lands on a wrong option.
		WheelPanel.wheel.a((right + 1) % 3, false);
		releaseOnCentre();
		assertEquals(R.drawable.center_red, centre());
		assertTrue(played("ngSound"));

		// After a release on "Answer" at index 3 and a 100 ms idle, the assertion expects the
		// wheel's e to give right.
		WheelPanel.wheel.a(3, false);
		releaseOnCentre();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(right, WheelPanel.wheel.e());

		// As on the numbered quiz, single taps hide and show the wheel.
		singleTap(viewer);
		assertEquals(View.GONE, viewer.findViewById(R.id.qustionwheel).getVisibility());
		singleTap(viewer);
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.qustionwheel).getVisibility());
	}

	@Test
	public void image260HasTheExtraWheelOption() {
		Menu_4_slider viewer = open("260", null);
		tab(viewer, 3);
		// 260 adds quiz_wheel_addin, making five items where 257 has four.
		assertTrue(WheelPanel.items.contains(app.getString(R.string.quiz_wheel_addin)));
		assertEquals(5, WheelPanel.items.size());
	}
}
