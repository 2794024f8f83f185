/*
 * Enum of channel option codes whose wire string equals the constant name; Gson maps it through
 * @SerializedName, and fromValue maps a string back through a static lookup table.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCISubscrChannelOptionType {

    @SerializedName("NO_SOUND")
    NO_SOUND("NO_SOUND");

    private final String value;

    HCISubscrChannelOptionType( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup: "NO_SOUND" returns NO_SOUND, while any other string or null
     * throws IllegalArgumentException with that value as its message.
     */
    public static HCISubscrChannelOptionType fromValue( String value ) {
        HCISubscrChannelOptionType constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    private static Map<String, HCISubscrChannelOptionType> constants = new HashMap<String, HCISubscrChannelOptionType>();

    static {
        for ( HCISubscrChannelOptionType c : values() ) {
            constants.put( c.value, c );
        }
    }

}
