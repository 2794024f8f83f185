/*
 * Section types with their wire strings. Each constant's @SerializedName, which Gson uses, matches
 * the value that fromValue and toString use, so both paths agree.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIConSectionType {

    @SerializedName("JNY")
    JNY("JNY"),

    @SerializedName("WALK")
    WALK("WALK"),

    @SerializedName("TRSF")
    TRSF("TRSF"),

    @SerializedName("BIKE")
    BIKE("BIKE"),

    @SerializedName("KISS")
    KISS("KISS"),

    @SerializedName("PARK")
    PARK("PARK"),

    @SerializedName("TAXI")
    TAXI("TAXI"),

    @SerializedName("DEVI")
    DEVI("DEVI"),

    @SerializedName("CHKI")
    CHKI("CHKI"),

    @SerializedName("CHKO")
    CHKO("CHKO");

    private final String value;

    HCIConSectionType( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup; an unknown string, and also null, throws
     * IllegalArgumentException carrying the input.
     */
    public static HCIConSectionType fromValue( String value ) {
        HCIConSectionType constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    private static Map<String, HCIConSectionType> constants = new HashMap<String, HCIConSectionType>();

    static {
        // Runs after every constant exists, since enum constants are created before the other
        // static members.
        for ( HCIConSectionType c : values() ) {
            constants.put( c.value, c );
        }
    }

}
