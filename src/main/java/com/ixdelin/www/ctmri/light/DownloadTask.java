/*
 * Fetches a list of named files over HTTP into a directory on a background thread and reports
 * through a Handler. Files already present are skipped. The others are buffered fully in memory
 * and written only when external storage is mounted. Progress messages carry the count of files
 * handled under "process". The final message carries a string code under "finish": 1 means all
 * done, 0 means cancelled or failed, 2 means an empty body, and 3 means storage is unmounted.
 */
package com.ixdelin.www.ctmri.light;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpException;
import org.apache.http.util.ByteArrayBuffer;

public final class DownloadTask extends AsyncTask {
  private File targetDir;
  private Handler handler;
  private ArrayList fileNames;


  public DownloadTask(File targetDir, ArrayList fileNames, Handler handler) {
    this.targetDir = targetDir;
    this.fileNames = fileNames;
    this.handler = handler;
  }

  private Integer downloadFiles() {

    if (!this.targetDir.exists()) {
      this.targetDir.mkdirs();
    }

    // Files are handled in list order and the first failure ends the run, so later files wait for
    // another run.
    for (int i = 0; i < this.fileNames.size(); ++i) {
      // Cancellation is checked only between files and returns the same 0 that errors use.
      if (this.isCancelled()) {
        return 0;
      }
      
      try {
        
        File f = new File(this.targetDir.getPath(), (String)this.fileNames.get(i));
        // An existing file counts as done without any network access, so a rerun resumes where the
        // last run stopped.
        if (f.exists()) {
          // Already exists
          this.publishProgress(new Integer[]{i + 1});
          continue;
        }
        
        StringBuffer buf = new StringBuffer("http://downloads.example/droid/data/");
        buf.append((String)this.fileNames.get(i));
        URL url = new URL(buf.toString());
        
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setRequestProperty("Authorization", "Basic " + Base64.encodeToString("USERNAME:PASSWORD".getBytes("ASCII"), Base64.NO_WRAP));

        httpConn .setRequestMethod("GET");
        httpConn.connect();
        
        // Any status other than 200 becomes an HttpException, which ends the run with code 0.
        if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {

          InputStream in = httpConn.getInputStream();
          BufferedInputStream bin = new BufferedInputStream(in); 
          ByteArrayBuffer bout = new ByteArrayBuffer(256);
          
          byte[] byteBuffer;
          int current = 0;
          
          try {
            // Reads byte by byte into a growable buffer that starts at 256 bytes. The finally
            // block releases the streams and the connection even when reading throws.
            while ((current = bin.read()) != -1) { 
              bout.append((byte) current); 
            } 
          } finally {
            bin.close();
            in.close();
            httpConn.disconnect();
          }
          
          byteBuffer = bout.toByteArray();
          if (byteBuffer.length == 0) {
            return 2;
          }
         
          String state = Environment.getExternalStorageState();
          // Storage is checked only after the download, so with storage unmounted the fetched
          // bytes are dropped and 3 is returned.
          if (state.equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream os = new FileOutputStream(f);
            try {
              os.write(byteBuffer);
            } catch (IOException e) {
              // A partial file would count as downloaded on the next try.
              f.delete();
              throw e;
            } finally {
              os.close();
            }
          }
          else {
            return 3;
          }
        }
        else {
          throw new HttpException();
        }
      }
      catch (HttpException e) {
        e.printStackTrace();
        return 0;
      }
      catch (IOException e) {
        e.printStackTrace();
        return 0;
      }
      catch (Exception e) {
        e.printStackTrace();
        return 0;
      }
      
      // Reports a one-based count, for example 3 after the third file, the same value the skip
      // path sends.
      this.publishProgress(new Integer[]{i + 1});
    }
    
    return 1;
  }

  protected final Object doInBackground(Object[] arguments) {
    return this.downloadFiles();
  }

  protected final void onPostExecute(Object result) {
    Integer resultCode = (Integer)result;
    Message message = this.handler.obtainMessage();

    Bundle bundle = new Bundle();
    // The code is sent as a string, so the receiver has to parse it back to a number.
    bundle.putString("finish", String.valueOf(resultCode));
    message.setData(bundle);
    this.handler.sendMessage(message);
  }

  protected final void onProgressUpdate(Object[] arguments) {
    Integer[] progress = (Integer[])arguments;
    Message message = this.handler.obtainMessage();

    Bundle bundle = new Bundle();
    // Only the first progress value is forwarded, as an int.
    bundle.putInt("process", progress[0]);
    message.setData(bundle);
    this.handler.sendMessage(message);
  }
}
