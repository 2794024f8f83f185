/*
 * Takes the begin time chosen in the picker that BeginTimeClickListener opens and stores it on the
 * screen's subscription, passing the configured maximum and minimum push interval minutes. It then
 * refreshes the begin and end summaries.
 */
package de.talnolor.ui.notification.push;

import de.talnolor.app.AppConfig;
import de.talnolor.data.DateTime;
import de.talnolor.main.OnTimeSelectedListener;

class BeginTimeCallback implements OnTimeSelectedListener {

    final BeginTimeClickListener listener;

    BeginTimeCallback(BeginTimeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTimeSelected(DateTime time, boolean equals) {

        listener.screen.subscription
            .setBeginTime(time,
                    AppConfig.getInstance().getPushMaxIntervalMinutes(),
                    AppConfig.getInstance().getPushMinIntervalMinutes()
            );

        listener.screen.beginButton.setSummaryText(listener.screen.subscription.getBeginTime().format());
        // The end time is read back after setBeginTime instead of being left as it was, so any
        // change setBeginTime made to it under the interval limits shows on the end button.
        listener.screen.endButton.setSummaryText(listener.screen.subscription.getEndTime().format());
    }
}
