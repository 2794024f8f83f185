/*
 * Reports hits out of total as a coarse percentage bucket under the percent key; any other key
 * gives null.
 */
package de.talnolor.history;

import de.talnolor.tracking.model.PropertyProvider;

class PercentTrackingValue implements PropertyProvider {
    final HistoryCheckThread thread;
    private final int hits;
    private final int total;

    public PercentTrackingValue(HistoryCheckThread historyCheckThread, int hits, int total) {
        this.thread = historyCheckThread;
        this.hits = hits;
        this.total = total;
    }

    @Override
    public String getProperty(String key) {
        String retVal = null;
        if ("percent".equals(key)) {
            int percent = 0;
            if (this.total > 0) {
                // Integer division truncates: 7 of 9 gives 77, bucket 71-80P, and 999 of 1000
                // gives 99, so only a full match reaches 100P.
                percent = (this.hits * 100) / this.total;
            }
            // A total of 0 gives 0P; a value outside 0 to 100, such as hits above total, leaves
            // null.
            if (percent >= 0 && percent <= 100) {
                if (percent == 0) {
                    retVal = "0P";
                } else if (percent <= 10) {
                    retVal = "1-10P";
                } else if (percent <= 20) {
                    retVal = "11-20P";
                } else if (percent <= 30) {
                    retVal = "21-30P";
                } else if (percent <= 50) {
                    retVal = "31-50P";
                } else if (percent <= 70) {
                    retVal = "51-70P";
                } else if (percent <= 80) {
                    retVal = "71-80P";
                } else if (percent <= 90) {
                    retVal = "81-90P";
                } else if (percent < 100) {
                    retVal = "91-99P";
                } else if (percent == 100) {
                    retVal = "100P";
                }
            }
        }
        return retVal;
    }
}
