/*
 * Enum of four channel types, each with a wire string equal to its name, mapped by Gson via
 * @SerializedName and by fromValue via a static map.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCISubscrChannelType {

    @SerializedName("ANDROID")
    ANDROID("ANDROID"),

    @SerializedName("IOS")
    IOS("IOS"),

    @SerializedName("EMAIL")
    EMAIL("EMAIL"),

    @SerializedName("SMS")
    SMS("SMS");

    private final String value;

    HCISubscrChannelType( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup: "EMAIL" returns EMAIL, while "email" or null throws
     * IllegalArgumentException.
     */
    public static HCISubscrChannelType fromValue( String value ) {
        HCISubscrChannelType constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    /**
     * The map must stay declared above the static block that fills it, because static initializers
     * run in text order once the constants exist.
     */
    private static Map<String, HCISubscrChannelType> constants = new HashMap<String, HCISubscrChannelType>();

    static {
        for ( HCISubscrChannelType c : values() ) {
            constants.put( c.value, c );
        }
    }

}
