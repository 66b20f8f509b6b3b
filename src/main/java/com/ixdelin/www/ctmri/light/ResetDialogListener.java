/*
 * Dialog button handler that removes dialog 3 and then opens the menu of the CTopen activity.
 */
package com.ixdelin.www.ctmri.light;

import android.content.DialogInterface;

final class ResetDialogListener implements DialogInterface.OnClickListener {
  final CTopen activity;

  ResetDialogListener(CTopen activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which) {
    activity.removeDialog(3);
    activity.openMenu();
  }
}
