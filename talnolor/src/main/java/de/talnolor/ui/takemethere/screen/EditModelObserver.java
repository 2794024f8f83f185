package de.talnolor.ui.takemethere.screen;

import android.databinding.Observable;

/**
 * Any change of the edited item is shown at once.
 */
class EditModelObserver extends Observable.OnPropertyChangedCallback {
    final TakeMeThereScreen screen;

    EditModelObserver(TakeMeThereScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        screen.runOnUiThread(new BindViewsTask(screen));
    }
}
