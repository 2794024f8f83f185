/*
 * Two-constant enum that maps to the JSON strings "DEP" and "ARR" through @SerializedName, and
 * fromValue gives the reverse lookup from the same strings.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCILocationDataType {

    @SerializedName("DEP")
    DEP("DEP"),

    @SerializedName("ARR")
    ARR("ARR");

    private final String value;

    HCILocationDataType( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * The lookup is exact and case-sensitive: "DEP" returns DEP, while "dep" or null finds no
     * entry and throws IllegalArgumentException carrying the input.
     */
    public static HCILocationDataType fromValue( String value ) {
        HCILocationDataType constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    /**
     * This map is declared above the static block so that it exists when the block fills it.
     */
    private static Map<String, HCILocationDataType> constants = new HashMap<String, HCILocationDataType>();

    static {
        for ( HCILocationDataType c : values() ) {
            constants.put( c.value, c );
        }
    }

}
