// Stand-in for the native routing kernel's connection result (de.talnolor.jni): the kernel cannot be had, so a result never holds a connection.
package de.talnolor.jni;

public class HLibConnectionResult {

    HLibConnectionResult() {
    }

    public int getConnectionCount() {
        return 0;
    }
}
