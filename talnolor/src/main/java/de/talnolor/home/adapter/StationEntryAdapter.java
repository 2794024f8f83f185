/*
 * Lists the departures of one stop table in a ListView, one row per departure or one row per
 * aggregation of departures grouped by product group masks. setData fills the raw and grouped
 * lists. rebuildVisibleIndices then maps list positions onto indices of whichever list is in use,
 * keeping entries that pass the product filter up to the limit. getItem and getView reach entries
 * only through that index list.
 */
package de.talnolor.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.talnolor.AggregationOptions;
import de.talnolor.EntryAggregation;
import de.talnolor.EntryAggregations;
import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.StopEntry;
import de.talnolor.data.StopTable;
import de.talnolor.ui.stationtable.view.StationTableEntryGroupedCompactView;
import de.talnolor.ui.stationtable.view.StationTableEntryView;
import de.talnolor.utils.ProductGroupList;
import de.talnolor.utils.StationTableUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StationEntryAdapter extends BaseAdapter {

    private ProductGroupList productGroups;

    private int filterMask;

    private Context context;

    private List<StopEntry> departures;

    /**
     * Filled only in grouped mode.
     */
    private List<EntryAggregation> groupedEntries;

    /**
     * Indices into groupedEntries or departures, depending on grouped, of the entries that pass
     * the filter.
     */
    private List<Integer> visibleIndices;

    private boolean grouped, showPlatform;

    private int limit = Integer.MAX_VALUE; // show all by default

    public StationEntryAdapter(Context context, boolean grouped, boolean showPlatform) {
        departures = new ArrayList<>();
        groupedEntries = new ArrayList<>();
        visibleIndices = new ArrayList<>();

        this.context = context;
        this.grouped = grouped;
        this.showPlatform = showPlatform;

        productGroups = new ProductGroupList(context, R.array.haf_prodgroups_nearby_departures);
    }

    /**
     * Passing null empties the adapter. Grouping allows partial groups and allows overlap only
     * when platforms are shown; the map's lists are flattened and then sorted by the aggregations'
     * natural order.
     */
    public synchronized void setData(StopTable list) {
        departures.clear();
        groupedEntries.clear();

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                departures.add(list.getEntry(i));
            }

            if (grouped) {
                AggregationOptions options = new AggregationOptions()
                        .setAllowPartial(true)
                        .setAllowOverlap(showPlatform);

                for (Map.Entry entry : EntryAggregations.groupByMask(productGroups.getMasks(), departures, options).entrySet()) {
                    for (int i = 0; i < ((List) entry.getValue()).size(); i++) {
                        groupedEntries.add((EntryAggregation) ((List) entry.getValue()).get(i));
                    }
                }

                Collections.sort(groupedEntries);
            }
        }

        rebuildVisibleIndices();

        notifyDataSetChanged();
    }

    /**
     * Does not notify the list; the result tells the caller whether any entry is left.
     */
    public synchronized boolean setFilter(int filterMask) {
        this.filterMask = filterMask;
        rebuildVisibleIndices();
        return this.visibleIndices.size() > 0;
    }

    public int getFilter() {
        return filterMask;
    }

    /**
     * Filter 0 keeps every entry; otherwise an entry is kept when its product mask shares a bit
     * with the filter, as mask 2 does with filter 6. A grouped row is judged by its first entry,
     * and collection stops once limit indices are kept.
     */
    private void rebuildVisibleIndices() {
        visibleIndices.clear();
        int count = grouped ? groupedEntries.size() : departures.size();

        for (int i = 0; i < count; i++) {
            int productMask = grouped ? groupedEntries.get(i).getFirstEntry().getProductMask() : departures.get(i).getProductMask();
            if (filterMask == 0 || (productMask & filterMask) != 0) {
                visibleIndices.add(i);
            }
            if (visibleIndices.size() >= limit) {
                break;
            }
        }
    }

    /**
     * Does not rebuild the indices. getCount applies a lower limit at once, while a higher one
     * needs setData or setFilter to collect more entries.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public int getCount() {
        return Math.min(visibleIndices.size(), limit);
    }

    @Override
    public Object getItem(int position) {
        int index = visibleIndices.get(position);
        return grouped ? groupedEntries.get(index) : departures.get(index);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the data or the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Convert views are reused as they are; the instanceof checks below fill only a view of
        // the matching kind.
        if (v == null) {
            if (grouped) {
                v = LayoutInflater.from(context).inflate(R.layout.haf_view_stationtable_entry_grouped_compact_view, null);
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.haf_view_stationtable_entry_view, null);
            }
        }

        int index = visibleIndices.get(position);

        if (grouped && v instanceof StationTableEntryGroupedCompactView) {
            StationTableEntryGroupedCompactView edv = (StationTableEntryGroupedCompactView) v;
            // The width is measured over all entries of the group and passed on to setEntries.
            int providerEntryCountWidth = StationTableUtils.measureEntries(groupedEntries.get(index).entries, true);
            edv.setEntries(groupedEntries.get(index).entries, true, showPlatform, providerEntryCountWidth, new DateTime(), false);
        } else if (v instanceof StationTableEntryView) {
            ((StationTableEntryView) v).setEntry(departures.get(index), true, showPlatform, false);
        }

        return v;
    }

}
