/*
 * Entry screen that opens the app's three databases at startup, warns when external storage is not
 * mounted, and records the display size in the application object for later screens. It also
 * drives the download of the picture files named in the pic table. Dialog id 1 shows a progress
 * dialog and starts a DownloadTask the first time, with progress reported through the handler. Ids
 * 2 to 4 are the prompt, finished and error alerts. The progress dialog, the task, the started
 * flag and the error text are static, so every instance of the activity shares them until
 * onDestroy or the reset helpers clear them.
 */
package com.ixdelin.www.ctmri.light;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CTopen extends Activity {
	/**
	 * Handed to the DownloadTask built for dialog 1; the ProgressHandler receives this activity.
	 */
	final Handler handler = new ProgressHandler(this);
	/**
	 * 0 means no download has been started; dialog 1 sets it to 1 right after starting the task,
	 * so building the dialog again does not start a second task until resetDownloadState runs.
	 */
	static int downloadStarted = 0;
	static ProgressDialog progressDialog;
	static DownloadTask downloadTask;
	/**
	 * Appended after the download_error string in dialog 4.
	 */
	static String errorMessage;

	static void resetDownloadState() {
		downloadStarted = 0;
	}

	static void clearProgressDialog() {
		progressDialog = null;
	}

	/**
	 * Collects column r from every row of the pic table, in query order; returns an empty list
	 * when the table has no rows. The database is closed before returning.
	 */
	private static ArrayList loadPicNames() {
		final SQLiteDatabase picDB = LibroApp.picDatabase.getReadableDatabase();
		Cursor pCur = picDB.query("pic", new String[] { "r" }, null, null, null,
				null, null);
		ArrayList resources = new ArrayList();
		if (pCur.moveToFirst()) {
			do {
				resources.add(pCur.getString(0));
			} while (pCur.moveToNext());
		}
		pCur.close();
		picDB.close();
		return resources;
	}

	private LibroApp app;

	/**
	 * The image directory and databases are initialised before Menu_1 starts with param 100;
	 * finish() removes this screen from the back stack.
	 */
	protected final void openMenu() {
		app.initImageDir();
		app.initDatabases();

		Intent intent = new Intent();
		intent.setClassName("com.ixdelin.www.ctmri.light",
				"com.ixdelin.www.ctmri.light.Menu_1");
		intent.putExtra("param", 100);

		startActivity(intent);
		finish();
	}

	/**
	 * Returns 11 only when the image folder exists and every name from the pic table is an
	 * existing, non-empty file, and 10 otherwise. For example, with 5 names where 4 files are
	 * readable and 1 is missing, 4 < 5 gives 10. An existing folder with no rows gives 0 < 0,
	 * which is false, so the result is 11. An IOException on one file is printed and that file is
	 * not counted.
	 */
	protected final int verifyCachedFiles() {
		File imageFolder = app.getImageDirectory();
		if (imageFolder.exists()) {
			ArrayList imageFiles = loadPicNames();
			int availableFiles = 0;
			File checkingFile = null;
			FileInputStream fileStream = null;
			for (int vi = 0; vi < imageFiles.size(); vi++) {
				try {
					checkingFile = new File(imageFolder.getPath(),
							(String) imageFiles.get(vi));
					if (checkingFile.exists()) {
						fileStream = new FileInputStream(checkingFile);
						// A file reporting no available bytes is deleted, so the next check sees
						// it as missing.
						if (fileStream.available() == 0) {
							checkingFile.delete();
						} else {
							++availableFiles;
						}
						fileStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (availableFiles < imageFiles.size())
				return 10;

			return 11;
		}
		return 10;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);

		ActivityHelper.setup(this);

		app = (LibroApp) getApplication();
		FrameLayout fl = (FrameLayout) findViewById(R.id.FrameLayout_open);

		/** database initial */
		LibroApp.libroDatabase.getWritableDatabase().close();
		// Each of the three databases is opened writable and closed at once, so they are opened
		// here at startup rather than on a first read elsewhere.
		LibroApp.indexDatabase.getWritableDatabase().close();
		LibroApp.picDatabase.getWritableDatabase().close();

		// This alert has only a negative button, wired to FinishDialogListener.
		if (!app.isExternalStorageMounted()) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.no_sd_title)
					.setMessage(R.string.no_sd_message)
					.setNegativeButton(R.string.no_sd_negative_button,
							new FinishDialogListener(this)).show();
		}
		fl.setOnClickListener(new MenuClickListener(this));

	}

	/**
	 * Dialog ids used here are 1 (download progress), 2 (download prompt), 3 (finished), 4
	 * (error); any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1: {
			ArrayList imageFiles = loadPicNames();
			// The progress dialog is reused across calls while the static reference is set; its
			// maximum is the number of rows in the pic table.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setTitle(R.string.download_now);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMax(imageFiles.size());
				progressDialog.setCancelable(false);
				progressDialog.setButton("Cancel", new CancelDownloadListener(this));
			}
			if (CTopen.downloadStarted == 0) {
				CTopen.downloadTask = new DownloadTask(this.app.getImageDirectory(),
						imageFiles, handler);
				CTopen.downloadTask.execute();
				CTopen.downloadStarted = 1;
			}
			dialog = progressDialog;
			break;
		}
		case 2:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.download_subject)
					.setMessage(R.string.download_message)
					.setPositiveButton("OK",
							new ShowDialogListener(this)).setCancelable(false)
					.create();
			break;

		case 3:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.download_title)
					.setMessage(R.string.download_finish)
					.setPositiveButton("OK",
							new ResetDialogListener(this)).setCancelable(false)
					.create();
			break;

		case 4:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.download_title)
					.setMessage(getString(R.string.download_error) + errorMessage)
					.setPositiveButton("OK",
							new DismissDialogListener(this)).setCancelable(false)
					.create();
			break;

		default:
			dialog = null;
		}
		return dialog;
	}

	protected void onDestroy() {
		super.onDestroy();

		FrameLayout fl = (FrameLayout) findViewById(R.id.FrameLayout_open);
		// The background and the static task and dialog are cleared here, so the shared fields do
		// not keep this destroyed instance's objects.
		fl.setBackgroundDrawable(null);

		CTopen.downloadTask = null;
		CTopen.progressDialog = null;

		System.gc();
	}

	/**
	 * Runs on every focus change and stores the current display width and height; the index and
	 * info screens read these back for scaling.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();
		int dispWidth = display.getWidth();
		int dispHeight = display.getHeight();
		this.app.setScreenSize(dispWidth, dispHeight);
	}
}
