/*
 * Lists SubscriptionEntry items as freshly built SubscriptionEntryView rows and reacts to item
 * clicks. A click first runs the entry's onClick and requests a new layout for the clicked view.
 * It then measures where that view sits relative to its list and posts an EntryRelocationRunnable
 * with that offset to the main looper.
 */
package de.talnolor.ui.notification.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.notification.view.SubscriptionEntryView;
import de.talnolor.ui.notification.viewmodel.SubscriptionEntry;
import de.talnolor.ui.view.ItemClickCallback;

import java.util.List;

public class SubscriptionEntryAdapter<T extends SubscriptionEntry> extends CustomListAdapter implements ItemClickCallback {

    @Nullable
    @Override
    public View createEmptyView(ViewGroup parent) {
        // Returning null means no placeholder view is supplied for an empty list.
        return null;
    }

    // region fields
    private final Context context;
    private final List<T> entries;
    // endregion

    // region constructor
    public SubscriptionEntryAdapter(Context context, List<T> entries) {
        this.context = context;
        this.entries = entries;
    }
    // endregion

    // region data management
    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Relies on the base class's notifyDataChanged to redraw rows from the current entries list.
     */
    public void refresh() {
        notifyDataChanged();
    }
    // endregion

    // region rendering
    @Override
    public View getView(final int position, ViewGroup group) {
        SubscriptionEntryView entryView = new SubscriptionEntryView(context);
        entryView.setEntry(entries.get(position));
        return entryView;
    }
    // endregion

    // region callbacks
    @Override
    public void onItemClick(ViewGroup group, View view, int position) {
        clickEntry(view, position);
        scheduleRelocation(group, view);
    }

    private void clickEntry(View view, int position) {
        entries.get(position).onClick();
        view.requestLayout();
    }

    private void scheduleRelocation(ViewGroup group, View view) {
        // Both positions are screen coordinates: a view at (40, 900) in a list at (0, 300) gives a
        // relocation of (40, 600).
        int[] viewPosition = new int[2];
        view.getLocationOnScreen(viewPosition);
        int[] listPosition = new int[2];
        group.getLocationOnScreen(listPosition);

        // offset of the clicked entry relative to its list
        final int relocationX = (viewPosition[0] - listPosition[0]);
        final int relocationY = (viewPosition[1] - listPosition[1]);
        // Posting queues the relocation on the main looper instead of running it inside this click
        // call.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new EntryRelocationRunnable(this, relocationX, relocationY, view, group));
    }
    // endregion
}
