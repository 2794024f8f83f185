/*
 * Handles taps in the result list by the kind of item tapped. An item that is both a StopEntry and
 * a Journey opens a ScreenContainer for that journey at the entry's stop. Any other item whose row
 * view is an ExpandView has that row toggled.
 */
package de.talnolor.ui.stationtable.view;

import android.view.View;
import android.widget.AdapterView;

import de.talnolor.data.Journey;
import de.talnolor.data.StopEntry;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.lookup.ScreenContainer;
import de.talnolor.ui.view.ExpandView;

/**
 * A tap on an entry opens the run of its journey; an entry without one, or a group row, is
 * expanded or collapsed.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final StationTableResultFragment owner;

    ItemClickListener(StationTableResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof StopEntry && item instanceof Journey) {
            // The container is parented to the root screen when the page is embedded in one, and
            // to the page itself otherwise.
            TalnolorFragment parentScreen = owner.rootScreen != null ? owner.rootScreen : owner;
            ScreenContainer container = new ScreenContainer(owner.talnolorContext, parentScreen, (Journey) item, ((StopEntry) item).getStop());
            owner.talnolorContext.getApp().showScreen(container, owner, 7);
        } else if (view instanceof ExpandView) {
            ((ExpandView) view).toggleExpanded();
        }
    }
}
