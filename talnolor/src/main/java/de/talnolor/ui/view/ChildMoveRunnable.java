/*
 * Moves children within the list view: removes the run of children between the two indices,
 * re-inserts it shifted by spacing, then rebinds every item's listeners to its new position.
 */
package de.talnolor.ui.view;

import android.animation.LayoutTransition;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable to move children.
 */
class ChildMoveRunnable implements Runnable {
    final ChildMoveTask task;

    ChildMoveRunnable(ChildMoveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Example with spacing 2: moving from 6 to 2 gives firstIndex 4 and four children,
        // re-added at 2 to 5, so the old children 2 and 3 end at 6 and 7. Moving from 2 to 6
        // re-adds children 2 to 5 at 4 to 7.
        int firstIndex = task.fromIndex > task.toIndex ? task.toIndex + task.spacing : task.fromIndex;
        int numItems = Math.abs(task.fromIndex - task.toIndex);
        boolean lastDivider = !task.listView.lastDivider && (task.firstMoved == task.listView.adapter.getCount() - 1 || task.lastMoved == task.listView.adapter.getCount() - 1);

        // temporarily add a last divider while the last item is moved
        if (lastDivider) {
            task.listView.addView(task.listView.createDividerView());
        }

        // extract & remove all moving views
        List<View> movingViews = new ArrayList<>();
        for (int i = 0; i < numItems; i++) {
            View childView = task.listView.getChildAt(firstIndex + i);
            movingViews.add(childView);
        }

        // The transition exists only during the remove and re-insert, with no start delay for
        // siblings closing the gap, and is cleared afterwards.
        LayoutTransition lt = new LayoutTransition();
        lt.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        task.listView.setLayoutTransition(lt);

        task.listView.removeViews(firstIndex, numItems);

        // re-insert all views at the new position
        for (int i = 0; i < numItems; i++) {
            View childAt = movingViews.get(i);
            int newIndex = task.fromIndex > task.toIndex ? task.toIndex + i : task.fromIndex + task.spacing + i;
            task.listView.addView(childAt, newIndex);
        }

        task.listView.setLayoutTransition(null);

        if (lastDivider) {
            task.listView.removeViewAt(task.listView.getChildCount() - 1);
        }

        // Reads item i's view at child index i times spacing and reattaches its listeners, so the
        // listeners carry positions in the new order.
        for (int i = 0; i < task.listView.adapter.getCount(); i++) {
            View view = task.listView.getChildAt(i * task.spacing);
            task.listView.attachItemListeners(view, i);
        }
    }
}
