/*
 * Handles touches on the keypad-switch buttons of an Index_jp screen. Only for buttons whose tag
 * Index_jp.isOtherMode accepts, it darkens the button's bitmap on press, then restores it on
 * release and opens the keypad named by the tag.
 */
package com.ixdelin.www.ctmri.light;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class IndexButtonTouchListener implements View.OnTouchListener {

    final Index_jp index;

    IndexButtonTouchListener(Index_jp index) {
        this.index=index;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Log.v("poiu","TOUCH");
        // Buttons rejected by isOtherMode get no feedback at all, yet the final return true still
        // consumes their events.
        if (index.isOtherMode(v.getTag().toString())) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                BitmapDrawable bd = ((BitmapDrawable) v.getBackground());
                bd.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
                v.setBackgroundDrawable(bd);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                BitmapDrawable bd = ((BitmapDrawable) v.getBackground());
                bd.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.DST_IN));
                v.setBackgroundDrawable(bd);

                // Only the tags "aiu" and "abc" open a keypad; any other accepted tag just gets
                // its normal look back.
                if ("aiu".equals(v.getTag())) {
                    index.showAiuKeypad();
                } else if ("abc".equals(v.getTag())) {
                    index.showAbcKeypad();
                }
            }
        }

        return true;
    }

}
