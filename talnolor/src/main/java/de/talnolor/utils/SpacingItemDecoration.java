package de.talnolor.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Simple decorator to add the same space between the items of a RecyclerView,
 * and between the first item and the top of its container
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    protected final int horizontalSpacing;
    protected final int verticalSpacing;

    public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * Uses the layout position, not the adapter position, to find the first item.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Both sides get the full horizontal spacing, and every item gets the full bottom spacing.
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
        outRect.bottom = verticalSpacing;

        // Add top margin only for the first item to avoid double space between items
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = verticalSpacing;
        } else {
            outRect.top = 0;
        }
    }
}
