/*
 * Collects the inputs of a SearchHandler through chained setters and hands them to its constructor
 * in build, which returns the handler only as a LifecycleListener. Setters that are not called
 * leave null or false in place. build may be called again and then yields a new handler with the
 * same inputs.
 */
package de.talnolor.handler;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.request.RequestListener;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.handler.search.SearchSource;
import de.talnolor.input.settings.MapSettingsSource;

/**
 * Builds the time and direction input of the connection request form.
 */
public class SearchHandlerBuilder {

    private final AppEnvironment app;
    private TalnolorFragment fragment;
    private MapSettingsSource mapSettingsSource;
    private SearchSource searchSource;
    private RequestListener requestListener;
    /**
     * False unless setCompact is called; passed through to the input helper unchanged.
     */
    private boolean compact;

    public SearchHandlerBuilder(AppEnvironment app) {
        this.app = app;
    }

    public SearchHandlerBuilder setFragment(TalnolorFragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public SearchHandlerBuilder setMapSettingsSource(MapSettingsSource mapSettingsSource) {
        this.mapSettingsSource = mapSettingsSource;
        return this;
    }

    public SearchHandlerBuilder setSearchSource(SearchSource searchSource) {
        this.searchSource = searchSource;
        return this;
    }

    public SearchHandlerBuilder setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    public SearchHandlerBuilder setCompact(boolean compact) {
        this.compact = compact;
        return this;
    }

    /**
     * Uses the values as they stand at this call; later setter calls affect only later builds.
     */
    public LifecycleListener build() {
        return new SearchHandler(app, fragment, mapSettingsSource, searchSource, requestListener, compact);
    }
}
