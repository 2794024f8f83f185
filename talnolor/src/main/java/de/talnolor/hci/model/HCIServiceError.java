/*
 * Enumerates the error codes a service reply can carry and converts between them and their JSON
 * strings. Gson reads and writes each constant through its @SerializedName string. fromValue does
 * the same lookup by hand through a static map, which a static block fills from values() when the
 * class loads. toString hands back that same string.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIServiceError {

    @SerializedName("OK")
    OK("OK"),

    @SerializedName("ARRIVAL")
    ARRIVAL("ARRIVAL"),

    @SerializedName("CONTEXT")
    CONTEXT("CONTEXT"),

    @SerializedName("DATE_TIME")
    DATE_TIME("DATE_TIME"),

    @SerializedName("DEPARTURE")
    DEPARTURE("DEPARTURE"),

    @SerializedName("LOCATION")
    LOCATION("LOCATION"),

    @SerializedName("PARAMETER")
    PARAMETER("PARAMETER"),

    @SerializedName("P_BITFIELD")
    P_BITFIELD("P_BITFIELD"),

    @SerializedName("MEMORY")
    MEMORY("MEMORY"),

    @SerializedName("LS_EARLY")
    LS_EARLY("LS_EARLY"),

    @SerializedName("LS_LATE")
    LS_LATE("LS_LATE"),

    @SerializedName("FAIL")
    FAIL("FAIL"),

    @SerializedName("NULLPTR")
    NULLPTR("NULLPTR"),

    @SerializedName("PROBLEMS")
    PROBLEMS("PROBLEMS"),

    @SerializedName("TARIFF")
    TARIFF("TARIFF"),

    @SerializedName("UNDEF")
    UNDEF("UNDEF"),

    @SerializedName("METHOD")
    METHOD("METHOD"),

    @SerializedName("NETWORK")
    NETWORK("NETWORK"),

    @SerializedName("SOT_BEFORE_START")
    SOT_BEFORE_START("SOT_BEFORE_START"),

    @SerializedName("SOT_AT_DEST")
    SOT_AT_DEST("SOT_AT_DEST"),

    @SerializedName("SOT_CANCELLED")
    SOT_CANCELLED("SOT_CANCELLED"),

    @SerializedName("H390")
    H_390("H390"),

    @SerializedName("H410")
    H_410("H410"),

    @SerializedName("H455")
    H_455("H455"),

    @SerializedName("H460")
    H_460("H460"),

    @SerializedName("H500")
    H_500("H500"),

    @SerializedName("H890")
    H_890("H890"),

    @SerializedName("H891")
    H_891("H891"),

    @SerializedName("H892")
    H_892("H892"),

    @SerializedName("H895")
    H_895("H895"),

    @SerializedName("H899")
    H_899("H899"),

    @SerializedName("H900")
    H_900("H900"),

    @SerializedName("H9220")
    H_9220("H9220"),

    @SerializedName("H9240")
    H_9240("H9240"),

    @SerializedName("H9250")
    H_9250("H9250"),

    @SerializedName("H9260")
    H_9260("H9260"),

    @SerializedName("H9280")
    H_9280("H9280"),

    @SerializedName("H9300")
    H_9300("H9300"),

    @SerializedName("H9320")
    H_9320("H9320"),

    @SerializedName("H9360")
    H_9360("H9360"),

    @SerializedName("H9380")
    H_9380("H9380");

    private final String value;

    HCIServiceError( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * Looks the string up in constants. An unknown string such as "H391", or null, finds nothing
     * and throws IllegalArgumentException with the input as its message.
     */
    public static HCIServiceError fromValue( String value ) {
        HCIServiceError constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    private static Map<String, HCIServiceError> constants = new HashMap<String, HCIServiceError>();

    static {
        // Fills the map after its initializer above has run, since static initializers run in
        // textual order. The constructor cannot fill it, because enum constants are created before
        // the enum's other static fields are initialized.
        for ( HCIServiceError c : values() ) {
            constants.put( c.value, c );
        }
    }

}
