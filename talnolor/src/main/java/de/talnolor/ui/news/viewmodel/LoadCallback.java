package de.talnolor.ui.news.viewmodel;

/**
 * Told by a news loader when it has filled the feed's items, or failed. Either way the feed stops
 * loading and shows what it has.
 */
public class LoadCallback {

    final AbstractNewsFeed<?> feed;

    LoadCallback(AbstractNewsFeed<?> feed) {
        this.feed = feed;
    }

    public void onLoaded() {
        feed.adapter.notifyDataChanged();
        feed.setLoading(false);
    }

    public void onError(String message) {
        feed.setLoading(false);
        Actions.getInstance().showErrorMessage(message);
    }
}
