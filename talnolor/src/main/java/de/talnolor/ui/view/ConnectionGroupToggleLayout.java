/*
 * Shows the selectable connection groups as a RecyclerView grid and tracks which one is selected.
 * initLayout reads the spacing attribute, sets a GridLayoutManager with the resource column count
 * and adds a spacing decoration. setAdapter accepts only a ConnectionGroupToggleAdapter and hands
 * it this layout. setGroupSelected then pushes a new id to that adapter and notifies each
 * registered listener, but only when the id differs from the current one.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.utils.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link RecyclerView} for selecting connection groups
 */

public class ConnectionGroupToggleLayout extends RecyclerView {
    /**
     * Pixel spacing from the item_spacing style attribute, 0 when the attribute or the whole
     * AttributeSet is absent.
     */
    private int itemSpacing;

    private List<ConnectionGroupListener> groupSelectionListeners;

    private ConnectionGroupToggleAdapter adapter;
    private ConnectionGroupConfiguration selectedGroup;

    private boolean iconOverText;

    public ConnectionGroupToggleLayout(Context context) {
        super(context);
        initLayout(null);
    }

    public ConnectionGroupToggleLayout(Context context, AttributeSet attr) {
        super(context, attr);
        initLayout(attr);
    }

    public ConnectionGroupToggleLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initLayout(attr);
    }

    /**
     * Only ConnectionGroupToggleAdapter (or null to detach) is accepted, because the adapter gets a back-reference to
     * this layout.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // The check comes before super.setAdapter, so a wrong adapter type is never attached; null
        // passes and also clears the adapter field.
        if (adapter != null && !(adapter instanceof ConnectionGroupToggleAdapter)) {
            throw new IllegalArgumentException("adapter must be ConnectionGroupToggleLayout.Adapter");
        }
        super.setAdapter(adapter);
        this.adapter = (ConnectionGroupToggleAdapter) adapter;
        if (this.adapter != null) {
            this.adapter.setToggleLayout(this);
        }
    }

    private void initLayout(AttributeSet attr) {
        // Must run first, because itemSpacing is used below when the decoration is built.
        readStyleAttributes(attr);
        groupSelectionListeners = new ArrayList<>();

        int columnCount = getContext().getResources().getInteger(R.integer.haf_connection_toggle_column_count);
        setLayoutManager(new GridLayoutManager(getContext(), columnCount));

        // fixed icon / text constellations
        iconOverText = getContext().getResources().getBoolean(R.bool.haf_connection_group_icon_over_text);
        boolean addDividers = getContext().getResources().getBoolean(R.bool.haf_connection_group_force_dividers);

        // With icon-over-text and no forced dividers, the second spacing argument becomes 0. For
        // example, itemSpacing 8 px gives (0, 8), and otherwise (8, 8).
        int vSpacing = iconOverText && !addDividers ? 0 : itemSpacing;

        // add a decoration
        addItemDecoration(new GridSpacingItemDecoration(columnCount, vSpacing, itemSpacing));
    }

    private void readStyleAttributes(AttributeSet attributeSet) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.ConnectionGroupToggleLayout, 0, 0);

        try {
            itemSpacing = a.getDimensionPixelSize(R.styleable.ConnectionGroupToggleLayout_item_spacing, 0);
        } finally {
            a.recycle();
        }
    }

    public void setGroupSelected(@NonNull ConnectionGroupConfiguration cgc) {
        // Selection is compared by id, so reselecting the current group, or another object with
        // the same id, updates nothing and fires no listener. The first call always passes because
        // selectedGroup starts as null.
        if (selectedGroup == null || !cgc.getId().equals(selectedGroup.getId())) {
            selectedGroup = cgc;

            if (adapter != null) {
                adapter.setSelectedId(cgc.getId());
            }

            // Listeners run synchronously in registration order, after the adapter already has the
            // new id.
            for (ConnectionGroupListener listener : groupSelectionListeners) {
                listener.onGroupSelected(cgc);
            }
        }
    }

    public void addSelectionListener(ConnectionGroupListener listener) {
        // Duplicates are detected by equals, so a listener added twice is still called once per
        // selection.
        if (!groupSelectionListeners.contains(listener)) {
            groupSelectionListeners.add(listener);
        }
    }

    public boolean isIconOverText() {
        return iconOverText;
    }
}
