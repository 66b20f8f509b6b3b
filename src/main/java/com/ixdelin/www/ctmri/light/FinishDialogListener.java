/*
 * Dialog button handler that finishes the CTopen activity, whichever button was pressed.
 */
package com.ixdelin.www.ctmri.light;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
  final CTopen activity;

  FinishDialogListener(CTopen activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
}
