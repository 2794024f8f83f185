/*
 * Handles a pick in the train chooser. It selects the symbol at the clicked position, shows its
 * TrainFlyout, stores its key as selectedKey and redraws the overlay.
 */
package de.talnolor.maps.livemap;

import android.content.DialogInterface;

import de.talnolor.maps.MapSymbol;
import de.talnolor.maps.flyout.TrainFlyout;

import java.util.List;

class TrainChooseListener
    implements android.content.DialogInterface.OnClickListener
{

    final LiveMapClickHandler owner;
    final List trains;

    TrainChooseListener(LiveMapClickHandler owner, List trains)
    {
        this.owner = owner;
        this.trains = trains;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // Positions outside the list, such as the negative button codes of DialogInterface, are
        // ignored.
        if (which < 0 || which >= trains.size())
        {
            return;
        } else
        {
            MapSymbol symbol = (MapSymbol)trains.get(which);
            owner.controller.mapState.setSelectedLocation(null);
            owner.controller.mapState.setFlyout(new TrainFlyout(owner.controller.screen, symbol, owner.controller.mapState, owner.controller.productIcons, owner.controller.markerSelector));
            owner.controller.selectedKey = MapController.keyFor(owner.controller, symbol.getJourney());
            owner.controller.mapOverlay.redraw();
            return;
        }
    }
}
