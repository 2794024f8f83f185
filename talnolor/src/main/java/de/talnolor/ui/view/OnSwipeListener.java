package de.talnolor.ui.view;

/**
 * Hears a completed swipe of a swipe layout.
 */
public interface OnSwipeListener {

    void onSwipe();
}
