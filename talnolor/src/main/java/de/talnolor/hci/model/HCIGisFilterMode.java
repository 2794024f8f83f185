/*
 * Enum of the five codes U, FB, F, B and T, each serialized by Gson under the same string and
 * returned by toString. fromValue turns a code back into its constant through a map filled in the
 * static block.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIGisFilterMode {

    @SerializedName("U")
    U("U"),

    @SerializedName("FB")
    FB("FB"),

    @SerializedName("F")
    F("F"),

    @SerializedName("B")
    B("B"),

    @SerializedName("T")
    T("T");

    private final String value;

    HCIGisFilterMode( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * "FB" returns FB; "fb", "X" or null throw IllegalArgumentException carrying the rejected
     * value.
     */
    public static HCIGisFilterMode fromValue( String value ) {
        HCIGisFilterMode constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    private static Map<String, HCIGisFilterMode> constants = new HashMap<String, HCIGisFilterMode>();

    static {
        for ( HCIGisFilterMode c : values() ) {
            constants.put( c.value, c );
        }
    }

}
