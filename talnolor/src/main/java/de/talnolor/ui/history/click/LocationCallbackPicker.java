package de.talnolor.ui.history.click;

import android.view.View;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.history.provider.HistoryProvider;

/**
 * Listener for a click on a LocationHistoryItemView
 *
 * The event sends the user's choice to the defined callback class
 */
public class LocationCallbackPicker extends LocationHistoryClickListener {

    /**
     * The callback for the selected item
     */
    private HistoryProvider callback;

    /***
     * Creates a new instance
     *
     * @param app The app environment
     * @param callback The callback for the selected item
     */
    public LocationCallbackPicker(AppEnvironment app, HistoryProvider callback) {
        super(app);
        this.callback = callback;
    }

    @Override
    protected void onLocationSelected(View view, Location2 location) {
        // The location goes to the callback with the same code 0x2710 as in
        // LocationCallbackSelector. app is not used here.
        callback.select(location, 0x2710);
    }

}
