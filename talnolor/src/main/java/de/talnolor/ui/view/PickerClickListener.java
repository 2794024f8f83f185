package de.talnolor.ui.view;

import android.support.annotation.NonNull;

import de.talnolor.maps.events.LocationSelectEvent;
import de.talnolor.maps.listener.MapEventAdapter;

/**
 * A location chosen on the map tab of a quick input panel goes to the panel's history provider,
 * like a location chosen from its history.
 */
public class PickerClickListener extends MapEventAdapter {
    final QuickInputPanel panel;

    public PickerClickListener(QuickInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onLocationSelected(@NonNull LocationSelectEvent event) {
        if (panel.historyProvider != null && event.getLocation() != null) {
            panel.historyProvider.select(event.getLocation(), 0x2710);
        }
    }
}
