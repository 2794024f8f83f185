/*
 * Two-constant enum whose constants F and M serialize to the strings "F" and "M" through
 * @SerializedName. fromValue turns those same strings back into constants.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCILocationState {

    @SerializedName("F")
    F("F"),

    @SerializedName("M")
    M("M");

    private final String value;

    HCILocationState( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * Any string other than exactly "F" or "M", including null, throws IllegalArgumentException.
     * Gson's own enum adapter returns null for such input instead.
     */
    public static HCILocationState fromValue( String value ) {
        HCILocationState constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    /**
     * This map must stay above the static block that fills it, or the block would hit a null map.
     */
    private static Map<String, HCILocationState> constants = new HashMap<String, HCILocationState>();

    static {
        for ( HCILocationState c : values() ) {
            constants.put( c.value, c );
        }
    }

}
