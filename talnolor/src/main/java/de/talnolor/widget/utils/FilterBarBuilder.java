/*
 * Fills a nearby-departures widget's RemoteViews with a row of product filter buttons and an
 * optional favourites button. The constructor reads the widget's stored filter mask, the usable
 * bar width and the button metrics. addFilterButtons works out how many buttons fit or are
 * configured. Each button then gets its icon, a selection background, an accessibility text and,
 * when interactive, a broadcast to NearbyDeparturesWidgetReceiver carrying the mask to store when
 * it is tapped. A stored value of -1 marks the favourites button as selected.
 */
package de.talnolor.widget.utils;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RemoteViews;

import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.ProductGroupList;
import de.talnolor.utils.ProductIcons;
import de.talnolor.widget.services.NearbyDeparturesWidgetReceiver;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FilterBarBuilder {
    private final Context context;
    private final RemoteViews views;
    private final int appWidgetId;
    /**
     * Widget width in pixels minus the content padding on both sides; it bounds the scalable
     * button count.
     */
    private final int barWidth;
    private final int buttonSize;
    private final int buttonGap;
    /**
     * Product bitmask stored for this widget; -1 selects favourites, and any value of 0 or below
     * marks no product button as selected.
     */
    private final int selectedFilters;
    /**
     * Read from app-wide settings rather than per widget: whether the bar ends with a favourites
     * button.
     */
    private final boolean favoriteSelected;
    /**
     * When false, buttons get no click intents and only show state.
     */
    private final boolean interactive;

    /**
     * Creates an instance with the given view parameters.
     */
    public FilterBarBuilder(Context context, RemoteViews views, int appWidgetId, boolean interactive) {
        this.context = context;
        this.views = views;
        this.appWidgetId = appWidgetId;
        NearbyDeparturesStore store = new NearbyDeparturesStore(context);
        selectedFilters = store.getFilter(appWidgetId);
        barWidth = NearbyWidgetHelper.getWidgetWidth(context, appWidgetId) - 2 * context.getResources().getDimensionPixelSize(R.dimen.haf_padding_content);
        buttonSize = context.getResources().getDimensionPixelSize(R.dimen.haf_widget_nearbydepartures_filter_bar_button_size);
        buttonGap = context.getResources().getDimensionPixelSize(R.dimen.haf_widget_nearbydepartures_filter_bar_button_min_gap);
        favoriteSelected = AppSettings.getInstance().getBoolean("WIDGET_NEARBY_DEPARTURES_FILTER_BAR_FAVORITE", false);
        this.interactive = interactive;
    }

    public void addFilterButtons() {
        ProductGroupList prodgroups = new ProductGroupList(context, R.array.haf_prodgroups_nearby_departures);

        // The stub gets its layout before it is made visible, so it inflates the filter bar
        // layout.
        views.setInt(R.id.haf_widget_nearbydepartures_filter_stub, "setLayoutResource", R.layout.haf_widget_nearbydepartures_filter_bar);
        views.setViewVisibility(R.id.haf_widget_nearbydepartures_filter_stub, View.VISIBLE);

        // Slot view ids, index-aligned with the product groups; the array is recycled after the
        // loop.
        TypedArray buttonIds = context.getResources().obtainTypedArray(R.array.haf_widget_nearbydepartures_filter_bar_button_ids);

        int filterCount = 0;
        if (AppSettings.getInstance().getBoolean("WIDGET_NEARBY_DEPARTURES_FILTER_BAR_SCALABLE", false)) {
            // Counts the buttons that, with their gaps, fit within barWidth. With bar 300,
            // button 48 and gap 8, 5 buttons need 272 and 6 need 328, so filterCount is 5.
            while ((filterCount + 1) * buttonSize + filterCount * buttonGap <= barWidth) {
                filterCount++;
            }
        } else {
            // Otherwise the count comes from settings, and an unset value of 0 shows no product
            // buttons.
            filterCount = AppSettings.getInstance().getInt("WIDGET_NEARBY_DEPARTURES_FILTER_BAR_FILTER_COUNT", 0);
        }

        // The favourites button takes one slot. Five fitting slots leave 4 product buttons plus
        // favourites; a count of 0 becomes -1, and the loop then adds nothing.
        if (favoriteSelected) {
            filterCount--;
        }

        // Stops at the smaller of the product group count and the slot count.
        for (int i = 0; i < prodgroups.getCount() && i < filterCount; i++) {
            addFilterButton(buttonIds.getResourceId(i, 0), prodgroups.getIconResId(i), prodgroups.getProductMask(i), prodgroups.getName(i));
        }

        buttonIds.recycle();

        if (favoriteSelected) {
            addFavoriteButton();
        }
    }

    private void addFilterButton(@IdRes int buttonId, @DrawableRes int icon, int filters, String description) {
        ProductIcons productIcons = new ProductIcons(context, icon);

        // Selected when the stored mask shares any bit with this button's mask.
        final boolean selected = selectedFilters > 0 && (selectedFilters & filters) != 0;
        // filters becomes what a tap should store. In combined mode the button's bits are toggled
        // in the current mask: stored 0b0110 and button 0b0010 give 0b0100. With favourites active
        // (-1), the button's own mask is kept. Otherwise a button equal to the stored mask resets
        // it to 0, and any other button stores just its own mask.
        if (AppSettings.getInstance().getBoolean("WIDGET_NEARBY_DEPARTURES_FILTER_BAR_COMBINED", false)) {
            if (selectedFilters != -1) {
                filters ^= selectedFilters;
            }
        } else if (selectedFilters == filters) {
            filters = 0;
        }

        views.setInt(buttonId, "setLayoutResource", R.layout.haf_widget_nearbydepartures_filter_bar_button);
        views.setViewVisibility(buttonId, View.VISIBLE);

        if (interactive) {
            Intent actionIntent = createFilterIntent(context, appWidgetId, filters);
            // Every button uses the widget id as request code. The distinct data URIs from
            // createFilterIntent keep their pending intents apart, and FLAG_UPDATE_CURRENT
            // refreshes their extras.
            PendingIntent actionPending = PendingIntent.getBroadcast(context, appWidgetId, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(buttonId, actionPending);
        }

        String state = getSelectionState(selected);
        String accessibility = context.getString(R.string.haf_widget_accessibility_filter, description, state);

        views.setContentDescription(buttonId, accessibility);

        Bitmap bitmap = BitmapUtils.decodeScaledResource(context, productIcons.getIconRes(), buttonSize);
        views.setImageViewBitmap(buttonId, bitmap);
        // Unselected buttons keep the layout's default background.
        if (selected) {
            views.setInt(buttonId, "setBackgroundResource", R.drawable.haf_product_selection);
        }
    }

    @NonNull
    private String getSelectionState(boolean selected) {
        String state;
        if (selected) {
            state = context.getString(R.string.haf_widget_accessibility_filter_state_selected);
        } else {
            state = context.getString(R.string.haf_widget_accessibility_filter_state_not_selected);
        }
        return state;
    }

    private void addFavoriteButton() {
        // Acts as a toggle: when favourites is active, a tap stores 0 and clears all filters;
        // otherwise a tap stores -1.
        final boolean selected = selectedFilters == -1;
        int filters = selected ? 0 : -1;

        int buttonId = R.id.haf_widget_nearbydepartures_filter_bar_button_favorite;
        views.setInt(buttonId, "setLayoutResource", R.layout.haf_widget_nearbydepartures_filter_bar_button);
        views.setViewVisibility(buttonId, View.VISIBLE);
        Bitmap bitmap = BitmapUtils.decodeScaledResource(context, R.drawable.haf_ic_filter_favorite, buttonSize);
        views.setImageViewBitmap(buttonId, bitmap);
        if (selected) {
            views.setInt(buttonId, "setBackgroundResource", R.drawable.haf_product_selection);
        }

        String description = context.getString(R.string.haf_descr_filter_favorites);
        String state = getSelectionState(selected);
        String accessibility = context.getString(R.string.haf_widget_accessibility_filter, description, state);

        views.setContentDescription(buttonId, accessibility);

        if (interactive) {
            Intent actionIntent = createFilterIntent(context, appWidgetId, filters);
            PendingIntent actionPending = PendingIntent.getBroadcast(context, appWidgetId, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(buttonId, actionPending);
        }
    }

    /**
     * Builds the broadcast to NearbyDeparturesWidgetReceiver with the widget id and the mask a tap
     * should store.
     */
    private Intent createFilterIntent(Context context, int widgetId, int filters) {
        Intent filterIntent = new Intent(context, NearbyDeparturesWidgetReceiver.class);
        filterIntent.setAction("widget.nearbydepartures.filter");
        filterIntent.putExtra("widget.nearbystations.id", widgetId);
        filterIntent.putExtra("widget.nearbydepartures.filter", filters);
        // Prevent intents with distinct extras from being treated as equal:
        filterIntent.setData(Uri.parse(filterIntent.toUri(Intent.URI_INTENT_SCHEME)));
        return filterIntent;
    }
}
