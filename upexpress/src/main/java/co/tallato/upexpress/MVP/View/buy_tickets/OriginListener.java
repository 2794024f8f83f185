/*
 * Spinner selection listener that redeclares both AdapterView callbacks, so implementers must
 * handle item selection and nothing selected.
 */
package co.tallato.upexpress.MVP.View.buy_tickets;

import android.view.View;
import android.widget.AdapterView;

public interface OriginListener extends AdapterView.OnItemSelectedListener {
    @Override
    void onItemSelected(AdapterView<?> parent, View view, int position, long id);

    @Override
    void onNothingSelected(AdapterView<?> parent);
}
