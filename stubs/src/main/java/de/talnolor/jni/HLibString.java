// Stand-in for the native routing kernel's string handle (de.talnolor.jni): the kernel cannot be had, so this only holds the Java string.
package de.talnolor.jni;

public class HLibString {

    private final String value;

    public HLibString() {
        this("");
    }

    public HLibString(String value) {
        this.value = value == null ? "" : value;
    }

    /** Frees the native object; there is none here. */
    public void release() {
    }

    @Override
    public String toString() {
        return value;
    }
}
