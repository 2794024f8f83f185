/*
 * Five-constant enum whose JSON names equal their constant names, so toString and fromValue
 * round-trip: fromValue(C.toString()) returns C.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCILocationType {

    @SerializedName("S")
    S("S"),

    @SerializedName("A")
    A("A"),

    @SerializedName("P")
    P("P"),

    @SerializedName("C")
    C("C"),

    @SerializedName("ALL")
    ALL("ALL");

    private final String value;

    HCILocationType( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * The lookup is an exact HashMap hit on the wire string. "ALL" works, but "all", a trimmed
     * variant or null throws IllegalArgumentException.
     */
    public static HCILocationType fromValue( String value ) {
        HCILocationType constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    /**
     * The map is filled once in the static block below, after all five constants exist, and is
     * only read afterwards.
     */
    private static Map<String, HCILocationType> constants = new HashMap<String, HCILocationType>();

    static {
        for ( HCILocationType c : values() ) {
            constants.put( c.value, c );
        }
    }

}
