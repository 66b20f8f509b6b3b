/*
 * Dialog button handler that replaces dialog 2 with dialog 1 on the CTopen activity, dismissing
 * the first before showing the second.
 */
package com.ixdelin.www.ctmri.light;

import android.content.DialogInterface;

final class ShowDialogListener implements DialogInterface.OnClickListener {
  final CTopen activity;

  ShowDialogListener(CTopen activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int buttom) {
    activity.dismissDialog(2);
    activity.showDialog(1);
  }
}
