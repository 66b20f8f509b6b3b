package com.ixdelin.www.ctmri.light;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The simple Array wheel adapter
 *
 */
public final class WheelTextAdapter extends kankan.wheel.widget.a.c {

    /**
     * Gravity for item labels. It is centred until setLeftGravity is called.
     */
    private int gravity;

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public WheelTextAdapter(Context context, Object[] items) {
        super(context, items);
        gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    }
    
    /**
     * Affects only labels styled after this call.
     */
    protected final void setLeftGravity() {
        gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    }

    /**
     * Sets the quiz wheel's label colour and size, which a(TextView) reads back through b() and c().
     */
    protected final void applyQuizStyle() {
        setTextColor(Color.BLACK);
        setTextSize(20);
    }

	@Override
	protected final void a(TextView textView) {
		textView.setTextColor(b());
		textView.setGravity(gravity);
		textView.setTextSize(c());
		textView.setLines(1);
		textView.setPadding(0,15,0,15);
		textView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
	}
}
