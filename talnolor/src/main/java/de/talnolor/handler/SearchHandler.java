/*
 * Adapts the shared request input helper to the handler interfaces of the connection form.
 * getValue and setValue pass straight to the helper's time. A search source, when given, is
 * wrapped so the helper reads and writes the form's departure mode through it. Whenever the helper
 * reports an input change, the request listener hears RequestSource.ANY.
 */
package de.talnolor.handler;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.RequestListener;
import de.talnolor.data.request.RequestSource;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.handler.search.SearchSource;
import de.talnolor.input.settings.MapSettingsSource;
import de.talnolor.requestinput.RequestInputHelper;
import de.talnolor.requestinput.direction.DirectionHolder;

/**
 * The time and direction input of the connection request form. A time or direction the user
 * picks is told to the request listener.
 */
class SearchHandler extends RequestInputHelper implements LifecycleListener {

    /**
     * May be null; then input changes are reported to no one.
     */
    private final RequestListener requestListener;

    SearchHandler(AppEnvironment app, TalnolorFragment fragment, MapSettingsSource timeSource, SearchSource searchSource,
                  RequestListener requestListener, boolean compact) {
        // A null search source gives the helper a null direction holder rather than a wrapper
        // around null.
        super(app, fragment, timeSource, searchSource != null ? new SourceDirection(searchSource) : null, compact);
        this.requestListener = requestListener;
    }

    @Override
    public DateTime getValue() {
        return getTime();
    }

    @Override
    public void setValue(DateTime time) {
        setTime(time);
    }

    @Override
    protected void onInputChanged() {
        if (requestListener != null) {
            requestListener.onRequestChanged(RequestSource.ANY);
        }
    }

    /**
     * The direction of the form, under the name the direction input uses.
     */
    static final class SourceDirection implements DirectionHolder {
        /**
         * Every call reads or writes this source, so the departure mode is never cached in the
         * wrapper.
         */
        final SearchSource source;

        SourceDirection(SearchSource source) {
            this.source = source;
        }

        @Override
        public boolean isDeparture() {
            return source.isDeparture();
        }

        @Override
        public void setDeparture(boolean departure) {
            source.setDepartureMode(departure);
        }
    }
}
