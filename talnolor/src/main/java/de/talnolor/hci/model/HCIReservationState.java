/*
 * Five-constant enum bound to the letters "B", "F", "S", "N" and "U". The same letters are stored
 * for toString and fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIReservationState {

    @SerializedName("B")
    B("B"),

    @SerializedName("F")
    F("F"),

    @SerializedName("S")
    S("S"),

    @SerializedName("N")
    N("N"),

    @SerializedName("U")
    U("U");

    private final String value;

    HCIReservationState( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * The lookup is exact and case-sensitive: "N" returns N, while "n", any unlisted letter or
     * null throws IllegalArgumentException with the input as its message.
     */
    public static HCIReservationState fromValue( String value ) {
        HCIReservationState constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    /**
     * The map is declared before the static block that fills it, so it is non-null when that block
     * runs.
     */
    private static Map<String, HCIReservationState> constants = new HashMap<String, HCIReservationState>();

    static {
        for ( HCIReservationState c : values() ) {
            constants.put( c.value, c );
        }
    }

}
