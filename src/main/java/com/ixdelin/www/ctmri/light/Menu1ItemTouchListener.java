/*
 * Handles a touch on one button of the Menu_1 list, whose row in menu.buttonData is picked by the
 * fixed position. A press darkens the button. A release restores it and either starts the activity
 * named in column 1 with column 2 parsed as an int "param", or just finishes Menu_1 when column 1
 * is empty.
 */
package com.ixdelin.www.ctmri.light;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class Menu1ItemTouchListener implements View.OnTouchListener {
    final Menu_1 menu;
    /**
     * Row index into menu.buttonData, set once for the button this listener is attached to.
     */
    private final int position;

    Menu1ItemTouchListener(Menu_1 menu, int position) {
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

            // An empty column 1 means this button goes back rather than forward.
            if (! "".equals(menu.buttonData.get(position)[1])) {
                menu.app.playMove();
                intent.setClassName("com.ixdelin.www.ctmri.light", menu.buttonData.get(position)[1]);
                // Column 2 must hold a whole number, e.g. "5" becomes 5; otherwise
                // Integer.parseInt throws NumberFormatException.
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
