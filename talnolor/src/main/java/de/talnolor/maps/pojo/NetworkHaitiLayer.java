/*
 * HaitiLayer variant that adds a nullable enabled flag, returned as stored.
 */
package de.talnolor.maps.pojo;

public class NetworkHaitiLayer extends HaitiLayer {

    private Boolean enabled;

    public Boolean getEnabled() {
        return enabled;
    }

}
