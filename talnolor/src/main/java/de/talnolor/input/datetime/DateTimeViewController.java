package de.talnolor.input.datetime;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.RequestParams;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.requestinput.RequestInputHelper;

/**
 * The date and time buttons (button_date, button_time) of a request screen, showing and setting
 * the time of its request.
 */
public class DateTimeViewController extends RequestInputHelper implements DateTimeController {

    public DateTimeViewController(AppEnvironment app, TalnolorFragment screen, RequestParams request) {
        super(app, screen, request, request, false);
    }

    @Override
    public void update() {
        refresh();
    }

    @Override
    public void setDateTime(DateTime time) {
        setTime(time);
    }
}
