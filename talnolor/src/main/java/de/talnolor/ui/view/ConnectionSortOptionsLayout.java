/*
 * RecyclerView for choosing the sort mode, laid out as a grid whose span count equals the number
 * of sort modes in AppSettings, so with the default vertical orientation all modes share one row.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import de.talnolor.app.AppSettings;

public class ConnectionSortOptionsLayout extends RecyclerView {
    public ConnectionSortOptionsLayout(Context context) {
        super(context);
        initLayout();
    }

    public ConnectionSortOptionsLayout(Context context, AttributeSet attr) {
        super(context, attr);
        initLayout();
    }

    public ConnectionSortOptionsLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        // GridLayoutManager rejects a span count below 1, so an empty sort-mode array fails here
        // at construction.
        setLayoutManager(new GridLayoutManager(getContext(), AppSettings.getInstance().getConnectionSortModes().length));
    }
}
