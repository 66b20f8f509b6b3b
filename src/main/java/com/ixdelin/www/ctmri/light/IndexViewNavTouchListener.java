/*
 * Drives the navigation bar buttons of Index_view. A press darkens the button and stores its tag
 * in pressedTag. A release restores the image and then acts on the tag: it opens Setting or Info
 * with a slide-from-bottom animation, or it finishes Index_view. The "back" case also requires the
 * released tag to equal the pressed one, so the matching ACTION_DOWN must reach this listener
 * first.
 */
package com.ixdelin.www.ctmri.light;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class IndexViewNavTouchListener implements View.OnTouchListener {
    /**
     * Tag of the view that last got ACTION_DOWN, checked when "back" is released.
     */
    private String pressedTag;
    final Index_view indexView;

    IndexViewNavTouchListener(Index_view indexView) {
        this.indexView=indexView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            BitmapDrawable bd = ((BitmapDrawable)v.getBackground());
            // Semi-transparent black over the bitmap's opaque pixels marks the button as pressed.
            bd.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
            v.setBackgroundDrawable(bd);
            pressedTag = v.getTag().toString();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            BitmapDrawable bd = ((BitmapDrawable)v.getBackground());
            // DST_IN with opaque black leaves the bitmap unchanged, which clears the pressed
            // filter.
            bd.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.DST_IN));
            v.setBackgroundDrawable(bd);
            String tag=(String) v.getTag();

            if (! "index".equals(tag)) {
                if ("setting".equals(tag)) {
                    Intent intent = new Intent();
                    intent.setClassName("com.ixdelin.www.ctmri.light",
                            "com.ixdelin.www.ctmri.light.Setting");
                    indexView.startActivity(intent);
                    indexView.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
                } else if ("info".equals(tag)) {
                    Intent intent = new Intent();
                    intent.setClassName("com.ixdelin.www.ctmri.light",
                            "com.ixdelin.www.ctmri.light.Info");
                    indexView.startActivity(intent);
                    indexView.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
                } else if ("back".equals(tag) & pressedTag.equals(v.getTag().toString()))
                indexView.finish();
            }


        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cancel only restores the look, so no activity is opened or closed.
            BitmapDrawable bd = ((BitmapDrawable)v.getBackground());
            bd.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.DST_IN));
            v.setBackgroundDrawable(bd);
        }
        // False lets the view's own touch handling still run.
        return false;
    }

}
