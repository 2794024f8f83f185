package de.talnolor.ui.stationtable.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.DateTime;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.StopEntry;
import de.talnolor.data.StopTable;
import de.talnolor.stationtable.grouping.StopEntryCollector;
import de.talnolor.ui.stationtable.view.StationTableDateEntryView;
import de.talnolor.ui.stationtable.view.StationTableHost;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.utils.DateFormatStyle;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.StopEntryComparator;
import de.talnolor.utils.StopEntryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adapter, der die Liste der angefragten Haltestellen in den Abfahrtstafel anzuzeigen hat.
 */
public class StationTableAdapter extends BaseAdapter {

    protected AppEnvironment env;
    protected boolean arrival;
    protected boolean detailed;

    /**
     * Holds String date labels and StopEntry items mixed together. getItemViewType and getView
     * tell them apart by type.
     */
    protected ArrayList<Object> rows = new ArrayList<Object>();

    private StationTableHost tableView;

    /**
     * Map, um den Expand/Collapse-Zustand pro StopEntry zu merken, obwohl die StopEntries und die zugehörigen Views
     * wiederverwendet bzw. nacheinander in mehreren Views angezeigt werden.
     */
    Map<StopEntry, Boolean> expandStates = new HashMap<StopEntry, Boolean>();

    /**
     * Klasse, die auf das Expand/Collapse-Ereignis in einer View reagiert, um
     * den Zustand in der expandStates-Map speichern zu können.
     */
    private ExpandStateHandler expandStateHandler = new ExpandStateHandler(this);

    /**
     * Map, die für jede ExpandView einen ContentProvider beinhaltet, damit
     * dieser nicht jedes Mal neu erzeugt werden muss.
     */
    private HashMap<ExpandView, StationTableEntryContentProvider> contentProviders = new HashMap<ExpandView, StationTableEntryContentProvider>();

    /**
     * Zustandsklasse für das Expanden/Collapsen
     */
    ExpandState expandState = new ExpandState(false);

    /**
     * One RowState shared by every row's content provider. notifyDataSetChanged resets its mode to
     * 0.
     */
    private RowState groupState = new RowState(0);

    /**
     * Map, um pro ExpandView ein RowState-Objekt vorzuhalten
     */
    private HashMap<ExpandView, RowState> rowStates = new HashMap<ExpandView, RowState>();
    private StopEntryComparator sorter;
    private List<StopEntry> entries;
    private StopTable stopTable;
    private int groupIndex;
    private StopEntryCollector entryCollector = new StopEntryCollector();
    private boolean flightInfo;

    /**
     * Erzeugt einen StationTableAdapter,
     *
     * @param env   Umgebungsobjekt
     */
    public StationTableAdapter(AppEnvironment env, StationTableHost tableView) {
        this.env = env;
        sorter = new StopEntryComparator();
        this.tableView = tableView;
    }

    /**
     * Rebuilds the rows at once with the new group index.
     */
    public void setGroupIndex(final int groupIndex) {
        this.groupIndex = groupIndex;
        rebuild();
    }

    /**
     * Collects, sorts, sets the host flags, then rebuilds the rows. A date label comes before the
     * first entry and before any entry whose scheduled day is later than the last label's day.
     * Example: entries on days 5, 5, 6 give label 5, entry, entry, label 6, entry. An entry on an
     * earlier day gets no label of its own.
     */
    private void rebuild() {
        entries = entryCollector.collect(stopTable, groupIndex);
        sortEntries(entries);

        // The flags are computed over all collected entries, including those the filter hides.
        tableView.setEntryFlags(hasUnmatched(entries), hasTimes(entries));

        rows.clear();

        // fill list of rows
        Iterator<StopEntry> iter = entries.iterator();
        if (iter.hasNext()) {
            StopEntry currentEntry = iter.next();
            DateTime firstDate = new DateTime(
                    currentEntry.getDate().getDay(),
                    arrival ? currentEntry.getStop().getScheduledArrivalTime() : currentEntry.getStop().getScheduledDepartureTime());

            rows.add(TalnolorTextFormatter.formatDateWithStyle(env.getContext(), firstDate, true,
                    DateFormatStyle.NORMAL));
            rows.add(currentEntry);
            while (iter.hasNext()) {
                currentEntry = iter.next();

                DateTime date = new DateTime(
                        currentEntry.getDate().getDay(),
                        arrival ? currentEntry.getStop().getScheduledArrivalTime() : currentEntry.getStop().getScheduledDepartureTime());

                if (date.getDay() > firstDate.getDay()) {
                    rows.add(TalnolorTextFormatter.formatDateWithStyle(env.getContext(), date, true, DateFormatStyle.NORMAL));
                    firstDate = date;
                }
                rows.add(currentEntry);
            }
        }
    }

    /**
     * Setzt die übergebenen Haltestellendaten.
     *
     * @param stopTable Haltestellendaten
     */
    public void setStopTable(StopTable stopTable) {
        // A null table is ignored and the current rows stay. A new table drops the expand states
        // and the cached providers before rebuilding.
        if (stopTable != null) {
            clearAll();
            this.stopTable = stopTable;
            rebuild();
        }
    }

