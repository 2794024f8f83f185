package de.talnolor.android;

import android.content.Intent;

/**
 * Receives the results of activities started by the app activity.
 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
