package de.talnolor.app;

/**
 * Hands a pair of strings (for a stack change: the old and the new tag) to every module.
 */
class ShowAlertTask implements Runnable {

    final TalnolorBaseApp app;
    final String header;
    final String message;

    ShowAlertTask(TalnolorBaseApp app, String header, String message) {
        this.app = app;
        this.header = header;
        this.message = message;
    }

    @Override
    public void run() {
        for (ModuleListener module : app.appModules) {
            module.onPair(header, message);
        }
    }
}
