/*
 * After the splash, lets the app handle its launch intent or else shows the start screen stack,
 * then sets the window background to the splash color.
 */
package de.talnolor.app;

import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;

class SplashBackgroundTask implements Runnable {
    final SplashScreen2 splashScreen;

    SplashBackgroundTask(SplashScreen2 splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void run() {
        if (splashScreen.app.handleIntent()) {
            splashScreen.app.setIntent(null); // Intent verbraucht
        } else {
            splashScreen.app.showStack(splashScreen.app.getStartScreen());
        }

        // Runs on both branches, after the screen has been chosen.
        splashScreen.app.getWindow().getDecorView().setBackgroundColor(
                ContextCompat.getColor(splashScreen.app, R.color.haf_splash));
    }
}
