package de.talnolor.ui.history.click;

import android.view.View;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.history.provider.HistoryProvider;

/**
 * Listener for a location history entry click.
 *
 * The selected location is passed on to the callback.
 */
public class LocationCallbackSelector extends LocationHistoryClickListener {

    /**
     * The callback for the selected item
     */
    private HistoryProvider callback;

    /***
     * Creates a new instance
     *
     * @param app The the app environment
     * @param callback The callback for the selected item
     */
    public LocationCallbackSelector(AppEnvironment app, HistoryProvider callback) {
        super(app);
        this.callback = callback;
    }

    @Override
    protected void onLocationSelected(View view, Location2 location) {
        // The same code 0x2710 is passed to HistoryProvider.select by LocationCallbackPicker,
        // LocationAdapterClick and CallbackTakeMeThere.
        callback.select(location, 0x2710);
    }

}
