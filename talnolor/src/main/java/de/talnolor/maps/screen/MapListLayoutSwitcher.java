/*
 * Switches the map screen's main content between a list view and the map view, and adjusts the
 * layout rules of the frag_map_container view and the mode bar label to match. showList creates
 * the list view lazily and refreshes its items from the screen's list data. It then anchors the
 * container below the header and leaves a bottom margin equal to the mode bar's height. showMap
 * drops the list view and pins the container back to the top of its parent with no margins.
 */
package de.talnolor.maps.screen;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import de.talnolor.android.R;

/**
 * Helper class to swap the View with the map with a View with a list.
 */
public class MapListLayoutSwitcher {

    final BasicMapScreen screen;


    public MapListLayoutSwitcher(BasicMapScreen screen) {
        this.screen = screen;
    }

    public void showList() {
        // The list view is reused across showList calls until showMap clears it, but its items are
        // reset on every call.
        if (this.screen.listView == null) {
            this.screen.listView = new MapListView(this.screen.talnolorContext.getContext(),
                    this.screen, this.screen.listItemListener);
        }

        this.screen.listView.setItems(this.screen.listData.getEntries());

        this.screen.setMainView(this.screen.listView);

        ViewGroup.LayoutParams slist_layoutlp;
        slist_layoutlp = this.screen.rootView.findViewById(R.id.frag_map_container)
                .getLayoutParams();
        // The layout rules apply only when the container's parent is a RelativeLayout; other
        // parents keep their layout params unchanged.
        if (slist_layoutlp instanceof RelativeLayout.LayoutParams) {
            // Anchors the container below the header; passing 0 for ALIGN_PARENT_TOP clears that
            // rule in RelativeLayout, so the two rules do not conflict.
            if (this.screen.headerView != null) {
                ((RelativeLayout.LayoutParams) slist_layoutlp).addRule(RelativeLayout
                        .BELOW, this.screen.headerView.getId());
                ((RelativeLayout.LayoutParams) slist_layoutlp).addRule(RelativeLayout
                        .ALIGN_PARENT_TOP,
                        0);
            }
            // getHeight() returns 0 until the mode bar has been laid out, and in that case no
            // bottom margin is left.
            if (this.screen.modeBar != null) {
                ((RelativeLayout.LayoutParams) slist_layoutlp)
                        .setMargins(0, 0, 0, this.screen.modeBar
                                .getHeight());
            }
        }
        if (this.screen.modeBar != null) {
            this.screen.modeBar.setMode("LIST");
        }
    }

    public void showMap() {
        // Clearing the field makes the next showList build a new list view.
        this.screen.listView = null;
        this.screen.setMainView(this.screen.map.getView());
        ViewGroup.LayoutParams slist_layoutlp;
        slist_layoutlp = this.screen.rootView.findViewById(R.id.frag_map_container)
                .getLayoutParams();
        // Reverses showList: BELOW with 0 drops the header anchor, ALIGN_PARENT_TOP with -1
        // (RelativeLayout.TRUE) pins the container to the top, and the margins are reset.
        if (slist_layoutlp instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) slist_layoutlp).addRule(RelativeLayout
                    .BELOW, 0);
            ((RelativeLayout.LayoutParams) slist_layoutlp).addRule(RelativeLayout
                    .ALIGN_PARENT_TOP,
                    -1);
            ((RelativeLayout.LayoutParams) slist_layoutlp).setMargins(0, 0, 0, 0);
        }
        if (this.screen.modeBar != null) {
            this.screen.modeBar.setMode("MAP");
        }
    }

}
