package de.talnolor.ui.lookup;

/**
 * Puts a query into the input. Before the input exists it is kept as pending input. With showAll
 * the online search runs at once.
 */
class InitialQueryRunnable implements Runnable {
    final LocationSearchScreen screen;
    final String query;
    final boolean showAll;

    InitialQueryRunnable(LocationSearchScreen screen, String query, boolean showAll) {
        this.screen = screen;
        this.query = query;
        this.showAll = showAll;
    }

    @Override
    public void run() {
        if (screen.inputEdit == null) {
            screen.pendingInput = query;
            screen.pendingShowAll = showAll;
            return;
        }
        String text = query != null ? query : "";
        screen.inputEdit.setText(text);
        screen.inputEdit.setSelection(text.length());
        screen.stationAdapter.getFilter().filter(text);
        if (showAll && text.length() > 0) {
            screen.startOnlineSearch();
        }
    }
}
