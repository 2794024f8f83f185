package de.talnolor.android;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Never intercepts touches and ignores child focus requests, so it scrolls only when code asks.
 */
public class TabletContentScrollView extends HorizontalScrollView {

	private Handler handler;
	private ResultListener scrollDoneListener;
	private int scrollTarget;
	private boolean scrollEnabled = true;

	public TabletContentScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TabletContentScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TabletContentScrollView(Context context) {
		super(context);
		init();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Leaves all touch events to the children.
		return false;
	}

	/**
	 * Ignores focus requests of the children, so a focus change does not
	 * scroll the view.
	 * 
	 * @param child
	 * @param focused
	 */
	@Override
	public void requestChildFocus(View child, View focused) {
	}

	private void init() {
		handler = new Handler();
		setOnTouchListener(new ConsumeTouchListener(this));
	}

	/**
	 * A scroll done listener is internally called if the scrolling is actually done.
	 * This method can be called at each point...
	 * 
	 * @param callback
	 * @param scrollpos
	 */
	public void setScrollDoneListener(ResultListener callback, int scrollpos) {
		scrollDoneListener = callback;
		scrollTarget = scrollpos;
	}

	/**
	 * removes the scroll done listener.
	 */
	public void clearScrollDoneListener() {
		scrollDoneListener = null;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// A target of -1 means the right end, reached when the view's right edge meets the first
		// child's right edge. The listener may fire on every matching scroll while it stays set.
		if (scrollDoneListener != null && (l == scrollTarget || (scrollTarget == -1 && getWidth() + l == getChildAt(0).getRight()))) {
			scrollDoneListener.onResult();
		}
	}

	public void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	public boolean isScrollEnabled() {
		return scrollEnabled;
	}

	/**
	 * Scrolls to the given position once the next layout pass is done.
	 * A value of -1 leaves the coordinate unclamped.
	 * 
	 * @param x
	 * @param y
	 * @param smooth
	 */
	public void scrollToPosition(final int x, final int y, final boolean smooth) {
		if (handler == null) {
			// not initialized yet
			return;
		}
		int xp = x;
		int yp = y;
		// -1 passes through unclamped; any other negative value becomes 0, for example -5 becomes
		// 0.
		if (xp != -1) {
			xp = Math.max(0, xp);
		}
		if (yp != -1) {
			yp = Math.max(0, yp);
		}
		// With no listener set, an unchanged position still schedules the scroll below.
		if (xp == getScrollX() && yp == getScrollY() && scrollDoneListener != null) {
			// already on same position
			scrollDoneListener.onResult();
			return;
		}
		// Requesting a layout outside a layout pass makes sure a global layout event follows for
		// the listener added below.
		if (!ViewCompat.isInLayout(this)) {
			requestLayout();
		}

		getViewTreeObserver().addOnGlobalLayoutListener(new ScrollOnLayoutListener(this, xp, yp, smooth));
	}
}
