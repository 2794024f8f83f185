package de.talnolor.ui.notification.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Runs after the layout that a click on an entry caused: the scrolling parent of the list is
 * moved by as much as the clicked entry moved within its list, so it stays where it was.
 */
class EntryRelocationRunnable implements Runnable {
    final SubscriptionEntryAdapter adapter;
    final int relocationX;
    final int relocationY;
    final View view;
    final ViewGroup group;

    EntryRelocationRunnable(SubscriptionEntryAdapter adapter, int relocationX, int relocationY, View view, ViewGroup group) {
        this.adapter = adapter;
        this.relocationX = relocationX;
        this.relocationY = relocationY;
        this.view = view;
        this.group = group;
    }

    @Override
    public void run() {
        int[] viewPosition = new int[2];
        view.getLocationOnScreen(viewPosition);
        int[] listPosition = new int[2];
        group.getLocationOnScreen(listPosition);
        int dx = (viewPosition[0] - listPosition[0]) - relocationX;
        int dy = (viewPosition[1] - listPosition[1]) - relocationY;
        if (dx == 0 && dy == 0) {
            return;
        }
        // the first parent that can scroll vertically takes the move
        ViewParent parent = group.getParent();
        while (parent instanceof View) {
            View candidate = (View) parent;
            if (candidate.canScrollVertically(1) || candidate.canScrollVertically(-1)) {
                candidate.scrollBy(dx, dy);
                return;
            }
            parent = candidate.getParent();
        }
    }
}
