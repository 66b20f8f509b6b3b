/*
 * Closes the Info activity on click, sliding it out with the same bottom animations used to open
 * it.
 */
package com.ixdelin.www.ctmri.light;

import android.view.View;

final class InfoCloseClickListener implements View.OnClickListener {
    final Info info;

    InfoCloseClickListener(Info info) {
        this.info = info;
    }

    @Override public final void onClick(View v) {
        info.finish();
        info.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
    }
}
