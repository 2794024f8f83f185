/*
 * Spinner selection listener that can also be handed a chosen origin and its venue list.
 */
package co.tallato.upexpress.MVP.View.buy_tickets;

import android.widget.AdapterView;

import java.util.ArrayList;

public interface DestinationListener extends AdapterView.OnItemSelectedListener {
    void handleOriginSelection(Object origin, ArrayList<?> venues);
}
