/*
 * Four-constant enum that binds "CON", "STB", "STB_DEP" and "STB_ARR" through @SerializedName. The
 * same strings are kept in value for toString and fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIOneFieldSearchRequestType {

    @SerializedName("CON")
    CON("CON"),

    @SerializedName("STB")
    STB("STB"),

    @SerializedName("STB_DEP")
    STB_DEP("STB_DEP"),

    @SerializedName("STB_ARR")
    STB_ARR("STB_ARR");

    private final String value;

    HCIOneFieldSearchRequestType( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * Matching is exact, including the underscore. "STB_DEP" returns STB_DEP, but "STB-DEP",
     * "stb_dep" or null throws IllegalArgumentException.
     */
    public static HCIOneFieldSearchRequestType fromValue( String value ) {
        HCIOneFieldSearchRequestType constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    /**
     * The static map is filled after all constants exist, because enum constants are initialized
     * before other static members. It must stay declared above the static block.
     */
    private static Map<String, HCIOneFieldSearchRequestType> constants = new HashMap<String, HCIOneFieldSearchRequestType>();

    static {
        for ( HCIOneFieldSearchRequestType c : values() ) {
            constants.put( c.value, c );
        }
    }

}
