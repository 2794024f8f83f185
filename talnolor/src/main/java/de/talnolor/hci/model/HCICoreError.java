/*
 * Enum of core status codes, each carrying a string that Gson reads and writes through
 * @SerializedName and that toString returns. fromValue maps such a string back to its constant
 * through a static map filled once when the class initializes.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCICoreError {

    @SerializedName("OK")
    OK("OK"),

    @SerializedName("AUTH")
    AUTH("AUTH"),

    @SerializedName("ERROR")
    ERROR("ERROR"),

    @SerializedName("MEMORY")
    MEMORY("MEMORY"),

    @SerializedName("NULLPTR")
    NULLPTR("NULLPTR"),

    @SerializedName("PARSE")
    PARSE("PARSE"),

    @SerializedName("VERSION")
    VERSION("VERSION"),

    @SerializedName("CLIENTVERSION")
    CLIENTVERSION("CLIENTVERSION"),

    @SerializedName("WRITE")
    WRITE("WRITE");

    private final String value;

    HCICoreError( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * Lookup is exact and case-sensitive: "AUTH" gives AUTH, while "auth" or null finds no entry
     * and throws IllegalArgumentException.
     */
    public static HCICoreError fromValue( String value ) {
        HCICoreError constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    /**
     * This declaration must stay above the static block: static initializers run in text order, so
     * a later initializer would replace the filled map with an empty one.
     */
    private static Map<String, HCICoreError> constants = new HashMap<String, HCICoreError>();

    static {
        for ( HCICoreError c : values() ) {
            constants.put( c.value, c );
        }
    }

}
