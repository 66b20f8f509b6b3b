/*
 * Opens the Index_view activity for a clicked item, passing the view's tag string as the "param"
 * extra and playing the move sound first.
 */
package com.ixdelin.www.ctmri.light;

import android.content.Intent;
import android.view.View;

final class IndexItemClickListener implements View.OnClickListener {
    final Index_jp index;

    IndexItemClickListener(Index_jp index) {
        this.index=index;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClassName("com.ixdelin.www.ctmri.light", "com.ixdelin.www.ctmri.light.Index_view");
        intent.putExtra("param",v.getTag().toString());
        index.app.playMove();
        // Started for a result, so Index_view can report back to Index_jp.
        index.startActivityForResult(intent,0);
    }
}
