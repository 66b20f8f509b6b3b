/*
 * Runs the launch and CTopen's start screen with background tasks held on a paused executor, so
 * each test decides when the download runs. setUp resets CTopen's static download state, since
 * those fields outlive an activity and would carry over between tests; tearDown stops any image
 * server and drops queued work. Tests build CTopen directly, tap its start frame, answer dialogs
 * through click and read the started intents, the files copied into the image folder and the
 * databases opened through LibroApp. DATA is also the image set that ScreenTest copies in before
 * the menu and viewer tests.
 */
package com.ixdelin.www.ctmri.light;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.ImageServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launch and the start screen: databases, storage warning, download, menu, report mail. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Resolved against the working directory when the class loads; each file in it is one image
	 * that the download serves and ScreenTest copies.
	 */
	static final File DATA = new File("stubs/imageserver/data").getAbsoluteFile();

	private final PausedExecutorService executor = new PausedExecutorService();
	private ImageServer server;
	private LibroApp app;

	@Before
	public void setUp() {
		// With the executor overridden, AsyncTask work waits until executor.runAll, so a test can
		// check the progress dialog before the download has done anything.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		// These static fields survive from the previous test, so they are cleared before any
		// CTopen is built.
		CTopen.downloadStarted = 0;
		CTopen.progressDialog = null;
		app = (LibroApp) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
		// shutdownNow drops any task a test left queued, such as a cancelled one.
		executor.shutdownNow();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Dialog dialog, int which) {
		((AlertDialog) dialog).getButton(which).performClick();
		// Idles so work posted by the button's handler has run before the caller checks.
		idle();
	}

	private CTopen tapOnStart() {
		CTopen open = Robolectric.buildActivity(CTopen.class).setup().get();
		open.findViewById(R.id.FrameLayout_open).performClick();
		// The idle lets the dialog or intent that the click posts be in place on return.
		idle();
		return open;
	}

	/** Taps the start frame, accepts dialog 2 and runs the download against the stand-in. */
	private ProgressDialog download(File folder) throws Exception {
		server = new ImageServer(folder);
		server.proxyHere();
		CTopen open = tapOnStart();
		click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		// progressDialog is static and is read after dialog 2 is accepted.
		ProgressDialog progress = CTopen.progressDialog;
		assertTrue(progress.isShowing());
		// runAll runs the queued download on this thread; the idle then delivers what it posted to
		// the main thread, such as progress and the final dialog.
		executor.runAll();
		idle();
		assertNull(shadowOf(open).getDialogById(1)); // removed (Robolectric's removeDialog does not dismiss)
		// downloadStarted drops back to 0 once the task has ended.
		assertEquals(0, CTopen.downloadStarted);
		return progress;
	}

	@Test
	public void splashHandsOverToCTopen() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Nothing is started until the delay passes.
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(CTopen.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		CTopen open = Robolectric.buildActivity(CTopen.class, next).setup().get();
		assertTrue(open.findViewById(R.id.FrameLayout_open).hasOnClickListeners());
	}

	@Test
	public void databasesAreCopiedOnFirstStartAndAfterAnUpdate() {
		Robolectric.buildActivity(CTopen.class).setup();
		assertTrue(app.getDatabasePath("libro_v01").exists());
		Cursor c = LibroApp.indexDatabase.getReadableDatabase().rawQuery("SELECT count(*) FROM wordindex", null);
		c.moveToFirst();
		assertTrue(c.getInt(0) > 0);
		c.close();
		c = LibroApp.picDatabase.getReadableDatabase().rawQuery("SELECT count(*) FROM pic", null);
		c.moveToFirst();
		// The copied pic table holds 21 rows.
		assertEquals(21, c.getInt(0));
		c.close();

		ContentValues row = new ContentValues();
		row.put("sid", 1000);
		// A marker row that survives only if the database file is not replaced.
		LibroApp.libroDatabase.getWritableDatabase().insert("images", null, row);
		app.initDatabases(); // same version: the database is kept
		assertEquals(1, countImage1000());
		// Changing the stored "version" preference makes the next initDatabases treat the start as
		// an update.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("version", "0.9").commit();
		app.initDatabases(); // an update: copied again from the assets
		assertEquals(0, countImage1000());
	}

	private static int countImage1000() {
		SQLiteDatabase db = LibroApp.libroDatabase.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT count(*) FROM images WHERE sid = 1000", null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void storageNotMountedWarnsAndItsButtonFinishes() {
		// MEDIA_REMOVED replaces the MEDIA_MOUNTED that TestApp sets, so CTopen shows its warning
		// on start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		CTopen open = Robolectric.buildActivity(CTopen.class).setup().get();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.no_sd_title), shadowOf((AlertDialog) alert).getTitle().toString());
		click(alert, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(open.isFinishing());
	}

	@Test
	public void downloadFetchesEveryImageThenOpensTheMenu() throws Exception {
		ProgressDialog progress = download(DATA);
		// Progress equal to max shows every step was counted.
		assertEquals(progress.getMax(), progress.getProgress());
		File dir = app.getImageDirectory();
		for (String name : DATA.list()) {
			assertArrayEquals(name, Files.readAllBytes(new File(DATA, name).toPath()),
					Files.readAllBytes(new File(dir, name).toPath()));
		}
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.download_finish), shadowOf((AlertDialog) done).getMessage().toString());
		click(done, DialogInterface.BUTTON_POSITIVE);
		// The menu intent is read from the application rather than from CTopen.
		Intent menu = shadowOf(app).getNextStartedActivity();
		assertEquals(Menu_1.class.getName(), menu.getComponent().getClassName());
		assertEquals(100, menu.getIntExtra("param", 0));
	}

	@Test
	public void aMissingFileShowsTheError() throws Exception {
		// A folder with only p01, so the server has nothing for the next file.
		File partial = Files.createTempDirectory("partial").toFile();
		Files.copy(new File(DATA, "p01").toPath(), new File(partial, "p01").toPath());
		download(partial);
		assertTrue(new File(app.getImageDirectory(), "p01").exists()); // served before the missing one
		Dialog error = ShadowDialog.getLatestDialog();
		// The message is download_error followed by "err.0".
		assertEquals(app.getString(R.string.download_error) + "err.0",
				shadowOf((AlertDialog) error).getMessage().toString());
		click(error, DialogInterface.BUTTON_POSITIVE);
		assertFalse(error.isShowing());
	}

	@Test
	public void cancelStopsTheTaskAndALaterTryStartsAnew() {
		CTopen open = tapOnStart();
		click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		DownloadTask first = CTopen.downloadTask;
		ProgressDialog progress = CTopen.progressDialog;
		// The positive button of the progress dialog cancels the task and closes the dialog.
		click(progress, DialogInterface.BUTTON_POSITIVE);
		assertTrue(first.isCancelled());
		assertFalse(progress.isShowing());
		assertEquals(0, CTopen.downloadStarted);

		// A second tap shows the confirmation again and, once accepted, builds a new task and a
		// new progress dialog instead of reusing the cancelled ones.
		open.findViewById(R.id.FrameLayout_open).performClick();
		idle();
		click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertNotSame(first, CTopen.downloadTask);
		assertNotSame(progress, CTopen.progressDialog);
		assertTrue(CTopen.progressDialog.isShowing());
	}

	@Test
	public void allImagesPresentOpensTheMenuAndAnEmptyFileCountsAsMissing() throws Exception {
		File dir = app.getImageDirectory();
		for (String name : DATA.list()) {
			Files.copy(new File(DATA, name).toPath(), new File(dir, name).toPath());
		}
		// With every file present the tap skips the download and starts Menu_1 straight away.
		CTopen open = tapOnStart();
		Intent menu = shadowOf(open).getNextStartedActivity();
		assertEquals(Menu_1.class.getName(), menu.getComponent().getClassName());
		assertEquals(100, menu.getIntExtra("param", 0));
		assertTrue(open.isFinishing());

		File empty = new File(dir, "p03");
		Files.write(empty.toPath(), new byte[0]);
		// verifyCachedFiles is expected to return 10 and to delete the zero-byte file.
		assertEquals(10, open.verifyCachedFiles());
		assertFalse(empty.exists());
	}

	@Test
	public void aSavedReportIsOfferedByMail() {
		// Cleared so init installs an ActivityHelper with no default handler after it, and the
		// call below only writes the report instead of passing the exception on.
		Thread.setDefaultUncaughtExceptionHandler(null);
		Robolectric.buildActivity(CTopen.class).setup().get();
		assertNull(ShadowDialog.getLatestDialog());
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("broken screen"));
		// The second start finds the saved report and offers it.
		CTopen next = Robolectric.buildActivity(CTopen.class).setup().get();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		click(offer, DialogInterface.BUTTON_POSITIVE);
		// Accepting builds an ACTION_SENDTO mail whose text carries the exception's message, and
		// the report file is already gone.
		Intent mail = shadowOf(next).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@app.example", mail.getDataString());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("broken screen"));
		assertFalse(new File(app.getFilesDir(), "error_report.txt").exists());
	}
}
