/*
 * Enum of eighteen type codes, from ADM to UIC, each written and read by Gson under a string equal
 * to its constant name. toString returns that string, and fromValue reverses it by looking it up
 * in a static map filled once during class initialization.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyFilterType {

    @SerializedName("ADM")
    ADM("ADM"),

    @SerializedName("ATTRF")
    ATTRF("ATTRF"),

    @SerializedName("ATTRJ")
    ATTRJ("ATTRJ"),

    @SerializedName("ATTRL")
    ATTRL("ATTRL"),

    @SerializedName("BC")
    BC("BC"),

    @SerializedName("CAT")
    CAT("CAT"),

    @SerializedName("GROUP")
    GROUP("GROUP"),

    @SerializedName("JID")
    JID("JID"),

    @SerializedName("LINE")
    LINE("LINE"),

    @SerializedName("LINEID")
    LINEID("LINEID"),

    @SerializedName("META")
    META("META"),

    @SerializedName("NAME")
    NAME("NAME"),

    @SerializedName("NUM")
    NUM("NUM"),

    @SerializedName("OP")
    OP("OP"),

    @SerializedName("PROD")
    PROD("PROD"),

    @SerializedName("ROUTE")
    ROUTE("ROUTE"),

    @SerializedName("STATIONS")
    STATIONS("STATIONS"),

    @SerializedName("UIC")
    UIC("UIC");

    /**
     * Enum constructors may not read non-constant static fields, so the map is filled in the
     * static block rather than in the constructor.
     */
    private final String value;

    HCIJourneyFilterType( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * "LINEID" returns LINEID and "LINE" returns LINE; matching is exact, so a prefix or a
     * lower-case form throws IllegalArgumentException.
     */
    public static HCIJourneyFilterType fromValue( String value ) {
        HCIJourneyFilterType constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    private static Map<String, HCIJourneyFilterType> constants = new HashMap<String, HCIJourneyFilterType>();

    static {
        for ( HCIJourneyFilterType c : values() ) {
            constants.put( c.value, c );
        }
    }

}
