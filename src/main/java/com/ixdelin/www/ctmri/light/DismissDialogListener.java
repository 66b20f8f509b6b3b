/*
 * Dialog button handler that only removes dialog 4 from the CTopen activity, which keeps running.
 */
package com.ixdelin.www.ctmri.light;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
  final CTopen activity;

  DismissDialogListener(CTopen activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which) {
    activity.removeDialog(4);
  }
}
