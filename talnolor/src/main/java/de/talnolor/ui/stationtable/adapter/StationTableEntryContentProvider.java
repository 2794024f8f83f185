package de.talnolor.ui.stationtable.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.StopEntry;
import de.talnolor.ui.expand.InformationExpandListener;
import de.talnolor.ui.stationtable.view.StationTableEntryView;
import de.talnolor.ui.view.ExpandContentProvider;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.ExpandableView;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandContentProvider, der zum Content ein StationTableEntryView zurückliefert.
 */
public class StationTableEntryContentProvider implements ExpandContentProvider {

    /**
     * Umgebungsobjekt
     */
    protected AppEnvironment env;

    /**
     * Zustandsklasse für das Expanden/Collapsen
     */
    public ExpandState expandState;

    /**
     * Gemeinsamer Zustand des Adapters
     */
    public RowState groupState;

    /**
     * Zustand der zugehörigen Zeile
     */
    public RowState rowState;

    private boolean arrival;
    private boolean detailed;
    private boolean expanded;
    private StopEntry entry;
    private ExpandView expandView;
    private StationTableEntryView entryView;
    private boolean differentStation;
    private boolean flightInfo;

    /**
     * {@inheritDoc}
     */
    @Override
    public List<View> getStartViews(ViewGroup parent) {
        // keine Start-Views
        return new ArrayList<View>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<View> getEndViews(ViewGroup parent) {
        // keine End-Views
        return new ArrayList<View>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ViewGroup getContentContainer(ViewGroup parent) {
        return createEntryView(parent);
    }

    /**
     * Setzt die Parameter des Entry-Views.
     *
     * @param env          Umgebungsobjekt
     * @param expandView   ExpandView zum Anzeigen des Entry-Views
     * @param entry        Zu anzuzeigender StopEntry
     * @param arrival      Zu arrival
     * @param detailed     Anzeigen von Soll oder Ist-Zeiten
     * @param expanded     Wenn true, wird die expandView wird expanded, wenn false, collapsed
     * @param differentStation Flag, ob der Eintrag an einer anderen Haltestelle liegt
     */
    public void bind(final AppEnvironment env, final ExpandView expandView, final StopEntry entry, final boolean arrival, final boolean detailed,
                     final boolean expanded, boolean differentStation) {
        // Only stores the values. Nothing is drawn until createEntryView runs.
        this.env = env;
        this.expandView = expandView;
        this.entry = entry;
        this.arrival = arrival;
        this.detailed = detailed;
        this.expanded = expanded;
        this.differentStation = differentStation;
    }

    /**
     * Erzeugt den StationTableEntryView
     *
     * @param parent Container, in dem der Entryview dargestellt wird
     * @return View, die die Daten eines StopEntry-Objekts dargestellt
     */
    public ExpandableView createEntryView(ViewGroup parent) {
        // The entry view is inflated once and reused for later entries. Flight info setup happens
        // only at that first inflation, so setFlightInfo must be called before it; the adapter
        // does so right after creating the provider.
        if (entryView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            entryView = (StationTableEntryView) inflater.inflate(R.layout.haf_view_stationtable_entry_view, null);
            if (flightInfo) {
                entryView.setupForFlightInfoTable();
            }
        }
        // The shared states are copied on every call, because the adapter assigns them after bind.
        entryView.expandState = expandState;
        entryView.groupState = groupState;
        entryView.setEntry(entry, arrival, detailed, differentStation);

        if (expanded) {
            entryView.setRightCommandButtonIcon(R.drawable.haf_ic_collapse);
            entryView.setRightCommandButtonDescription(env.getContext().getString(
                    R.string.haf_descr_information_hide));
        } else {
            // A collapsed entry that cannot expand gets -1 instead of the expand icon resource.
            entryView.setRightCommandButtonIcon(entryView.isExpandable() ? R.drawable.haf_ic_expand : -1);
            entryView.setRightCommandButtonDescription(env.getContext().getString(
                    R.string.haf_descr_information_show));
        }

        // A new listener is attached on every call, bound to the ExpandView currently set by bind.
        entryView.setRightCommandButtonListener(new InformationExpandListener(expandView));
        // The expanded state is applied only after the button matches it.
        expandView.setExpanded(expanded);

        return entryView;
    }

    public void setFlightInfo() {
        flightInfo = true;
    }
}
