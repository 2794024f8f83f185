package de.talnolor.ui.stationtable.adapter;

import de.talnolor.data.StopEntry;
import de.talnolor.ui.view.ExpandStateCallback;
import de.talnolor.ui.view.ExpandView;

/**
 * Listener, der auf das Expand/Collapse-Ereignis in einer View reagiert, um
 * den Zustand in der expandStates-Map speichern zu können.
 */
class ExpandStateHandler implements ExpandStateCallback {

    final StationTableAdapter adapter;

    ExpandStateHandler(StationTableAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onExpandChanged(ExpandView expandView, boolean expanded) {
        // getView sets the tag to the row's item. Tags that are not a StopEntry are ignored. The
        // state is keyed by the entry, so it follows the entry when the view is recycled.
        Object tag = expandView.getTag();
        if (tag != null && tag instanceof StopEntry) {
            adapter.expandStates.put((StopEntry) tag, expanded);
        }
    }
}
