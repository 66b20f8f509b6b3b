/*
 * Opens Menu_4_slider in "index" mode for any item clicked in Index_view's list, playing the click
 * sound first.
 */
package com.ixdelin.www.ctmri.light;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class IndexViewItemClickListener implements AdapterView.OnItemClickListener {
    final Index_view indexView;

    IndexViewItemClickListener(Index_view indexView) {
        this.indexView=indexView;
    }

    @Override
    public final void onItemClick(AdapterView<?> l, View v, int position, long id) {
        Intent intent = new Intent();
        intent.setClassName(indexView.getApplicationContext(), "com.ixdelin.www.ctmri.light.Menu_4_slider");
        // Every position gets the same image, looked up by a fixed key through
        // Index_view.findImageSid; position and id are not read.
        intent.putExtra("param", Index_view.findImageSid("頭-横-単CT-01"));
        intent.putExtra("mode", "index");
        indexView.app.playClick();
        indexView.startActivity(intent);
    }
}
