/*
 * Two-constant enum that binds the JSON strings "REM" and "HIM" through @SerializedName and stores
 * the same strings for toString and fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIMessageType {

    @SerializedName("REM")
    REM("REM"),

    @SerializedName("HIM")
    HIM("HIM");

    private final String value;

    HCIMessageType( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * The lookup is exact: "HIM" returns HIM, while "him" or null throws IllegalArgumentException.
     * Gson's enum adapter yields null for unknown input instead.
     */
    public static HCIMessageType fromValue( String value ) {
        HCIMessageType constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    /**
     * The map is filled by the static block below, so it must stay declared above it.
     */
    private static Map<String, HCIMessageType> constants = new HashMap<String, HCIMessageType>();

    static {
        for ( HCIMessageType c : values() ) {
            constants.put( c.value, c );
        }
    }

}
