/*
 * Supplies a writable SQLite database whose contents come from a file in the app assets. The
 * constructor records the asset name, the database path and whether the file is already in place.
 * While that flag is false, getWritableDatabase closes the database it just opened, overwrites its
 * file with the asset bytes and reopens it through the base helper. The version is fixed at 1 and
 * onUpgrade does nothing.
 */
package com.ixdelin.www.ctmri.light;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AssetDatabaseHelper extends SQLiteOpenHelper {
  /**
   * Set once the asset has been copied, or from the start when the caller reports the database
   * already exists. While it is false, getWritableDatabase performs the copy.
   */
  private boolean copied = false;
  private final Context context;
  private final File databaseFile;
  private String assetName;

  public AssetDatabaseHelper(Context context, String assetName, String dbName, boolean dbExist) {
    super(context, dbName, null, 1);
    Log.v("poiu", dbName + " - " + assetName);
    this.context = context;
    this.databaseFile = context.getDatabasePath(dbName);
    this.assetName = assetName;
    this.copied = dbExist;
  }

  private SQLiteDatabase copyDatabaseFromAssets(SQLiteDatabase db) {
    try {
      // The database is closed before its file is deleted and rewritten, so the reopen below reads
      // the copied file.
      db.close();
      Log.v("-->", "db copy." + this.databaseFile );
      this.databaseFile.delete();
      InputStream databaseInputStream = context.getAssets().open(this.assetName);
      OutputStream databaseOutputStream = new FileOutputStream(this.databaseFile);
      copyStream(databaseInputStream, databaseOutputStream);
      databaseOutputStream.close();
      databaseInputStream.close();
      copied = true;
    }
    catch (IOException e) {
    }
    // Reopens through the base class rather than this class's override, so a copy that did not
    // complete does not lead straight into another copy attempt.
    return super.getWritableDatabase();
  }

  /**
   * Copies in 1024-byte chunks and stops at the first read that returns 0 or -1, then flushes and
   * closes both streams.
   */
  private static void copyStream(InputStream input, OutputStream output) throws IOException {
    byte[] buf = new byte[1024];
    int len = 0;
    while ((len = input.read(buf)) > 0) {
      output.write(buf, 0, len);
    }
    output.flush();
    output.close();
    input.close();
  }

  /**
   * Synchronized so that two threads cannot both see copied as false and both copy.
   */
  public final synchronized SQLiteDatabase getWritableDatabase() {
    SQLiteDatabase db = super.getWritableDatabase();
    return (!this.copied)? copyDatabaseFromAssets(db): db;
  }

  public final void onCreate(SQLiteDatabase db) {
    // No tables are created here; the content arrives with the asset copy done by
    // getWritableDatabase.
    super.onOpen(db);
  }

  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
