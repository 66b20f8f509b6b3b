/*
 * Click handler that first checks the cached files: result 10 shows dialog 2, 11 opens the menu,
 * and any other value does nothing.
 */
package com.ixdelin.www.ctmri.light;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
  final CTopen activity;

  MenuClickListener(CTopen activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    int ret = activity.verifyCachedFiles();

    if (ret == 10) {
      activity.showDialog(2);
    }
    else if (ret == 11) {
      activity.openMenu();
    }
  }
}
