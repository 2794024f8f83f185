/*
 * Six-constant enum whose two-letter JSON names are bound through @SerializedName. The same
 * strings are stored in value, so toString emits the wire name and fromValue reverses it.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCILocationViewMode {

    @SerializedName("TI")
    TI("TI"),

    @SerializedName("SI")
    SI("SI"),

    @SerializedName("LI")
    LI("LI"),

    @SerializedName("PO")
    PO("PO"),

    @SerializedName("LO")
    LO("LO"),

    @SerializedName("SB")
    SB("SB");

    private final String value;

    HCILocationViewMode( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * Returns the constant whose value equals the input exactly. For example, "PO" returns PO,
     * while "po" or null throws IllegalArgumentException with the input as its message.
     */
    public static HCILocationViewMode fromValue( String value ) {
        HCILocationViewMode constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    /**
     * The map is declared before the static block so that it is non-null when the block runs.
     * Moving the block above it would fail class initialization.
     */
    private static Map<String, HCILocationViewMode> constants = new HashMap<String, HCILocationViewMode>();

    static {
        for ( HCILocationViewMode c : values() ) {
            constants.put( c.value, c );
        }
    }

}
