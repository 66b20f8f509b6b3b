/*
 * Stand-in for the text adapter of the third-party kankan wheel widget, which no package registry
 * serves. Only the members that the app calls are here: it holds the items, makes a TextView for
 * each, and styles it through a(TextView) with the settable text colour b() and text size c().
 */
package kankan.wheel.widget.a;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class c {
	private final Context context;
	private final Object[] items;
	private int textColor = Color.DKGRAY;
	private int textSize = 18;

	public c(Context context, Object[] items) {
		this.context = context;
		this.items = items;
	}

	public final int getItemsCount() {
		return items.length;
	}

	/** The view of one item, styled by a(TextView). */
	public final TextView getItem(int index) {
		TextView view = new TextView(context);
		view.setText(String.valueOf(items[index]));
		a(view);
		return view;
	}

	protected void a(TextView view) {
		view.setTextColor(b());
		view.setTextSize(c());
	}

	protected final int b() {
		return textColor;
	}

	protected final int c() {
		return textSize;
	}

	public final void setTextColor(int color) {
		textColor = color;
	}

	public final void setTextSize(int size) {
		textSize = size;
	}
}