    /**
     * Sortiert die Liste der StopEntries.
     *
     * @param entries Liste der StopEntry-Objekte
     */
    private void sortEntries(List<StopEntry> entries) {
        sorter.setArrival(arrival);
        sorter.setDetailed(detailed);
        Collections.sort(entries, sorter);
    }

    /**
     * Löscht den kompletten Inhalt.
     */
    public void clearAll() {
        this.rows.clear();
        this.expandStates.clear();
        this.contentProviders.clear();
        this.rowStates.clear();
    }

    /**
     * Setzt die Darstellung der Zeiten entweder auf Abfahrt oder Ankunft
     *
     * @param arrival the arrival to set
     */
    public void setArrival(boolean arrival) {
        // Does not rebuild. The new direction takes effect at the next setDetailed, setGroupIndex
        // or setStopTable.
        this.arrival = arrival;
    }

    /**
     * Setzt die Darstellung der Zeiten auf Soll oder Ist-Zeit
     *
     * @param detailed the detailed to set
     */
    public void setDetailed(boolean detailed) {
        // Rebuilds, which also re-sorts using the current arrival value.
        this.detailed = detailed;
        rebuild();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        return rows.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is a StopEntry, 1 is a String date label, 2 is anything else. Keep this in sync with
        // getViewTypeCount and getView.
        return (getItem(position) instanceof StopEntry) ? 0 : ((getItem(position) instanceof String) ? 1 : 2);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;

        Object item = getItem(position);

        // this is a date label
        if (getItemViewType(position) == 1) {
            // A recycled view can be reused as a date view because the list only passes back views
            // of the same type.
            view = convertView == null ? new StationTableDateEntryView(parent.getContext()) : convertView;
            StationTableDateEntryView dateView = (StationTableDateEntryView) view;
            dateView.setDate((String) item);
        }
        // this is a stop entry --> create expandable view
        else {
            ExpandView expandView;
            StationTableEntryContentProvider contentProvider = null;

            // Zustand des Eintrags ermitteln
            boolean expanded = false;
            // An entry that was never toggled shows collapsed.
            if (item instanceof StopEntry && expandStates.containsKey(item)) {
                expanded = expandStates.get(item);
            }

            // ContentProvider ermitteln (falls View vorhanden)
            if (convertView != null) {
                expandView = (ExpandView) convertView;
                contentProvider = contentProviders.get(expandView);
            } else {
                expandView = null;
            }

            // View und ContentProvider ggf. neu anlegen
            if (convertView == null || contentProvider == null) {
                expandView = new ExpandView(env.getContext());
                rowStates.put(expandView, new RowState(0));
                contentProvider = new StationTableEntryContentProvider();
                if (flightInfo) {
                    contentProvider.setFlightInfo();
                }
                contentProviders.put(expandView, contentProvider);
            }

            expandView.setContentDividerMode(de.talnolor.ui.view.DividerMode.NEVER);
            expandView.setTitleDividerMode(de.talnolor.ui.view.DividerMode.NEVER);
            expandView.setLastDividerMode(de.talnolor.ui.view.DividerMode.NEVER);

            // Tag setzen und Listener registrieren
            expandView.setTag(item);
            expandView.addExpandListener(expandStateHandler);

            // Werte des ContentProviders setzen
            boolean differentStation = !stopTable.getRequest().getStation().getName().equals(
                    ((StopEntry) item).getStop().getLocation().getName());
            contentProvider.bind(env, expandView, (StopEntry) item, arrival, detailed, expanded, differentStation);
            // expandState and groupState are shared by all rows. rowState belongs to this view
            // only.
            contentProvider.expandState = expandState;
            contentProvider.groupState = groupState;
            contentProvider.rowState = rowStates.get(expandView);
            expandView.setProvider(contentProvider);

            view = expandView;
        }
        return view;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Date labels cannot be clicked. Every other row can.
        return getItemViewType(position) != 1;
    }

    public void enableFlightInfo() {
        flightInfo = true;
    }

    /**
     * Führt ein verzögertes Nachfüllen der Adapter-Items durch.
     */
    public void notifyDataSetChangedDelayed() {
        // The delayed flag is set before the immediate refresh so that refresh sees it.
        // DelayedNotifyRunnable is posted on the decor view to run after 200 ms.
        expandState.delayed = true;

        super.notifyDataSetChanged();

        View view = env.getApp().getWindow().getDecorView();

        view.postDelayed(new DelayedNotifyRunnable(this), 200);
    }

    @Override
    public void notifyDataSetChanged() {
        // A plain refresh clears the delayed flag and resets the shared group mode to 0 before
        // redrawing.
        expandState.delayed = false;
        groupState.mode = 0;

        super.notifyDataSetChanged();

        // nochmals alles auffrischen
        super.notifyDataSetChanged();
    }

    /**
     * True as soon as one entry fails the host's current filter.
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
     * True if any entry has a realtime time of 0 or more for the chosen direction. A negative
     * value counts as no realtime time.
     */
    private boolean hasTimes(List<StopEntry> result) {
        for (StopEntry entry : result) {
            ProductInfo prodInfo = entry.getStop();
            if ((arrival) ? (prodInfo.getRealtimeArrivalTime() >= 0) : (prodInfo.getRealtimeDepartureTime() >= 0)) {
                return true;
            }
        }
        return false;
    }

}
