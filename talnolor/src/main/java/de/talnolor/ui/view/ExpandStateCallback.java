/*
 * Receives the expand view and its new expanded state when it changes.
 */
package de.talnolor.ui.view;

public interface ExpandStateCallback {
    void onExpandChanged(ExpandView view, boolean expanded);
}
