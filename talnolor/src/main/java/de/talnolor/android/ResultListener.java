/*
 * Callback interface with one method, onResult, taking no arguments.
 */
package de.talnolor.android;

public interface ResultListener {
    void onResult();
}
