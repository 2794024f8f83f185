/*
 * Shows or hides the search-on-trip hint layout from a connection list. setConnectionList reduces
 * the list to one flag and passes it to setShown, the only place that touches the layout.
 */
package de.talnolor.hint.sot;

import android.view.View;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.ConnectionList;

/**
 * Shows or hides the search-on-trip hint layout.
 */
public class SotHintView implements SotHint {
    protected final AppEnvironment environment;
    protected final View layout;

    public SotHintView(AppEnvironment environment, View layout) {
        this.environment = environment;
        this.layout = layout;
    }

    @Override
    public void setConnectionList(ConnectionList connections) {
        // Each link of the chain is checked, so a null list or null request hides the hint just
        // like a request whose isSotRequest is false.
        setShown(connections != null && connections.getRequest() != null && connections.getRequest().isSotRequest());
    }

    @Override
    public void setShown(boolean shown) {
        // With no layout both methods do nothing; GONE rather than INVISIBLE, so a hidden hint
        // takes no space.
        if (layout != null) {
            layout.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
