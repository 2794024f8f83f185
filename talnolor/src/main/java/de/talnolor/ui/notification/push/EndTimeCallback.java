/*
 * Takes the time chosen in the picker that EndTimeClickListener opens and writes it into the edit
 * screen's subscription as the new end time, then updates the screen's time summaries. The
 * callback reaches that screen only through the listener that created it.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.app.AppConfig;
import de.talnolor.data.DateTime;
import de.talnolor.main.OnTimeSelectedListener;

class EndTimeCallback implements OnTimeSelectedListener {

    /**
     * Kept to reach the listener's screen, whose shared subscription and begin and end buttons are
     * changed here.
     */
    final EndTimeClickListener listener;

    EndTimeCallback(EndTimeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTimeSelected(DateTime time, boolean equals) {

        // setEndTime receives the configured interval limits. Both summaries are refreshed because
        // the begin time may change as well.
        listener.screen.subscription
            .setEndTime(time,
                    AppConfig.getInstance().getPushMaxIntervalMinutes(),
                    AppConfig.getInstance().getPushMinIntervalMinutes()
            );

        listener.screen.beginButton.setSummaryText(listener.screen.subscription.getBeginTime().format());
        listener.screen.endButton.setSummaryText(listener.screen.subscription.getEndTime().format());
    }
}
