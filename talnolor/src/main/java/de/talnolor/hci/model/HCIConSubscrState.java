/*
 * Four one-letter wire values, read by Gson through @SerializedName and by fromValue through the
 * same static map pattern as the other enums here.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIConSubscrState {

    @SerializedName("F")
    F("F"),

    @SerializedName("P")
    P("P"),

    @SerializedName("N")
    N("N"),

    @SerializedName("U")
    U("U");

    private final String value;

    HCIConSubscrState( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * Case-sensitive: only the exact letters resolve, and fromValue("f") or null throws
     * IllegalArgumentException.
     */
    public static HCIConSubscrState fromValue( String value ) {
        HCIConSubscrState constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    private static Map<String, HCIConSubscrState> constants = new HashMap<String, HCIConSubscrState>();

    static {
        for ( HCIConSubscrState c : values() ) {
            constants.put( c.value, c );
        }
    }

}
