/*
 * Drives the menu screens under Robolectric, from Menu_1 through the region grid and thumbnails to
 * the index keypad, its result list, Setting and Info. It checks which screen each tap starts,
 * with what extras, and which sounds play. Taps go through ScreenTest's tap, and started intents
 * are read back with nextIntent, so each check takes the next intent in the order the taps made
 * them. Screens are either reached by real taps from CTopen through openMenu1 and fromMenu1, or
 * built directly with start and the extras a tap would carry. The three NATIVE graphics tests are
 * the ones that read drawn pixels through shownAlpha.
 */
package com.ixdelin.www.ctmri.light;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCloseGuard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Menus, thumbnails, index, settings and info, in English unless the test says Japanese. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends ScreenTest {

	/**
	 * Finds id, then walks down by child index, so child(head, R.id.button_pad, 1, 0) is
	 * button_pad's child 1 and then that child's child 0; every step before the last must land on
	 * a ViewGroup or the cast throws.
	 */
	private static View child(Activity a, int id, int... path) {
		View v = a.findViewById(id);
		for (int i : path) {
			v = ((ViewGroup) v).getChildAt(i);
		}
		return v;
	}

	/** The alpha of v's middle pixel as drawn: 255 shows it whole, a faded or cleared image less. */
	private static int shownAlpha(View v) {
		// createBitmap rejects a zero width or height, so v must already be laid out; the drawn
		// pixels are only real under NATIVE graphics mode, which every test that calls this sets.
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		return Color.alpha(bitmap.getPixel(v.getWidth() / 2, v.getHeight() / 2));
	}

	private static int resId(View v) {
		// The drawable resource that Robolectric recorded for the background, so tests compare
		// images by resource id rather than by pixels.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Depth first with a parent before its children, so found keeps layout order; an empty prefix
	 * matches every view whose tag is a String.
	 */
	private static void collectTagged(View v, String prefix, List<View> found) {
		if (v.getTag() instanceof String && ((String) v.getTag()).startsWith(prefix)) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTagged(((ViewGroup) v).getChildAt(i), prefix, found);
			}
		}
	}

	private static Activity start(Class<? extends Activity> screen, Intent intent) {
		// setup takes the activity through create, start and resume, so its views exist and are
		// attached when this returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Each tap leaves one started intent and nextIntent takes them in turn, so the setting intent
	 * is read before the info button is tapped.
	 */
	private static void checkToolbar(Activity screen) {
		View root = screen.getWindow().getDecorView();
		tap(root.findViewWithTag("setting"));
		assertEquals(Setting.class.getName(), nextIntent(screen).getComponent().getClassName());
		tap(root.findViewWithTag("info"));
		assertEquals(Info.class.getName(), nextIntent(screen).getComponent().getClassName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void mainMenuOpensTheHeadAndTheToolbarScreens() throws Exception {
		Menu_1 menu = openMenu1();
		View head = child(menu, R.id.btn_l, 0);
		assertEquals(R.drawable.ui_01_button1, resId(head));
		tap(head);
		assertTrue(played("moveSound"));
		Intent region = nextIntent(menu);
		assertEquals(Menu_2.class.getName(), region.getComponent().getClassName());
		// The head button passes region 0 as param; the second menu passes 7 to 12 in the same
		// extra.
		assertEquals(0, region.getIntExtra("param", -1));
		assertEquals(255, shownAlpha(head)); // as it shows when the user comes back

		// The other seven buttons, btn_l children 1 to 3 and all four of btn_r, each carry a
		// colour filter on their background and start nothing when tapped.
		for (int column : new int[] { R.id.btn_l, R.id.btn_r }) {
			for (int i = column == R.id.btn_l ? 1 : 0; i < 4; i++) {
				View other = child(menu, column, i);
				assertNotNull(other.getBackground().getColorFilter());
				tap(other);
				assertNull(nextIntent(menu));
			}
		}
		checkToolbar(menu);
		// The "index" button is not part of checkToolbar; here it opens Index_jp even though this
		// test runs in English.
		tap(menu.getWindow().getDecorView().findViewWithTag("index"));
		assertEquals(Index_jp.class.getName(), nextIntent(menu).getComponent().getClassName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void secondMenuRowsOpenRegionsSevenToTwelve() {
		// Built directly with param 200 rather than reached by a tap.
		Activity menu = start(Menu_1_2.class, new Intent().putExtra("param", 200));
		// Each row is the column, the child index and the region param expected: btn_l children 1
		// to 3 give 7 to 9 and btn_r children 1 to 3 give 10 to 12.
		int[][] rows = { { R.id.btn_l, 1, 7 }, { R.id.btn_l, 2, 8 }, { R.id.btn_l, 3, 9 },
				{ R.id.btn_r, 1, 10 }, { R.id.btn_r, 2, 11 }, { R.id.btn_r, 3, 12 } };
		for (int[] row : rows) {
			tap(child(menu, row[0], row[1]));
			Intent region = nextIntent(menu);
			assertEquals(Menu_2.class.getName(), region.getComponent().getClassName());
			assertEquals(row[2], region.getIntExtra("param", -1));
			// The button is fetched again after the tap to show it still draws at full alpha.
			assertEquals(255, shownAlpha(child(menu, row[0], row[1])));
		}
		// btn_r child 0 starts nothing and leaves the screen open, while btn_l child 0 finishes
		// it.
		tap(child(menu, R.id.btn_r, 0));
		assertNull(nextIntent(menu));
		assertFalse(menu.isFinishing());
		checkToolbar(menu);
		tap(child(menu, R.id.btn_l, 0));
		assertTrue(menu.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void regionMenuShowsItsGridAndCellOneOpensTheThumbnails() throws Exception {
		// Indexed by the region param 0 to 12, in region order rather than by the number in each
		// image name, so region 2 uses ui_02_4_spine.
		int[] backs = { R.drawable.ui_02_1_headback, R.drawable.ui_02_2_neckback, R.drawable.ui_02_4_spine,
				R.drawable.ui_02_6_peivismale, R.drawable.ui_02_3_chest, R.drawable.ui_02_5_abdomen,
				R.drawable.ui_02_7_peivisfemale, R.drawable.ui_02_8_shoulder, R.drawable.ui_02_9_hand,
				R.drawable.ui_02_12_knee, R.drawable.ui_02_10_elbow, R.drawable.ui_02_11_hip,
				R.drawable.ui_02_13_foot };
		// Rows per region; button_pad holds one child more than the rows, so region 0 with 4 rows
		// has 5 children.
		int[] rows = { 4, 2, 3, 3, 3, 3, 2, 3, 3, 4, 4, 3, 4 };
		Menu_1 menu = openMenu1();
		tap(child(menu, R.id.btn_l, 0));
		Activity head = next(menu, Menu_2.class);
		// Row 1 of the grid: for the head only its first cell is active, the second carries a
		// filter and starts nothing.
		View cell1 = child(head, R.id.button_pad, 1, 0);
		View cell2 = child(head, R.id.button_pad, 1, 1);
		assertNull(cell1.getBackground().getColorFilter());
		assertNotNull(cell2.getBackground().getColorFilter());
		tap(cell2);
		assertNull(nextIntent(head));
		tap(cell1);
		assertTrue(played("moveSound"));
		Intent thumbs = nextIntent(head);
		assertEquals(Menu_3.class.getName(), thumbs.getComponent().getClassName());
		// The thumbnails screen gets the cell number, 1, as its param.
		assertEquals(1, thumbs.getIntExtra("param", -1));
		checkToolbar(head);
		tap(head.getWindow().getDecorView().findViewWithTag("back"));
		assertTrue(head.isFinishing());
		// Each region screen is built straight from its param, so the loop does not depend on the
		// head screen above.
		for (int rno = 0; rno <= 12; rno++) {
			Activity region = start(Menu_2.class, new Intent().putExtra("param", rno));
			assertEquals(backs[rno], resId(region.findViewById(R.id.bg_menu2)));
			assertEquals(1 + rows[rno], ((ViewGroup) region.findViewById(R.id.button_pad)).getChildCount());
		}
		// Every other region fades its first cell, drawn from the same image as cell 1 here.
		assertEquals(255, shownAlpha(cell1));
		assertTrue(shownAlpha(cell2) < 255);
	}

	/** How many cursors are left open: each holds a CursorWindow whose close guard is still open. */
	private static int openCursors() {
		int open = 0;
		for (Throwable t : ShadowCloseGuard.getErrors()) {
			// Other close-guard errors are ignored; only messages naming CursorWindow are counted.
			if (t.getMessage().contains("CursorWindow")) {
				open++;
			}
		}
		return open;
	}

	private void checkThumbnails(String breadcrumb) throws Exception {
		// Starts Menu_3 for cell 1 directly, then checks that building it left no cursor open.
		Activity thumbs = start(Menu_3.class, new Intent().putExtra("param", 1));
		assertEquals(0, openCursors());
		// The label shows the breadcrumb after four leading spaces.
		assertEquals("    " + breadcrumb, ((TextView) thumbs.findViewById(R.id.thumbnail_text)).getText().toString());
		List<View> buttons = new ArrayList<View>();
		// Thumbnail buttons are the views whose tag starts with "menu4-", found in layout order.
		collectTagged(thumbs.findViewById(R.id.thumbnail_pad), "menu4-", buttons);
		assertEquals(7, buttons.size());
		// Buttons 0 and 4 share a parent and button 5 has another, so the sixth thumbnail starts a
		// new row.
		assertSame(buttons.get(0).getParent(), buttons.get(4).getParent());
		assertNotSame(buttons.get(4).getParent(), buttons.get(5).getParent());
		// The first thumbnail's bitmap is 160 px high.
		assertEquals(160, ((BitmapDrawable) buttons.get(0).getBackground()).getBitmap().getHeight());
		// The third thumbnail plays the click sound and opens the viewer with sid "257" as a
		// String extra.
		tap(buttons.get(2));
		assertTrue(played("clickSound"));
		Intent viewer = nextIntent(thumbs);
		assertEquals(Menu_4_slider.class.getName(), viewer.getComponent().getClassName());
		assertEquals("257", viewer.getStringExtra("param"));
	}

	@Test
	public void thumbnailsInEnglish() throws Exception {
		checkThumbnails("Head>Axial>Plain CT");
	}

	@Test
	@Config(qualifiers = "+ja")
	public void thumbnailsInJapanese() throws Exception {
		// The "+ja" qualifier switches the resources, so the same breadcrumb comes back in
		// Japanese.
		checkThumbnails("頭部>横断>単純CT");
	}

	/**
	 * Collects every String-tagged view under the keypad, then keeps each tag once in first-seen
	 * order, so buttons that share a tag count as one key.
	 */
	private static List<String> keys(Activity index) {
		List<View> buttons = new ArrayList<View>();
		collectTagged(index.findViewById(R.id.keypad), "", buttons);
		List<String> keys = new ArrayList<String>();
		for (View b : buttons) {
			if (!keys.contains(b.getTag())) {
				keys.add((String) b.getTag());
			}
		}
		return keys;
	}

	@Test
	@Config(qualifiers = "+ja")
	public void indexKeypadInJapaneseSwitchesToAbc() throws Exception {
		Activity index = fromMenu1("index", Index_jp.class);
		// The Japanese keypad starts with ten children and three distinct kana keys.
		assertEquals(10, ((ViewGroup) index.findViewById(R.id.keypad)).getChildCount());
		assertEquals(List.of("か", "し", "た"), keys(index));
		assertFalse(child(index, R.id.keypad, 3, 3).isEnabled()); // slot 18
		// Tapping "abc" in the top bar swaps the keypad to three children holding the B, C and T
		// keys.
		tap(index.findViewById(R.id.topbar).findViewWithTag("abc"));
		assertEquals(3, ((ViewGroup) index.findViewById(R.id.keypad)).getChildCount());
		assertEquals(List.of("B", "C", "T"), keys(index));
		// performClick calls the listener directly; the key opens Index_view with its letter, "C",
		// as param.
		child(index, R.id.keypad, 0, 1).performClick();
		Intent list = nextIntent(index);
		assertEquals(Index_view.class.getName(), list.getComponent().getClassName());
		assertEquals("C", list.getStringExtra("param"));
		assertTrue(played("moveSound"));
	}

	@Test
	public void indexKeypadInEnglishIsAbcAlone() {
		Activity index = start(Index_jp.class, new Intent());
		// In English the top bar has a single child, and the keypad shows B, C and T from the
		// start.
		assertEquals(1, ((ViewGroup) index.findViewById(R.id.topbar)).getChildCount());
		assertEquals(List.of("B", "C", "T"), keys(index));
		checkToolbar(index);
		tap(index.getWindow().getDecorView().findViewWithTag("back"));
		assertTrue(index.isFinishing());
	}

	@Test
	@Config(qualifiers = "+ja")
	public void indexListOpensTheSampleAndReturnsTheMode() throws Exception {
		// Reaches the list through the keypad so that toList is the very intent whose result is
		// handed back at the end.
		Activity keypad = start(Index_jp.class, new Intent());
		tap(keypad.findViewById(R.id.topbar).findViewWithTag("abc"));
		child(keypad, R.id.keypad, 0, 1).performClick();
		Intent toList = nextIntent(keypad);
		Activity list = Robolectric.buildActivity(Index_view.class, toList).setup().get();
		ListView rows = list.findViewById(R.id.listView1);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("[Sample] Cerebellum", rows.getAdapter().getItem(0));
		assertEquals("[Sample] Cerebrum", rows.getAdapter().getItem(1));
		// Clicking row 1, "[Sample] Cerebrum", starts the viewer with sid "255" and mode "index".
		shadowOf(rows).performItemClick(1);
		Intent viewer = nextIntent(list);
		assertEquals(Menu_4_slider.class.getName(), viewer.getComponent().getClassName());
		assertEquals("255", viewer.getStringExtra("param"));
		assertEquals("index", viewer.getStringExtra("mode"));
		assertTrue(played("clickSound"));

		// "abc" on the list keeps it open, while "aiu" finishes it with RESULT_OK and "aiu" as the
		// result param.
		tap(list.findViewById(R.id.topbar).findViewWithTag("abc"));
		assertFalse(list.isFinishing());
		tap(list.findViewById(R.id.topbar).findViewWithTag("aiu"));
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("aiu", shadowOf(list).getResultIntent().getStringExtra("param"));
		// Handing that result to the keypad screen switches it back to the ten-child kana keypad.
		shadowOf(keypad).receiveResult(toList, Activity.RESULT_OK,
				shadowOf(list).getResultIntent());
		assertEquals(10, ((ViewGroup) keypad.findViewById(R.id.keypad)).getChildCount());
	}

	@Test
	public void indexListBackAndToolbar() {
		// Built directly with "T", which lists one row.
		Activity list = start(Index_view.class, new Intent().putExtra("param", "T"));
		assertEquals(1, ((ListView) list.findViewById(R.id.listView1)).getAdapter().getCount());
		checkToolbar(list);
		tap(list.getWindow().getDecorView().findViewWithTag("back"));
		assertTrue(list.isFinishing());
	}

	@Test
	public void settingSwitchesTheSound() throws Exception {
		Setting setting = (Setting) fromMenu1("setting", Setting.class);
		CheckBoxPreference sound = (CheckBoxPreference) setting.findPreference("sound");
		assertEquals(app.getString(R.string.sound_on), sound.getSummary());
		// SharedPreferences holds its listeners weakly: the setting must outlive a collection.
		WeakReference<Object> probe = new WeakReference<Object>(new Object());
		// Loops until the probe is cleared, at most 100 tries, which shows a collection ran before
		// the checkbox is toggled.
		for (int i = 0; i < 100 && probe.get() != null; i++) {
			System.gc();
		}
		// Unchecking updates the summary and silences playMove; checking again restores both.
		sound.setChecked(false);
		assertEquals(app.getString(R.string.sound_off), sound.getSummary());
		app.playMove();
		assertFalse(played("moveSound"));
		sound.setChecked(true);
		assertEquals(app.getString(R.string.sound_on), sound.getSummary());
		app.playMove();
		assertTrue(played("moveSound"));
		setting.findViewById(R.id.close).performClick();
		assertTrue(setting.isFinishing());
	}

	@Test
	public void infoTabsSwitchTheImage() {
		Activity info = start(Info.class, new Intent());
		ImageView image = info.findViewById(R.id.imageView1);
		assertEquals(R.drawable.infoback_1, shadowOf(image.getDrawable()).getCreatedFromResId());
		ViewGroup tabs = info.findViewById(R.id.buttonline);
		assertEquals(5, tabs.getChildCount());
		int[] pages = { R.drawable.infoback_1, R.drawable.infoback_2, R.drawable.infoback_3,
				R.drawable.infoback_4, R.drawable.infoback_5 };
		// Tapped from the last tab down, so the first tap already moves away from infoback_1 and
		// every check shows a real switch.
		for (int i = 4; i >= 0; i--) {
			tap(tabs.getChildAt(i));
			assertEquals(pages[i], shadowOf(image.getDrawable()).getCreatedFromResId());
		}
		info.findViewById(R.id.close).performClick();
		assertTrue(info.isFinishing());
	}
}
