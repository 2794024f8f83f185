package de.talnolor.maps.overlays;

import de.talnolor.data.TalnolorDataTypes;

/**
 * A short text shown over the map, of one hint type.
 */
public class MapHint {
    private final TalnolorDataTypes.MapHintType type;
    private final String text;

    public MapHint(TalnolorDataTypes.MapHintType type, String text) {
        this.type = type;
        this.text = text;
    }

    public TalnolorDataTypes.MapHintType getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
