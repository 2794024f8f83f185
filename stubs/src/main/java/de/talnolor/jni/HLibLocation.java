// Stand-in for the native routing kernel's location handle (de.talnolor.jni): the kernel cannot be had, so this only holds the location's name, type and coordinates.
package de.talnolor.jni;

public class HLibLocation {

    private final String name;
    private final int type;
    private final int x;
    private final int y;

    /** An empty location. */
    public HLibLocation() {
        this("", 0, 0, 0);
    }

    public HLibLocation(String name, int type, int x, int y) {
        this.name = name == null ? "" : name;
        this.type = type;
        this.x = x;
        this.y = y;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /** Frees the native object; there is none here. */
    public void release() {
    }
}
