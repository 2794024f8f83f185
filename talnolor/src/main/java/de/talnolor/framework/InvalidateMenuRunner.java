package de.talnolor.framework;

/**
 * Posted through runOnUiThread so that the activity rebuilds its options menu on the UI thread.
 */
class InvalidateMenuRunner implements Runnable {
    final TalnolorFragment host;
    InvalidateMenuRunner(TalnolorFragment host) {
        this.host = host;
    }
    @Override
    public void run() {
        host.talnolorContext.getApp().supportInvalidateOptionsMenu();
    }
}
