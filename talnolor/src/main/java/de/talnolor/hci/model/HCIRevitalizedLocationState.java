/*
 * Three-constant enum bound to "OK", "UP" and "BR" through @SerializedName, with the same strings
 * kept for toString and fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIRevitalizedLocationState {

    @SerializedName("OK")
    OK("OK"),

    @SerializedName("UP")
    UP("UP"),

    @SerializedName("BR")
    BR("BR");

    private final String value;

    HCIRevitalizedLocationState( String v ) {
        value = v;
    }

    public @Override String toString() {
        return this.value;
    }

    /**
     * Only those three exact strings resolve. Lowercase forms or null throw
     * IllegalArgumentException, while Gson itself would yield null for an unknown string.
     */
    public static HCIRevitalizedLocationState fromValue( String value ) {
        HCIRevitalizedLocationState constant = constants.get( value );
        if ( constant == null ) {
            throw new IllegalArgumentException( value );
        } else {
            return constant;
        }
    }

    /**
     * The map is filled in the static block after all constants exist, so its declaration must
     * stay above that block.
     */
    private static Map<String, HCIRevitalizedLocationState> constants = new HashMap<String, HCIRevitalizedLocationState>();

    static {
        for ( HCIRevitalizedLocationState c : values() ) {
            constants.put( c.value, c );
        }
    }

}
