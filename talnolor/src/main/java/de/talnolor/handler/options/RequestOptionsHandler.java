package de.talnolor.handler.options;

import de.talnolor.data.DateTime;

/**
 * The time input of a request form; a null time is "now".
 */
public interface RequestOptionsHandler {

    DateTime getTime();

    void setTime(DateTime time);

    DateTime getValue();

    void setValue(DateTime time);

    void setEnabled(boolean enabled);

    void refresh();
}
