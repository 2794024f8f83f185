/*
 * Draws one circle per adapter page of the attached ViewPager, filled for the current page and
 * outlined for the others, in the action bar color. It follows the pager as a page change
 * listener. onPageSelected updates the current page and redraws, and an idle scroll state requests
 * a new layout so the width follows the page count.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.android.R;

/**
 * Row of circles below a view pager, one per page; the circle of the current page is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private int currentPage;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;

    public CirclePageIndicator(Context context) {
        super(context);
        init();
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The radius is 4 dp in pixels, for example 8 px at density 2; the stroke width is a third
        // of it.
        radius = 4 * getResources().getDisplayMetrics().density;
        int color = ContextCompat.getColor(getContext(), R.color.haf_actionbar_background);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 3);
        strokePaint.setColor(color);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so that pager stops updating this view.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            currentPage = viewPager.getCurrentItem();
        }
        // A new pager can have a different page count, so both size and drawing are redone.
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // Also set locally, so the mark moves even without a pager.
        currentPage = item;
        invalidate();
    }

    private int getPageCount() {
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height holds four radii plus the stroke and the padding.
        int height = (int) (radius * 2 + strokePaint.getStrokeWidth() + getPaddingTop() + getPaddingBottom() + radius * 2);
        int count = getPageCount();
        // The width is one diameter per page, plus one diameter of gap between pages, plus the
        // stroke. Example with radius 8, stroke about 2.67, 3 pages and no padding: 48 + 32 + 2.67
        // is truncated to 82.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * radius * 2 + Math.max(0, count - 1) * radius * 2 + strokePaint.getStrokeWidth());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // With one page or none nothing is drawn, although onMeasure still reserves the width.
        if (count <= 1) {
            return;
        }
        // Centers are four radii apart, which leaves one diameter of gap, and the row is centered.
        // With width 82 and 3 pages: total is 64, startX is 9, the centers are 9, 41 and 73, and
        // the circles span 1 to 81.
        float spacing = radius * 4;
        float total = (count - 1) * spacing;
        float startX = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * spacing;
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            requestLayout();
        }
    }
}
