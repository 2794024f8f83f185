/*
 * Enum of seventeen single-letter constants, each bound through @SerializedName to the same letter
 * it stores in value. toString and fromValue therefore round-trip: fromValue(K.toString()) returns
 * K.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIRemarkType {

    @SerializedName("A")
    A("A"),

    @SerializedName("B")
    B("B"),

    @SerializedName("C")
    C("C"),

    @SerializedName("D")
    D("D"),

    @SerializedName("G")
    G("G"),

    @SerializedName("H")
    H("H"),

    @SerializedName("I")
    I("I"),

    @SerializedName("K")
    K("K"),

    @SerializedName("L")
    L("L"),

    @SerializedName("M")
    M("M"),

    @SerializedName("N")
    N("N"),

    @SerializedName("P")
    P("P"),

    @SerializedName("Q")
    Q("Q"),

    @SerializedName("R")
    R("R"),

    @SerializedName("S")
    S("S"),

    @SerializedName("U")
    U("U"),

    @SerializedName("W")
    W("W");

    private final String value;

    HCIRemarkType( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * Only the seventeen listed letters resolve. A letter outside the set, such as "E", lowercase
     * "a" or null throws IllegalArgumentException, while Gson's enum adapter would map an unknown
     * letter to null instead.
     */
    public static HCIRemarkType fromValue( String value ) {
        HCIRemarkType constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    /**
     * The static block fills this map after every constant is built, so it must keep its place
     * above that block.
     */
    private static Map<String, HCIRemarkType> constants = new HashMap<String, HCIRemarkType>();

    static {
        for ( HCIRemarkType c : values() ) {
            constants.put( c.value, c );
        }
    }

}
