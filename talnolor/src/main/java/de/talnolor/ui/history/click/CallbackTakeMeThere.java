package de.talnolor.ui.history.click;

import android.view.View;

import de.talnolor.data.Location2;
import de.talnolor.history.provider.HistoryProvider;
import de.talnolor.ui.takemethere.view.TakeMeThereCallback;

/**
 * Implementation of a take-me-there callback, that reports back via a callback
 */
public class CallbackTakeMeThere implements TakeMeThereCallback {
    /**
     * The callback for the take-me-there action
     */
    HistoryProvider callback;

    /***
     * Creates a new callback object
     *
     * @param callback The callback for the take-me-there action
     */
    public CallbackTakeMeThere(HistoryProvider callback) {
        this.callback = callback;
    }

    @Override
    public void onTakeMeThere(final View button, final Location2 selectedItem, final String uiSource) {
        // View and uiSource are ignored; only the destination reaches the callback, with the code
        // the location pickers use.
        callback.select(selectedItem, 0x2710);
    }
}
