/*
 * Extends a map hint with a non-null action, which MapHintThreadConsumer runs on a thread while it
 * displays the hint text.
 */
package de.talnolor.maps.overlays;

import android.support.annotation.NonNull;

import de.talnolor.data.TalnolorDataTypes;

public class MapHintRunnable extends MapHint {
    private Runnable action;

    public MapHintRunnable(TalnolorDataTypes.MapHintType mapHintType, String text, @NonNull Runnable action) {
        super(mapHintType, text);
        this.action = action;
    }

    public Runnable getAction() {
        return this.action;
    }
}
