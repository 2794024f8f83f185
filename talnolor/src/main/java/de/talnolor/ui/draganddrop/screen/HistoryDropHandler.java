package de.talnolor.ui.draganddrop.screen;

import de.talnolor.data.Location2;
import de.talnolor.history.provider.HistoryProvider;

/**
 * Hands a chosen location to the history provider of the request form, with the code the
 * location pickers use.
 */
public class HistoryDropHandler implements DropHandler {
    private final HistoryProvider provider;

    public HistoryDropHandler(HistoryProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onLocationDropped(Location2 location) {
        if (provider != null) {
            provider.select(location, 0x2710);
        }
    }
}
