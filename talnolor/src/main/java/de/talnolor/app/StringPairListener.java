/*
 * Implementers only need onPair; onChange forwards to it by default.
 */
package de.talnolor.app;

public interface StringPairListener {
    void onPair(String a, String b);

    default void onChange(String a, String b) {
        onPair(a, b);
    }
}
