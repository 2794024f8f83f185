/*
 * Lists the departures or arrivals of a stop table grouped by product group. rebuild collects the
 * entries for the current group index, sorts them, aggregates them under the product group masks,
 * and turns the aggregations into display items. A display item is either a group header or a row
 * for one aggregation. It also reports to the host whether any entry fails its filter and whether
 * any entry has real-time times. setStopTable, setGroupIndex and setDetailed trigger rebuild, but
 * setArrival does not, so arrival must be set before one of the others for it to take effect.
 */
package de.talnolor.ui.stationtable.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.AggregationOptions;
import de.talnolor.DisplayItem;
import de.talnolor.EntryAggregation;
import de.talnolor.EntryAggregations;
import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.StopEntry;
import de.talnolor.data.StopTable;
import de.talnolor.stationtable.grouping.StopEntryCollector;
import de.talnolor.ui.stationtable.view.StationTableEntryGroupedView;
import de.talnolor.ui.stationtable.view.StationTableHost;
import de.talnolor.utils.ProductGroupList;
import de.talnolor.utils.ProductIcons;
import de.talnolor.utils.StopEntryComparator;
import de.talnolor.utils.StopEntryHelper;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.List;

/**
 * Adapter, der die Liste der angefragten Haltestellen in einer gruppierten Darstellung anzuzeigen hat.
 */
public class StationTableGroupedAdapter extends BaseAdapter {
    private AppEnvironment env;
    private boolean arrival;
    private boolean detailed;
    /**
     * Stays null until the first rebuild. getCount reports 0 meanwhile, and the other list methods
     * expect it to be filled.
     */
    private List<DisplayItem> displayItems;
    private StationTableHost tableView;
    private StopTable stopTable;
    private final ProductGroupList productGroups;
    /**
     * The masks of the product groups from the resource array, passed to groupByMask as grouping
     * keys.
     */
    private int[] groupIndices;
    /**
     * Static, so it is shared by all instances and overwritten with the current resource value by
     * each construction.
     */
    private static int headerIconMaxHeight;
    private int groupIndex;
    private StopEntryComparator sorter;
    private StopEntryCollector entryCollector = new StopEntryCollector();

    /**
     * Erzeugt einen StationTableGroupedAdapter,
     *
     * @param env   Umgebungsobjekt
     */
    public StationTableGroupedAdapter(AppEnvironment env, StationTableHost tableView) {
        this.env = env;
        sorter = new StopEntryComparator();
        productGroups = new ProductGroupList(env.getContext(), R.array.haf_prodgroups_stationtable);
        groupIndices = productGroups.getMasks();
        this.tableView = tableView;
        headerIconMaxHeight = env.getContext().getResources().getDimensionPixelSize(R.dimen.haf_stationtable_header_prodicon_maxheight);
    }

    public void setGroupIndex(final int groupIndex) {
        this.groupIndex = groupIndex;
        rebuild();
    }

    /**
     * Every call recomputes the display items from scratch out of stopTable and groupIndex.
     * Callers still have to notify the list view themselves.
     */
    private void rebuild() {
        List<StopEntry> entries = entryCollector.collect(stopTable, groupIndex);
        sortEntries(entries);

        AggregationOptions options = null;

        // Only when STATION_TABLE_SORT_GROUP_ENTRIES_CHRONOLOGICAL is enabled are options built:
        // partial aggregations are allowed in arrival mode, and overlap is allowed when
        // STATION_TABLE_SORT_GROUP_ENTRIES_USE_RT is set. Otherwise null options are passed.
        if (AppConfig.getInstance().getBoolean("STATION_TABLE_SORT_GROUP_ENTRIES_CHRONOLOGICAL", false)) {
            options = new AggregationOptions()
                    .setAllowPartial(arrival)
                    .setAllowOverlap(AppConfig.getInstance().getBoolean("STATION_TABLE_SORT_GROUP_ENTRIES_USE_RT", false));
        }

        AbstractMap<Integer, List<EntryAggregation>> aggregations = EntryAggregations.groupByMask(groupIndices, entries, options);

        displayItems = EntryAggregations.toDisplayItems(aggregations, arrival);

        // The flags are computed over all collected entries, not over the display items.
        tableView.setEntryFlags(hasUnmatched(entries), hasTimes(entries));
    }

    /**
     * Setzt die Daten.
     *
     * @param stopTable Haltestellendaten
     */
    public void setStopTable(StopTable stopTable) {
        // There is no null check here, unlike the ungrouped adapter's setStopTable.
        this.stopTable = stopTable;
        rebuild();
    }

    /**
     * Sortiert die Liste der StopEntries.
     *
     * @param entries Liste der StopEntry-Objekte
     */
    private void sortEntries(List<StopEntry> entries) {
        // The comparator receives the current arrival and detailed values on every sort, so a
        // change made through setArrival is applied at the next rebuild.
        sorter.setArrival(arrival);
        sorter.setDetailed(detailed);
        Collections.sort(entries, sorter);
    }

