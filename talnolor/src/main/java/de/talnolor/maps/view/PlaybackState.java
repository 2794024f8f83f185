/*
 * Playback states; catching up with real time returns to STATE_INITIAL.
 */
package de.talnolor.maps.view;

enum PlaybackState {
    STATE_INVISIBLE,
    STATE_INITIAL,
    STATE_START_RUN
}
