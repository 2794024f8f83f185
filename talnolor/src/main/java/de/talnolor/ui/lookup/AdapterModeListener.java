package de.talnolor.ui.lookup;

import de.talnolor.android.ModeListener;

/**
 * Shows the loading bar while the adapter searches online (mode 2).
 */
class AdapterModeListener implements ModeListener {
    final LocationSearchScreen screen;

    AdapterModeListener(LocationSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onModeChanged(int mode) {
        screen.setLoadingState(mode == 2);
    }
}
