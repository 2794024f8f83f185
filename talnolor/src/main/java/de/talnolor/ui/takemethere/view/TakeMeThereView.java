/*
 * Fills a horizontal row with one TakeMeThereResultView per StopList entry. Each tile gets its
 * icon and name directly and a DestinationClickListener for its item. A tap comes back to
 * onDestinationClicked, which passes the item's location to the callback with "takemethere" as the
 * UI source.
 */
package de.talnolor.ui.takemethere.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.takemethere.StopList;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.utils.TakeMeThereIconFactory;

/**
 * A row of the stored take-me-there destinations. A tap on one asks the listener to plan a trip
 * there. Without destinations the row is hidden.
 */
public class TakeMeThereView extends LinearLayout {

    private TakeMeThereCallback listener;

    public TakeMeThereView(Context context) {
        this(context, null);
    }

    public TakeMeThereView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setListener(TakeMeThereCallback listener) {
        this.listener = listener;
    }

    /**
     * Builds one button per stored destination.
     */
    public void initialize(AppEnvironment env) {
        // initialize can run again; clearing first avoids duplicate tiles.
        removeAllViews();
        StopList stops = StopList.getInstance();
        TakeMeThereIconFactory icons = new TakeMeThereIconFactory(env.getContext());
        // Zero width with weight 1 makes all tiles share the row's width equally.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        for (int i = 0; i < stops.getCount(); i++) {
            TakeMeThereItem item = stops.getItem(i);
            TakeMeThereResultView button = new TakeMeThereResultView(getContext());
            button.setOnClickListener(new DestinationClickListener(this, item));
            addView(button, params);
            button.setIconAndName(icons.getIcon(item), item.getName());
        }
        setVisibility(stops.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    final void onDestinationClicked(View button, TakeMeThereItem item) {
        // A tap is dropped when no listener is set or the item has no location.
        if (listener != null && item.getLocation() != null) {
            listener.onTakeMeThere(button, item.getLocation(), "takemethere");
        }
    }
}
