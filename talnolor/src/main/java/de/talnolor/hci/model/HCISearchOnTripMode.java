/*
 * Two-constant enum bound to "JI" and "RC" through @SerializedName, with fromValue mapping those
 * strings back to constants.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCISearchOnTripMode {

    @SerializedName("JI")
    JI("JI"),

    @SerializedName("RC")
    RC("RC");

    private final String value;

    HCISearchOnTripMode( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * The match is exact: "RC" returns RC, while "rc" or null throws IllegalArgumentException, and
     * Gson's adapter would give null for unknown input.
     */
    public static HCISearchOnTripMode fromValue( String value ) {
        HCISearchOnTripMode constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    private static Map<String, HCISearchOnTripMode> constants = new HashMap<String, HCISearchOnTripMode>();

    static {
        for ( HCISearchOnTripMode c : values() ) {
            constants.put( c.value, c );
        }
    }

}