    /**
     * Inflates a new header view on every call; header rows never reuse a convertView. The key
     * Integer.MAX_VALUE marks the default group, which shows the default group name and the
     * "unknown" product icon. Any other key takes its name and product code from productGroups.
     */
    @SuppressLint("InflateParams")
    private View createGroupHeader(Integer group) {

        View view = LayoutInflater.from(env.getContext()).inflate(R.layout.haf_view_stationtable_entry_group_header, null);

        ImageView productImage = (ImageView) view.findViewById(R.id.image_product_icon);
        TextView lineText = (TextView) view.findViewById(R.id.text_line_name);

        ProductIcons icons;

        if (!group.equals(Integer.MAX_VALUE)) {

            lineText.setText(productGroups.getGroupName(group));
            lineText.setContentDescription(env.getContext().getString(R.string.haf_descr_header_suffix, productGroups.getGroupName(group)));

            int cssCode = productGroups.getProductCode(group);
            icons = new ProductIcons(env.getContext(), cssCode);
        } else {
            lineText.setText(R.string.haf_stationtable_group_default_name);
            lineText.setContentDescription(env.getContext().getString(R.string.haf_descr_header_suffix,
                    env.getContext().getString(R.string.haf_stationtable_group_default_name)));
            icons = new ProductIcons(env.getContext(), "unknown");
        }

        // The icon is scaled to at most headerIconMaxHeight pixels.
        productImage.setImageBitmap(icons.getScaledBitmap(headerIconMaxHeight));

        return view;
    }

    @Override
    public int getCount() {
        return displayItems == null ? 0 : displayItems.size();
    }

    /**
     * A header row returns its Integer group key. An entry row returns the aggregation's entry at
     * the index found by findCurrentIndex, or its first entry when -1 comes back. For example, a
     * result of -1 for a three-entry aggregation yields entries.get(0).
     */
    @Override
    public Object getItem(int position) {
        final EntryAggregation aggregation = displayItems.get(position).entry;
        if (aggregation == null) {
            return displayItems.get(position).groupKey;
        }
        int firstEntryIndex = StopEntryHelper.findCurrentIndex(aggregation.entries, arrival);
        if (firstEntryIndex == -1) {
            firstEntryIndex = 0;
        }

        return aggregation.entries.get(firstEntryIndex);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row whose groupKey differs from Integer.MIN_VALUE is a header. MIN_VALUE marks an
        // entry row, whose entry aggregation is displayed.
        View result;

        // group header
        if (displayItems.get(position).groupKey != Integer.MIN_VALUE) {
            result = createGroupHeader(displayItems.get(position).groupKey);
        }
        // this is a stop entry --> create expandable view
        else {
            StationTableEntryGroupedView entryView;
            // Only a StationTableEntryGroupedView is reused. The instanceof check also rejects
            // null, and header views never qualify.
            if (convertView != null && convertView instanceof StationTableEntryGroupedView) {
                entryView = (StationTableEntryGroupedView) convertView; // reuse view
            } else {
                entryView = (StationTableEntryGroupedView) LayoutInflater
                        .from(parent.getContext()).inflate(R.layout.haf_view_stationtable_entry_grouped_view, parent,
                        false);
            }

            // Unlike in getItem, a -1 result is passed on to the view unchanged.
            int selectEntryIndex = StopEntryHelper.findCurrentIndex(displayItems.get(position).entry.entries, arrival);

            // The first entry's stop location is compared by name with the requested station, so
            // an entry row needs at least one entry.
            boolean differentStation = !stopTable.getRequest().getStation().getName().equals(
                    displayItems.get(position).entry.entries.get(0).getStop().getLocation().getName());
            entryView.setEntries(displayItems.get(position).entry.entries, arrival, detailed, selectEntryIndex,
                    tableView.getFilter(), differentStation);
            result = entryView;
        }
        return result;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only entry rows can be selected. Header rows are disabled, which is why
        // areAllItemsEnabled returns false.
        return displayItems.get(position).groupKey == Integer.MIN_VALUE;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @param arrival the arrival to set
     */
    public void setArrival(boolean arrival) {
        // Only stores the value. The display items are recomputed with it on the next call to
        // setDetailed, setGroupIndex or setStopTable.
        this.arrival = arrival;
    }

    /**
     * @param detailed the detailed to set
     */
    public void setDetailed(boolean detailed) {
        this.detailed = detailed;
        rebuild();
    }

    /**
     * Returns true as soon as one entry fails the host's current filter for the current arrival
     * mode, and false for an empty list.
     */
    private boolean hasUnmatched(List<StopEntry> result) {
        for (StopEntry entry : result) {
            if (!StopEntryHelper.matchesFilter(entry, tableView.getFilter(), arrival)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A real-time value of 0 or more counts as present. For example, a realtime departure time of
     * -1 on every entry gives false in departure mode.
     */
    private boolean hasTimes(List<StopEntry> result) {
        for (StopEntry entry : result) {
            final ProductInfo prodInfo = entry.getStop();
            if ((arrival) ? (prodInfo.getRealtimeArrivalTime() >= 0) : (prodInfo.getRealtimeDepartureTime() >= 0)) {
                return true;
            }
        }
        return false;
    }
}
