package de.talnolor.ui.view;

import de.talnolor.data.TalnolorDataTypes;

/**
 * Hears a newly chosen sort mode of the connection list.
 */
public interface ConnectionSortModeListener {

    void onSortModeChanged(TalnolorDataTypes.ConnectionSortMode sortMode);
}
