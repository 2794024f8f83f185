package de.talnolor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.config.messages.MessageContainer;
import de.talnolor.app.config.messages.MessageTag;
import de.talnolor.data.Message2;
import de.talnolor.data.Message3;
import de.talnolor.ui.view.ItemViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows the items of a {@link Message3} as views.
 */
public class ItemListAdapter<T extends Message3> extends BaseItemAdapter<T> {
    protected MessageContainer iconProvider;
    protected List<View> itemViews;
    protected boolean clickable = true;

    /**
     * Creates a new ItemListAdapter.
     *
     * @param context        context to use
     * @param items          items to display
     */
    public ItemListAdapter(final Context context, final MessageContainer iconProvider,
                           final AttributeGrouper group, final T items, boolean clickable) {
        super(context, items, group);
        this.iconProvider = iconProvider;
        this.clickable = clickable;
        // Fields are assigned before refresh() so any view building it triggers already sees them.
        refresh();
    }

    /**
     * Creates a new ItemListAdapter.
     *
     * @param context        context to use
     * @param items          items to display
     */
    public ItemListAdapter(final Context context, final MessageContainer iconProvider, final T items) {
        // Default grouper is built from the same iconProvider, and items are clickable.
        this(context, iconProvider, new AttributeGrouper(context, iconProvider), items, true);
    }

    /**
     * Creates a new ItemListAdapter.
     *
     * @param context        context to use
     * @param items          items to display
     */
    public ItemListAdapter(final Context context, final MessageContainer iconProvider,
                           final T items, boolean clickable) {
        this(context, iconProvider, new AttributeGrouper(context, iconProvider), items, clickable);
    }

    @Override
    public View getHeaderView(ViewGroup parent) {
        // This adapter has no header row.
        return null;
    }

    @Override
    public int getCount() {
        return itemViews == null ? 0 : itemViews.size();
    }

    @Override
    public View getView(final int position, final ViewGroup parent) {
        // Views are prebuilt by buildViews; position must be within that list.
        return itemViews.get(position);
    }

    @Override
    protected void buildViews() {
        if (itemViews != null) {
            itemViews.clear();
        }

        // Each build starts a fresh list, so views from a previous build are not reused.
        itemViews = new ArrayList<>();
        // Without an icon provider or a grouper the list stays empty.
        if (iconProvider != null && grouper != null) {
            ItemViewFactory f = new ItemViewFactory(context, clickable);
            for (int i = 0; i < items.size(); i++) {
                Message2 item = (Message2) items.get(i);
                MessageTag t = iconProvider.findTag(item);
                View iteview = f.createView(item, t);
                // clickable goes both to the factory and to each view so a non-clickable list
                // ignores taps.
                iteview.setClickable(clickable);
                itemViews.add(iteview);
            }
        }
    }
}
