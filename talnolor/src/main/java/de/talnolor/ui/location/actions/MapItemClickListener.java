/*
 * Opens the offline network map that the user picks from the station's network list.
 */
package de.talnolor.ui.location.actions;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.maps.overlays.OfflineTileSet;
import de.talnolor.maps.screen.NetworkMapScreen;
import de.talnolor.ui.view.ItemClickCallback;
import de.talnolor.utils.AppHelper;

class MapItemClickListener implements ItemClickCallback {
    final StationInfoFragment owner;

    MapItemClickListener(StationInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // A position outside the list yields null, and such a click is ignored.
        OfflineTileSet net = owner.networkList.getNetwork(position);

        if (net != null) {
            // Results from the map screen are routed to the fragment's result target, which is the
            // fragment itself when none was supplied.
            NetworkMapScreen mapScreen = new NetworkMapScreen(owner.talnolorContext, owner.resultTarget, net);
            mapScreen.setTitle(net.getLocalizedName());
            // Tablets show the map screen directly. Phones push it onto the navigation stack with
            // the result target so that back navigation returns here.
            if (AppHelper.isTablet) {
                owner.talnolorContext.getApp().showScreen(mapScreen);
            } else {
                owner.talnolorContext.getApp().pushScreen(mapScreen, owner.resultTarget, 7);
            }
        }
    }
}
