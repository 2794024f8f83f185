/*
 * Gson-mapped point of three boxed Integer components, with no arithmetic or validation of its
 * own.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

public class HCICoord {

    @Expose
    private Integer x;
    @Expose
    private Integer y;
    /**
     * Only z has a default, 0; x and y stay null until they are set or read from JSON.
     */
    @Expose
    private Integer z = 0;

    public Integer getX() {
        return x;
    }

    public void setX(Integer x) {
        this.x = x;
    }

    public Integer getY() {
        return y;
    }

    public void setY(Integer y) {
        this.y = y;
    }

    public Integer getZ() {
        return z;
    }

    public void setZ(Integer z) {
        this.z = z;
    }
}
