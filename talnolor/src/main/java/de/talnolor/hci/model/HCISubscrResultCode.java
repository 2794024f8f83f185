/*
 * Enumeration of five result codes, each bound to one string that Gson uses through
 * @SerializedName and toString returns. fromValue maps a code back to its constant through a
 * static map filled once when the enum class is initialised.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCISubscrResultCode {

    @SerializedName("OK")
    OK("OK"),

    @SerializedName("ERROR")
    ERROR("ERROR"),

    @SerializedName("INTERNAL_ERROR")
    INTERNAL_ERROR("INTERNAL_ERROR"),

    @SerializedName("INVALID_PARAM")
    INVALID_PARAM("INVALID_PARAM"),

    @SerializedName("NOT_FOUND")
    NOT_FOUND("NOT_FOUND");

    private final String value;

    HCISubscrResultCode( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    public static HCISubscrResultCode fromValue( String value ) {
        HCISubscrResultCode constant = constants.get( value );
        // Exact, case-sensitive match: "ok" or null misses the map and throws
        // IllegalArgumentException with that value as its message.
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    /**
     * Filled by the static block below, which runs after this field is created because static
     * initialisers run in text order.
     */
    private static Map<String, HCISubscrResultCode> constants = new HashMap<String, HCISubscrResultCode>();

    static {
        for ( HCISubscrResultCode c : values() ) {
            constants.put( c.value, c );
        }
    }

}
