package de.talnolor.ui.history.tab;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.favorite.ConnectionList;
import de.talnolor.ui.takemethere.view.TakeMeThereCallback;
import de.talnolor.ui.view.ItemClickCallback;

/**
 * Collects the settings of a history tab and builds it.
 */
public class HistoryTabBuilder {
    private final AppEnvironment env;
    private final ConnectionList list;
    private boolean history;
    private boolean compact;
    private boolean saveVisible;
    private int hintResId = -1;
    private ItemClickCallback clickCallback;
    private TakeMeThereCallback takeMeThereCallback;

    public HistoryTabBuilder(AppEnvironment env, ConnectionList list) {
        this.env = env;
        this.list = list;
    }

    /**
     * @param history whether the tab is part of the history screen: its entries can then be deleted
     */
    public HistoryTabBuilder setHistory(boolean history) {
        this.history = history;
        return this;
    }

    /**
     * @param compact whether the tab shows no hint above the entries
     */
    public HistoryTabBuilder setCompact(boolean compact) {
        this.compact = compact;
        return this;
    }

    /**
     * @param hintResId text shown above the entries, and in place of them when there are none
     */
    public HistoryTabBuilder setHint(int hintResId) {
        this.hintResId = hintResId;
        return this;
    }

    public HistoryTabBuilder setClickCallback(ItemClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public HistoryTabBuilder setClickListener(ItemClickCallback clickListener) {
        return setClickCallback(clickListener);
    }

    /**
     * @param takeMeThereCallback if set, the tab offers the take-me-there destinations above the entries
     */
    public HistoryTabBuilder setTakeMeThereCallback(TakeMeThereCallback takeMeThereCallback) {
        this.takeMeThereCallback = takeMeThereCallback;
        return this;
    }

    /**
     * @param saveVisible whether the entries show their favorite (save) button
     */
    public HistoryTabBuilder setSaveVisible(boolean saveVisible) {
        this.saveVisible = saveVisible;
        return this;
    }

    public HistoryTab build() {
        return new HistoryTab(env, list, history, compact, saveVisible, hintResId, clickCallback, takeMeThereCallback);
    }
}
