package de.talnolor.maps.overlays;

import android.support.annotation.NonNull;

import de.talnolor.data.TalnolorDataTypes;

/**
 * A hint whose action runs while its text is shown.
 */
public class MapHintRunnable extends MapHint {
    private Runnable action;

    public MapHintRunnable(TalnolorDataTypes.MapHintType mapHintType, String str, @NonNull Runnable runnable) {
        super(mapHintType, str);
        this.action = runnable;
    }

    public Runnable getAction() {
        return this.action;
    }
}
