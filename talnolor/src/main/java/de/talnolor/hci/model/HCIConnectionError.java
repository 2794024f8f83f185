/*
 * Connection error values OK, EXP and WARN, with the same Gson names and static lookup map as the
 * other enums. fromValue is case-sensitive, so "ok" or null throws IllegalArgumentException, and
 * toString gives back the exact wire text.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIConnectionError {

    @SerializedName("OK")
    OK("OK"),

    @SerializedName("EXP")
    EXP("EXP"),

    @SerializedName("WARN")
    WARN("WARN");

    private final String value;

    HCIConnectionError( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    public static HCIConnectionError fromValue( String value ) {
        HCIConnectionError constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    private static Map<String, HCIConnectionError> constants = new HashMap<String, HCIConnectionError>();

    static {
        for ( HCIConnectionError c : values() ) {
            constants.put( c.value, c );
        }
    }

}
