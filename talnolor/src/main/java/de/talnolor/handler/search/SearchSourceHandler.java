package de.talnolor.handler.search;

/**
 * The direction input of a request form.
 */
public interface SearchSourceHandler {

    void setEnabled(boolean enabled);

    void setDeparture(boolean departure);

    void refresh();
}
