package de.talnolor.app;

import de.talnolor.main.AppSetup;

/**
 * The start sequence, run on its own thread while the splash layout shows: builds the app
 * configuration, reports its status, prepares the start chain and the server info request, then
 * shows the start screen (or handles the intent) and runs the chain on the UI thread. A status of
 * level 3 or 5 stops the start; the dialog then ends (3) or restarts (5) the app.
 */
class SplashScreen2 implements Runnable {

    final TalnolorBaseApp app;

    SplashScreen2(TalnolorBaseApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        synchronized (SplashScreen2.class) {
            if (app.dataLoaded.get()) {
                // an earlier run has loaded everything; only the intent is left
                app.runOnUiThread(new SplashBackgroundTask(this));
                return;
            }
            app.dataInitialized = true;

            AppSetup status = app.createAppConfig();
            int level = status != null ? status.getLevel() : 0;
            if (level > 0) {
                app.runOnUiThread(new StartupStatusDialog(app, status));
            }
            if (level == 3 || level == 5) {
                return;
            }

            RunnableChain chain = app.createStartupChain();
            app.startBackgroundTask();
            app.dataLoaded.set(true);

            app.runOnUiThread(new SplashBackgroundTask(this));
            chain.start();
        }
    }
}
