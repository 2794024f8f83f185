package co.tallato.MVP.View.buy_tickets;

import android.widget.AdapterView;

/**
 * Listener of the origin spinner.
 */
public interface OriginListener extends AdapterView.OnItemSelectedListener {
}
