/*
 * Opens the station's location page for the page's request parameters, under the root screen when
 * there is one and under the page itself otherwise.
 */
package de.talnolor.ui.stationtable.view;

import android.view.View;

import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.stationtable.screen.StationTablePage;

/**
 * A tap on the station name opens the station's information page.
 */
class NameClickListener implements View.OnClickListener {
    final StationTableResultFragment owner;

    NameClickListener(StationTableResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TalnolorFragment parent = owner.rootScreen != null ? owner.rootScreen : owner;
        TalnolorFragment infoScreen = StationTablePage.createLocationPage(owner.talnolorContext, parent, owner.requestParams);
        // When createLocationPage returns null, the tap does nothing.
        if (infoScreen != null) {
            owner.talnolorContext.getApp().showScreen(infoScreen, parent, 7);
        }
    }
}
