/*
 * Enum of the four codes INC, EXC, BIT and UNDEF, each serialized by Gson under the same string
 * and returned by toString. fromValue maps a code back to its constant through a map the static
 * block fills.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyFilterMode {

    @SerializedName("INC")
    INC("INC"),

    @SerializedName("EXC")
    EXC("EXC"),

    @SerializedName("BIT")
    BIT("BIT"),

    @SerializedName("UNDEF")
    UNDEF("UNDEF");

    private final String value;

    HCIJourneyFilterMode( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * "EXC" returns EXC; "exc" or null throw IllegalArgumentException naming the value.
     */
    public static HCIJourneyFilterMode fromValue( String value ) {
        HCIJourneyFilterMode constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    private static Map<String, HCIJourneyFilterMode> constants = new HashMap<String, HCIJourneyFilterMode>();

    static {
        for ( HCIJourneyFilterMode c : values() ) {
            constants.put( c.value, c );
        }
    }

}
