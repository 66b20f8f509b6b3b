/*
 * Stand-in for the third-party kankan WheelView, which no package registry serves. Only the
 * members that the app calls are here: a vertical wheel of the adapter's item views, scrolled by
 * dragging, that snaps the current item into a centre band.
 *   a(int resId)      draws that drawable behind the centre band
 *   a(c adapter)      sets the items (their views are made once here); the first becomes current
 *   a(int, boolean)   makes an item current (it moves there at once, without animation)
 *   e()               the current item
 *   a(float y)        whether y lies in the centre band
 *   a(), f()          called once after setup: a() re-measures the wheel for its items, f() redraws it
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import kankan.wheel.widget.a.c;

public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 3;

	private TextView[] views = new TextView[0];
	private int itemHeight = 1;
	private int current;
	private float dragOffset;
	private float lastY;
	private Drawable centerDrawable;

	public WheelView(Context context) {
		super(context);
	}

	public final void a(int resId) {
		centerDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public final void a(c adapter) {
		views = new TextView[adapter.getItemsCount()];
		for (int i = 0; i < views.length; i++) {
			views[i] = adapter.getItem(i);
		}
		current = 0;
		dragOffset = 0;
		requestLayout();
		invalidate();
	}

	public final void a(int index, boolean animated) {
		if (index >= 0 && index < views.length) {
			current = index;
			dragOffset = 0;
			invalidate();
		}
	}

	public final int e() {
		return current;
	}

	public final boolean a(float y) {
		int top = (getHeight() - itemHeight) / 2;
		return y >= top && y <= top + itemHeight;
	}

	public final void a() {
		requestLayout();
	}

	public final void f() {
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		itemHeight = 1;
		for (TextView view : views) {
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			itemHeight = Math.max(itemHeight, view.getMeasuredHeight());
		}
		int height = views.length == 0 ? 0 : itemHeight * VISIBLE_ITEMS;
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int top = (getHeight() - itemHeight) / 2;
		if (centerDrawable != null) {
			centerDrawable.setBounds(0, top, getWidth(), top + itemHeight);
			centerDrawable.draw(canvas);
		}
		for (int i = 0; i < views.length; i++) {
			float y = top + (i - current) * itemHeight + dragOffset;
			if (y > -itemHeight && y < getHeight()) {
				canvas.save();
				canvas.translate(0, y);
				views[i].draw(canvas);
				canvas.restore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (views.length == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			while (dragOffset > itemHeight / 2f && current > 0) {
				current--;
				dragOffset -= itemHeight;
			}
			while (dragOffset < -itemHeight / 2f && current < views.length - 1) {
				current++;
				dragOffset += itemHeight;
			}
			break;
		default:
			dragOffset = 0;
			break;
		}
		invalidate();
		return true;
	}
}
