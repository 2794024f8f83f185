/*
 * Supplies the rows of a nearby-departures collection widget. On each data change it reloads the
 * stored stop table for this widget id and groups its entries through EntryAggregations. It then
 * drops groups outside the stored product filter, sorts the rest, and recomputes the row size.
 * getViewAt renders one grouped row per remaining aggregation through the renderer from
 * DepartureRendererFactory. When no group remains, a single placeholder row is reported instead.
 */
package de.talnolor.widget.departurelist;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import de.talnolor.EntryAggregations;
import de.talnolor.EntryAggregation;
import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.data.StopTable;
import de.talnolor.utils.DepartureGroupComparator;
import de.talnolor.widget.departurerow.DepartureRendererFactory;
import de.talnolor.widget.services.NearbyDeparturesWidgetReceiver;
import de.talnolor.widget.utils.NearbyWidgetHelper;
import de.talnolor.widget.utils.NearbyDeparturesStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@TargetApi(16)
public class NearbyDeparturesFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;
    private final int widgetId;
    /**
     * The same list instance is cleared and refilled on every data change.
     */
    private final List<EntryAggregation> departures;
    private final NearbyDeparturesStore settings;

    /**
     * Row size in pixels handed to the renderer; the width is the widget width minus the left and
     * right padding.
     */
    private int itemWidth;
    private int itemHeight;

    public NearbyDeparturesFactory(Context context, int widgetId) {
        this.context = context;
        this.widgetId = widgetId;
        departures = new ArrayList<>();
        settings = new NearbyDeparturesStore(context);
        // Dimensions are loaded here as well, so they are set before the first data change.
        loadDimensions();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        loadDepartures();
        sortDepartures();
        // Dimensions are reloaded after each data change, so a resized widget gets rows of its new
        // size.
        loadDimensions();
    }

    private void loadDepartures() {
        departures.clear();
        StopTable stationTable = settings.getStationTable(widgetId);
        int mFilter = settings.getFilter(widgetId);
        if (stationTable != null) {
            for (EntryAggregation aggregation : EntryAggregations.collectEntries(stationTable)) {
                // skip groups whose product class is not part of the filter
                if (mFilter > 0 && (mFilter & aggregation.getFirstEntry().getProductClass()) == 0) {
                    continue;
                }
                departures.add(aggregation);
            }
        }
    }

    private void sortDepartures() {
        DepartureGroupComparator sortBy = new DepartureGroupComparator();
        sortBy.setGroupedSorting(true);
        // Countdown mode reads the same setting key as GroupedDepartureRenderer, so the sort order
        // and the displayed times follow the same mode.
        sortBy.setCountdownMode(AppSettings.getInstance().getBoolean("WIDGET_NEARBY_DEPARTURES_COUNTDOWN_DEPARTURES", false));
        Collections.sort(departures, sortBy);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        // With no departures, one row is still reported so that getViewAt can return a placeholder
        // in its place.
        return hasDepartures() ? departures.size() : 1;
    }

    private boolean hasDepartures() {
        return departures != null && !departures.isEmpty();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews view = null;
        if (hasDepartures()) {
            view = createItemView(position);
        } else if (settings.hasStationTable(widgetId)) {
            view = createNoJourneyView();
        }
        return view;
    }

    private RemoteViews createItemView(int position) {
        RemoteViews view = null;
        // A position at or past the end of the list yields null.
        if (position < departures.size()) {
            view = new RemoteViews(context.getPackageName(), R.layout.haf_widget_departure_grouped);
            DepartureRendererFactory.getRenderer(context).render(view, departures.get(position).entries,
                    itemWidth, itemHeight);
            Intent intent = new Intent(context, NearbyDeparturesWidgetReceiver.class);
            intent.setAction("widget.nearbydepartures.open.stationtable");
            intent.putExtra("widget.nearbystations.id", widgetId);
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            // The fill-in intent adds the receiver, action and widget id to whatever
            // pending-intent template the collection view has.
            view.setOnClickFillInIntent(R.id.haf_widget_departure_grouped, intent);
        }
        return view;
    }

    private RemoteViews createNoJourneyView() {
        return new RemoteViews(context.getPackageName(), R.layout.haf_widget_nearbydepartures_no_journey_for_filter_view);
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are used: the grouped departure row and the no-journey placeholder.
        return 2;
    }

    @Override
    public long getItemId(int i) {
        // Every item has id 0, consistent with hasStableIds returning false.
        return 0L;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    private void loadDimensions() {
        itemWidth = NearbyWidgetHelper.getWidgetWidth(context, widgetId);
        itemWidth -= context.getResources().getDimensionPixelSize(R.dimen.haf_widget_padding_left_right) * 2;
        itemHeight = NearbyWidgetHelper.getWidgetSize(context, widgetId);
    }

}
