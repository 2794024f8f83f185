/*
 * Five-constant enum bound to "OFF", "INFOS", "REALTIME", "SERVER_DEFAULT" and "FULL". The same
 * strings are stored in value, so toString emits the wire name.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIRtMode {

    @SerializedName("OFF")
    OFF("OFF"),

    @SerializedName("INFOS")
    INFOS("INFOS"),

    @SerializedName("REALTIME")
    REALTIME("REALTIME"),

    @SerializedName("SERVER_DEFAULT")
    SERVER_DEFAULT("SERVER_DEFAULT"),

    @SerializedName("FULL")
    FULL("FULL");

    private final String value;

    HCIRtMode( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * The lookup is an exact match on the stored string. "SERVER_DEFAULT" returns SERVER_DEFAULT,
     * while "server_default", "REAL TIME" or null throws IllegalArgumentException.
     */
    public static HCIRtMode fromValue( String value ) {
        HCIRtMode constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    /**
     * This map must be declared before the static block below, which fills it once.
     */
    private static Map<String, HCIRtMode> constants = new HashMap<String, HCIRtMode>();

    static {
        for ( HCIRtMode c : values() ) {
            constants.put( c.value, c );
        }
    }

}
