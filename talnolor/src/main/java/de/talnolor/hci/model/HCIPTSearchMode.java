/*
 * Three-constant enum bound to "NORM", "FRST" and "LAST" through @SerializedName, with fromValue
 * mapping those strings back to constants.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIPTSearchMode {

    @SerializedName("NORM")
    NORM("NORM"),

    @SerializedName("FRST")
    FRST("FRST"),

    @SerializedName("LAST")
    LAST("LAST");

    private final String value;

    HCIPTSearchMode( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * Only those three exact strings succeed. Anything else, null included, throws
     * IllegalArgumentException, while Gson's own adapter would give null for an unknown string.
     */
    public static HCIPTSearchMode fromValue( String value ) {
        HCIPTSearchMode constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    /**
     * This map must be declared before the static block below, which fills it.
     */
    private static Map<String, HCIPTSearchMode> constants = new HashMap<String, HCIPTSearchMode>();

    static {
        for ( HCIPTSearchMode c : values() ) {
            constants.put( c.value, c );
        }
    }

}
