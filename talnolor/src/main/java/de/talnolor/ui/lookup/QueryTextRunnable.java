package de.talnolor.ui.lookup;

/**
 * Shows the text as hint of the input (e.g. "From", "To"). Before the input exists it is kept as
 * pending title.
 */
class QueryTextRunnable implements Runnable {
    final LocationSearchScreen screen;
    final String query;

    QueryTextRunnable(LocationSearchScreen screen, String query) {
        this.screen = screen;
        this.query = query;
    }

    @Override
    public void run() {
        if (screen.inputEdit == null) {
            screen.pendingTitle = query;
        } else {
            screen.inputEdit.setHint(query);
        }
    }
}
