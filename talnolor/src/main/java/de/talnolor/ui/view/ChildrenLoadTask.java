/*
 * Rebuilds the list view from its adapter: clears the pending-update flag, removes every child,
 * then adds either the adapter's empty view or each item view with its dividers, spacing and
 * elevation. Each item view gets its listeners attached with its adapter index before it is added.
 */
package de.talnolor.ui.view;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Task to load new children.
 */
class ChildrenLoadTask implements Runnable {
    final CustomListView listView;

    ChildrenLoadTask(CustomListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.updatePending.set(false);

        // remove all views and fill it with actual content
        listView.removeAllViews();

        // With no adapter, the list is left empty and is not invalidated.
        if (listView.adapter != null) {

            if (listView.adapter.getCount() == 0) {
                // No items, load empty view if there is any
                View emptyView = listView.adapter.getEmptyView(listView);

                if (emptyView != null) {
                    // A view can have only one parent, and adding it while it is attached
                    // elsewhere throws IllegalStateException.
                    if (emptyView.getParent() != null) {
                        ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                    }
                    listView.addView(emptyView);
                }

            } else {

                for (int index = 0; index < listView.adapter.getCount(); index++) {
                    View view = listView.adapter.getView(index, listView);
                    // Null item views are skipped with no divider or spacing, but later items
                    // still use their own adapter index.
                    if (view != null) {
                        // attach an OnClickListener if needed
                        listView.attachItemListeners(view, index);

                        // remove the view from another parent
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }

                        if (index == 0 && listView.addDividers && listView.topDivider) {
                            listView.addView(listView.createDividerView());
                        }

                        listView.addView(view);

                        boolean dividerAdded = false;
                        // A divider follows every item except the last, unless lastDivider is set.
                        // Three items with no top or last divider give item, divider, item,
                        // divider, item.
                        if (listView.addDividers && (index < listView.adapter.getCount() - 1 || listView.lastDivider)) {
                            listView.addView(listView.createDividerView());
                            dividerAdded = true;
                        }

                        // add view spacing
                        int spacing = Math.max(listView.itemSpacing, listView.itemElevation);
                        // The bottom gap is the larger of spacing and elevation, so spacing 4 and
                        // elevation 8 give 8. When only side margins are set, the gap is 0.
                        if (spacing > 0 || listView.itemMarginLeftRight > 0) {
                            ViewGroup.MarginLayoutParams layoutParams = null;

                            // Without layout params, new full-width margin params are created.
                            // Params that are not margin params leave layoutParams null and fall
                            // back to a spacer view.
                            if (view.getLayoutParams() == null) {
                                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            } else if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                                layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                            }

                            if (layoutParams != null) {
                                // add horizontal margins to the items too
                                int startMargin = listView.itemMarginLeftRight;
                                int endMargin = listView.itemMarginLeftRight;

                                if (listView.getOrientation() == LinearLayout.HORIZONTAL) {
                                    // no outer margins for the first and last item of horizontal lists
                                    startMargin = (index == 0) ? 0 : startMargin;
                                    // Horizontal lists drop the start margin of the first item and
                                    // the end margin of the last, so margin 16 with three items
                                    // gives 0/16, 16/16 and 16/0.
                                    endMargin = (index == listView.adapter.getCount() - 1) ? 0 : endMargin;
                                }

                                layoutParams.setMargins(startMargin, 0, endMargin, spacing);
                                view.setLayoutParams(layoutParams);
                            } else {
                                // The spacer takes the gap as its height and goes before the
                                // divider just added, keeping the order item, spacer, divider.
                                View space = new View(listView.getContext());
                                listView.addView(space,
                                        listView.getChildCount() - (dividerAdded ? 1 : 0),
                                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spacing));
                            }
                        }

                        // setElevation exists only from Lollipop, so older versions get the
                        // spacing but no elevation.
                        if (listView.itemElevation > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            view.setElevation(listView.itemElevation);
                        }
                    }
                }
            }

            listView.invalidate();
        }
    }
}
