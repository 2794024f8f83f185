/*
 * Enum of the six codes U, F, B, K, P and T, written and read by Gson under the same strings.
 * toString returns the code, and fromValue reverses it through a static lookup map built once at
 * class initialization.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIGisType {

    @SerializedName("U")
    U("U"),

    @SerializedName("F")
    F("F"),

    @SerializedName("B")
    B("B"),

    @SerializedName("K")
    K("K"),

    @SerializedName("P")
    P("P"),

    @SerializedName("T")
    T("T");

    private final String value;

    HCIGisType( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * Exact match only: "K" gives K, while "k" or null throw IllegalArgumentException.
     */
    public static HCIGisType fromValue( String value ) {
        HCIGisType constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    private static Map<String, HCIGisType> constants = new HashMap<String, HCIGisType>();

    static {
        for ( HCIGisType c : values() ) {
            constants.put( c.value, c );
        }
    }

}
