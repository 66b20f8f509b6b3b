package com.ixdelin.www.ctmri.light;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;

/**
 * Keeps a report of an uncaught exception in the app's own files and offers a saved report by
 * mail on the next setup.
 */
final class ActivityHelper implements Thread.UncaughtExceptionHandler {
	private static final String REPORT_FILE = "error_report.txt";

	private final File reportFile;
	private final Thread.UncaughtExceptionHandler defaultHandler;

	private ActivityHelper(File reportFile, Thread.UncaughtExceptionHandler defaultHandler) {
		this.reportFile = reportFile;
		this.defaultHandler = defaultHandler;
	}

	/** Writes the stack trace before the default handler runs. */
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(reportFile));
			throwable.printStackTrace(writer);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		}
	}

	/** Installs the report handler once for the whole process. */
	static void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (!(current instanceof ActivityHelper)) {
			Thread.setDefaultUncaughtExceptionHandler(new ActivityHelper(
					new File(context.getFilesDir(), REPORT_FILE), current));
		}
	}

	/** As init, then offers a saved report in a dialog and removes it. */
	static void setup(Context context) {
		init(context);
		File report = new File(context.getFilesDir(), REPORT_FILE);
		if (!report.exists()) {
			return;
		}
		StringBuilder text = new StringBuilder();
		try {
			Reader reader = new InputStreamReader(new FileInputStream(report), "UTF-8");
			char[] buf = new char[1024];
			int len;
			while ((len = reader.read(buf)) > 0) {
				text.append(buf, 0, len);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		report.delete();
		Activity activity = (Activity) context;
		new AlertDialog.Builder(activity)
				.setTitle(R.string.report_title)
				.setMessage(R.string.report_message)
				.setPositiveButton(R.string.report_send,
						new MailFeedbackListener(activity, activity.getString(R.string.report_title), text))
				.setNegativeButton(R.string.report_cancel, new NoOpDialogListener())
				.show();
	}
}
