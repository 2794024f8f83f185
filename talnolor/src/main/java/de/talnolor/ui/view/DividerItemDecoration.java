/*
 * Draws a divider drawable under each visible RecyclerView child, spanning the parent's width
 * inside its padding. It also reserves the divider's height as a top offset for every item after
 * the first.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import de.talnolor.android.R;

/**
 * Horizontal divider between two views
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] LIST_DIVIDER_ATTRS = {android.R.attr.listDivider};

    private Drawable divider;
    private int dividerHeight;

    public DividerItemDecoration(Context context) {
        // A ColorDrawable reports an intrinsic height of -1, so the height is taken from the
        // theme's listDivider instead. Without one, the height stays 0 and no divider shows.
        divider = new ColorDrawable(ContextCompat.getColor(context, R.color.haf_divider_light));

        final TypedArray a = context.obtainStyledAttributes(LIST_DIVIDER_ATTRS);
        Drawable dividerView = a.getDrawable(0);
        a.recycle();
        if (dividerView != null) {
            dividerHeight = dividerView.getIntrinsicHeight();
        }
    }

    /**
     * Uses the given drawable resource as divider.
     */
    public DividerItemDecoration(Context context, int resId) {
        divider = ContextCompat.getDrawable(context, resId);
        // A missing resource drawable leaves divider null, which turns off both the offsets and
        // the drawing.
        if (divider != null) {
            dividerHeight = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Set the divider height as an offset for all items, except the first
        if (divider != null && parent.getChildAdapterPosition(view) >= 1) {
            // Adapter position -1, as returned for a removed item, gets no offset either.
            outRect.top = dividerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Every child, the last one included, gets a divider below its bottom margin, drawn over
        // the items.
        for (int i = 0; i < childCount && divider != null; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Draw the divider just below the child
            final int top = child.getBottom() + params.bottomMargin;
            // Example: a child bottom at 200 with margin 4 and height 2 gives a divider from 204
            // to 206.
            final int bottom = top + dividerHeight;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
