/*
 * Handles a touch on one button of the Menu_1_2 list, whose row in menu.buttonData is picked by
 * the fixed position. A press darkens the button. A release restores it and either starts the
 * activity whose class name is in column 1, passing column 2 as an int "param", or just finishes
 * Menu_1_2 when column 1 is empty.
 */
package com.ixdelin.www.ctmri.light;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class Menu12ItemTouchListener implements View.OnTouchListener {
    final Menu_1_2 menu;
    /**
     * Row index into menu.buttonData, fixed when the listener is made for its button.
     */
    private final int position;

    Menu12ItemTouchListener(Menu_1_2 menu, int position) {
        this.menu=menu;
        this.position=position;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            BitmapDrawable bd = ((BitmapDrawable)v.getBackground());
            bd.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
            v.setBackgroundDrawable(bd);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            BitmapDrawable bd = ((BitmapDrawable)v.getBackground());
            bd.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.DST_IN));
            v.setBackgroundDrawable(bd);

            Intent intent = new Intent();

            // An empty class name in column 1 marks a button that returns to the previous screen
            // instead of opening one.
            if (! "".equals(menu.buttonData.get(position)[1])) {
                menu.app.playMove();
                intent.setClassName("com.ixdelin.www.ctmri.light", menu.buttonData.get(position)[1]);
                // Integer.parseInt turns column 2 into the extra, e.g. "3" gives 3, and throws
                // NumberFormatException if it is not a whole number.
                intent.putExtra("param",
                        Integer.parseInt(menu.buttonData.get(position)[2]));
                menu.startActivity(intent);
            } else {
                intent.putExtra("param",
                        Integer.parseInt(menu.buttonData.get(position)[2]));
                menu.finish();
            }
        }

        return false;
    }

}
