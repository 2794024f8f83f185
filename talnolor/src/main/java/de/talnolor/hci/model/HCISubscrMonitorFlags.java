/*
 * Enumeration of seven monitor flag codes, each bound to one string that Gson uses through
 * @SerializedName and toString returns. fromValue turns a code back into its constant through a
 * static map filled once when the enum class is initialised.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCISubscrMonitorFlags {

    @SerializedName("AF")
    AF("AF"),

    @SerializedName("DF")
    DF("DF"),

    @SerializedName("DV")
    DV("DV"),

    @SerializedName("EF")
    EF("EF"),

    @SerializedName("FTF")
    FTF("FTF"),

    @SerializedName("OF")
    OF("OF"),

    @SerializedName("PF")
    PF("PF");

    private final String value;

    HCISubscrMonitorFlags( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    public static HCISubscrMonitorFlags fromValue( String value ) {
        HCISubscrMonitorFlags constant = constants.get( value );
        // The lookup is exact and case-sensitive: "af" or a null value misses the map, and the
        // exception carries that value as its message.
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    /**
     * Filled by the static block below; Java runs static initialisers in text order, so the map
     * exists before the loop puts the constants into it.
     */
    private static Map<String, HCISubscrMonitorFlags> constants = new HashMap<String, HCISubscrMonitorFlags>();

    static {
        for ( HCISubscrMonitorFlags c : values() ) {
            constants.put( c.value, c );
        }
    }

}
