/*
 * Holds bindable loading and empty-result state for a list adapter that a LifecycleListener
 * repository fills. load sets loading, then passes the adapter's items and a LoadCallback to the
 * repository. setLoading notifies both bound properties, because emptyResult depends on the
 * loading flag.
 */
package de.talnolor.ui.news.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import de.talnolor.android.BR;
import de.talnolor.data.rss.LifecycleListener;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.news.adapter.NewsAdapter;

public abstract class AbstractNewsFeed<T> extends BaseObservable {

    final NewsAdapter<T> adapter;

    private final LifecycleListener<T> repository;

    private boolean loading;

    protected AbstractNewsFeed(NewsAdapter<T> adapter, LifecycleListener<T> repository) {
        this.adapter = adapter;
        this.repository = repository;
    }

    @Bindable
    public boolean isEmptyResult() {
        // Empty shows only once loading is over: loading false with 0 items gives true, while
        // loading true with 0 items gives false.
        return !loading && getNewsFeedAdapter().getItemCount() == 0;
    }

    @Bindable
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(BR.emptyResult);
        notifyPropertyChanged(BR.loading);
    }

    public CustomListAdapter getNewsFeedAdapter() {
        return adapter;
    }

    public void load() {
        setLoading(true);
        repository.load(adapter.getItems(), new LoadCallback(this));
    }

}
