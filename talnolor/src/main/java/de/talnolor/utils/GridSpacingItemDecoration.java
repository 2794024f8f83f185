package de.talnolor.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Simple decorator to add space between items of a grid layout.
 * Uses a vertical spacing (height) for all items, and an equal horizontal spacing between items
 * (not for the edges of the grid).
 */

public class GridSpacingItemDecoration extends SpacingItemDecoration {
    private final int spanCount;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this(spanCount, horizontalSpacing, verticalSpacing, false);
    }

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        super(horizontalSpacing, verticalSpacing);
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // The column comes from the adapter position, so items must fill rows of spanCount in
        // order.
        int column = position % spanCount; // item column

        // Left and right add up to horizontalSpacing per item, and the edges of adjacent items sum
        // to one spacing. Example: 3 columns and spacing 30 give left 0/10/20 and right 20/10/0.
        outRect.left = horizontalSpacing * column / spanCount; // column * ((1f / spanCount) * horizontalSpacing)
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount; // horizontalSpacing - (column + 1) * ((1f /    spanCount) * horizontalSpacing)

        // the last row gets a bottom spacing only if includeEdge is set
        if (includeEdge || position + spanCount < parent.getAdapter().getItemCount()) {
            outRect.bottom = verticalSpacing; // item bottom
        }
    }
}
