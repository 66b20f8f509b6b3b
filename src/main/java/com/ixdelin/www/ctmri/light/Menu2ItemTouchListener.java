/*
 * Handles a touch on one Menu_2 button. A press darkens it; a release restores it, plays the move
 * sound and opens Menu_3 with this button's position as the int "param".
 */
package com.ixdelin.www.ctmri.light;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class Menu2ItemTouchListener implements View.OnTouchListener {
    final Menu_2 menu;
    /**
     * Position of the button this listener belongs to, passed on unchanged to Menu_3.
     */
    private final int position;

    Menu2ItemTouchListener(Menu_2 menu, int position) {
        this.menu=menu;
        this.position=position;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            BitmapDrawable bd = ((BitmapDrawable)v.getBackground());
            // Uses XOR here, where the other menu listeners use SRC_ATOP, so the pressed look
            // differs.
            bd.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.XOR));
            v.setBackgroundDrawable(bd);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            BitmapDrawable bd = ((BitmapDrawable)v.getBackground());
            bd.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.DST_IN));
            v.setBackgroundDrawable(bd);

            menu._app.playMove();
            Intent intent = new Intent();
            intent.setClassName("com.ixdelin.www.ctmri.light", "com.ixdelin.www.ctmri.light.Menu_3");
            intent.putExtra("param", position);
            menu.startActivity(intent);
        }

        // False lets the view's own touch handling run too.
        return false;
    }

}
