/*
 * Callback that the stop dialog's confirm button uses to report the user's agreement.
 */
package de.talnolor.navigation;

public interface NavigationCallback {

    void onStop();

}
