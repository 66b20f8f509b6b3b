/*
 * Drives the navigation bar buttons of Index_jp. A press darkens the button and records its tag in
 * pressedTag. A release restores the image and then acts on the tag: it opens the Setting or Info
 * activity with a slide-from-bottom animation, or it closes Index_jp. Finishing on "back" also
 * needs the released view's tag to match the one pressed, so the down event must come through this
 * listener first.
 */
package com.ixdelin.www.ctmri.light;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class IndexNavTouchListener implements View.OnTouchListener {

    /**
     * Tag of the view that last received ACTION_DOWN, compared on release of "back".
     */
    private String pressedTag;
    final Index_jp index;

    IndexNavTouchListener(Index_jp index) {
        this.index=index;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            BitmapDrawable bd = ((BitmapDrawable)v.getBackground());
            // Semi-transparent black drawn over the bitmap's opaque pixels gives the pressed look.
            bd.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
            v.setBackgroundDrawable(bd);
            pressedTag = v.getTag().toString();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            BitmapDrawable bd = ((BitmapDrawable)v.getBackground());
            // DST_IN with fully opaque black keeps the bitmap as it is, undoing the pressed
            // darkening.
            bd.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.DST_IN));
            v.setBackgroundDrawable(bd);
            String tag=(String) v.getTag();

            if (! "index".equals(tag)) {
                if ("setting".equals(tag)) {
                    Intent intent = new Intent();
                    intent.setClassName("com.ixdelin.www.ctmri.light",
                            "com.ixdelin.www.ctmri.light.Setting");
                    index.startActivity(intent);
                    index.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
                } else if ("info".equals(tag)) {
                    Intent intent = new Intent();
                    intent.setClassName("com.ixdelin.www.ctmri.light",
                            "com.ixdelin.www.ctmri.light.Info");
                    index.startActivity(intent);
                    index.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_bottom);
                } else if ("back".equals(tag) & pressedTag.equals(v.getTag().toString()))
                index.finish();
            }


        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture only undoes the pressed look and navigates nowhere.
            BitmapDrawable bd = ((BitmapDrawable)v.getBackground());
            bd.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.DST_IN));
            v.setBackgroundDrawable(bd);
        }
        // Returning false lets the view's own touch handling run after this one.
        return false;
    }

}
