/*
 * Enum of the two codes P and M, serialized by Gson under the same strings; toString returns the
 * code and fromValue maps it back.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIGisFilterType {

    @SerializedName("P")
    P("P"),

    @SerializedName("M")
    M("M");

    private final String value;

    HCIGisFilterType( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    public static HCIGisFilterType fromValue( String value ) {
        HCIGisFilterType constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    /**
     * Must stay above the static block: static initializers run in text order, so moving this
     * below it would reset the filled map to empty.
     */
    private static Map<String, HCIGisFilterType> constants = new HashMap<String, HCIGisFilterType>();

    static {
        for ( HCIGisFilterType c : values() ) {
            constants.put( c.value, c );
        }
    }

}
