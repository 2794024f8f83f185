package de.talnolor.main;

import de.talnolor.framework.WebViewScreen;

/**
 * Loads the page of a web screen again, with a new query if one is given.
 */
class PageReloader implements Runnable {

    final WebViewScreen screen;
    final String query;

    PageReloader(WebViewScreen screen, String query) {
        this.screen = screen;
        this.query = query;
    }

    @Override
    public void run() {
        screen.setQuery(query != null ? query : screen.getParams().query);
    }
}
