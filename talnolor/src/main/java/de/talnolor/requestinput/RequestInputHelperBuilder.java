/*
 * Collects the optional parts of a RequestInputHelper through chained setters and hands them to
 * its constructor in build. Any part not set stays null, or false for compact, and the helper
 * handles a null screen, time source or direction holder.
 */
package de.talnolor.requestinput;

import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.input.settings.MapSettingsSource;
import de.talnolor.requestinput.direction.DirectionHolder;

/**
 * Builds the time and direction input of a request screen.
 */
public class RequestInputHelperBuilder {

    private final AppEnvironment app;
    private TalnolorFragment screen;
    private MapSettingsSource timeSource;
    private DirectionHolder directionHolder;
    private boolean compact;

    public RequestInputHelperBuilder(AppEnvironment app) {
        this.app = app;
    }

    public RequestInputHelperBuilder setScreen(TalnolorFragment screen) {
        this.screen = screen;
        return this;
    }

    public RequestInputHelperBuilder setTimeSource(MapSettingsSource timeSource) {
        this.timeSource = timeSource;
        return this;
    }

    public RequestInputHelperBuilder setDirectionHolder(DirectionHolder directionHolder) {
        this.directionHolder = directionHolder;
        return this;
    }

    public RequestInputHelperBuilder setCompact(boolean compact) {
        this.compact = compact;
        return this;
    }

    public RequestInputHelper build() {
        // Each build makes a new helper, which refreshes at once from the values set so far.
        return new RequestInputHelper(app, screen, timeSource, directionHolder, compact);
    }
}
