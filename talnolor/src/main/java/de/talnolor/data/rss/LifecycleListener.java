package de.talnolor.data.rss;

import de.talnolor.ui.news.viewmodel.LoadCallback;

import java.util.List;

/**
 * Fills a list of news (channels or items) and tells when it is done.
 */
public interface LifecycleListener<T> {

    void load(List<T> items, LoadCallback callback);
}
