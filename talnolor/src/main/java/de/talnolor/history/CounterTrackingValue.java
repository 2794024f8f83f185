/*
 * Exposes a count to tracking as its decimal string under the counter key; any other key yields
 * null.
 */
package de.talnolor.history;

import de.talnolor.tracking.model.PropertyProvider;

class CounterTrackingValue implements PropertyProvider {
    final HistoryCheckThread thread;
    private final Integer count;

    public CounterTrackingValue(HistoryCheckThread historyCheckThread, int count) {
        this.thread = historyCheckThread;
        this.count = Integer.valueOf(count);
    }

    @Override
    public String getProperty(String key) {
        if ("counter".equals(key)) {
            return this.count.toString();
        }
        return null;
    }
}
