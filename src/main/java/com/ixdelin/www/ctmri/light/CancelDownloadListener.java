/*
 * Dialog button handler that cancels any running download, removes dialog 1, and clears the
 * download state and progress dialog that CTopen keeps statically.
 */
package com.ixdelin.www.ctmri.light;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {
  final CTopen activity;

  CancelDownloadListener(CTopen activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which) {
    if (CTopen.downloadTask != null) {
      CTopen.downloadTask.cancel(true);
    }
    activity.removeDialog(1);
    CTopen.resetDownloadState();
    CTopen.clearProgressDialog();
  }
}
