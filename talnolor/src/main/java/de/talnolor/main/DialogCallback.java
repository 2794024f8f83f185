package de.talnolor.main;

import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;

/**
 * When a dialog ends, shows the screen it was opened from again (in the given stack, or the
 * current one when the tag is null) with the given flags.
 */
public class DialogCallback implements EventListener {

    private final AppEnvironment app;
    private final TalnolorFragment screen;
    private final String stackTag;
    private final int flags;

    public DialogCallback(AppEnvironment app, TalnolorFragment screen, String stackTag, int flags) {
        this.app = app;
        this.screen = screen;
        this.stackTag = stackTag;
        this.flags = flags;
    }

    @Override
    public void onEvent(int code) {
        if (screen != null) {
            app.getApp().showScreen(screen, null, stackTag, flags);
        }
    }
}
