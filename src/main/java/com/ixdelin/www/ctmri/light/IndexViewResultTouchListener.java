/*
 * Lets the keypad-switch buttons on Index_view close it with a result. For tags that isOtherMode
 * accepts, a press darkens the button. A release restores it and, for "aiu" or "abc", hands that
 * tag back as the "param" extra with RESULT_OK before finishing.
 */
package com.ixdelin.www.ctmri.light;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class IndexViewResultTouchListener implements View.OnTouchListener {

    final Index_view indexView;

    IndexViewResultTouchListener(Index_view indexView) {
        this.indexView=indexView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Other tags get no feedback, but the event is still consumed.
        if (indexView.isOtherMode(v.getTag().toString())) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                BitmapDrawable bd = ((BitmapDrawable) v.getBackground());
                bd.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
                v.setBackgroundDrawable(bd);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                BitmapDrawable bd = ((BitmapDrawable) v.getBackground());
                bd.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.DST_IN));
                v.setBackgroundDrawable(bd);

                if ("aiu".equals(v.getTag()) | "abc".equals(v.getTag())) {
                    Intent intent = new Intent();
                    intent.putExtra("param", v.getTag().toString());
                    // The result goes to the activity that started Index_view for a result, so
                    // setResult must come before finish.
                    indexView.setResult(Activity.RESULT_OK, intent);
                    indexView.finish();
                }
            }
        }

        return true;
    }

}
