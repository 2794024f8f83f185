/*
 * Base for map flyouts: subclasses supply the header and content views and may add a button bar, a
 * fragment and a type, while this class keeps a FlyoutState and a visibility flag. Visibility
 * drives the state: becoming visible while CLOSED gives OPENED with the content hidden, and
 * becoming invisible gives CLOSED. setState shows the content when EXPANDED is entered and hides
 * it again when the flyout goes from EXPANDED back to OPENED.
 */
package de.talnolor.maps.flyout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.maps.panel.FlyoutState;
import de.talnolor.utils.ViewUtils;

/**
 * A panel that the map screen shows over the map for a selected item: a header, content that
 * shows when the flyout is expanded, and a button bar.
 */
public abstract class Flyout {

    protected final Context appContext;
    private FlyoutState state = FlyoutState.CLOSED;
    private boolean visible;

    public Flyout(Context context) {
        this.appContext = context;
    }

    public Context getContext() {
        return appContext;
    }

    public abstract View getHeaderView();

    public abstract View getContentView();

    public View getButtonBarView() {
        return null;
    }

    public Fragment getFragment() {
        return null;
    }

    public TalnolorDataTypes.FlyoutType getFlyoutType() {
        return null;
    }

    public FlyoutState getState() {
        return state;
    }

    /**
     * The hooks fire only on the transitions themselves, after the new state is stored. Setting
     * EXPANDED twice calls onExpand once, and OPENED hides the content only if the flyout was
     * EXPANDED. Any other change, including one to CLOSED, stores the state without touching any
     * view.
     */
    public void setState(FlyoutState state) {
        if (state == FlyoutState.EXPANDED && this.state != FlyoutState.EXPANDED) {
            this.state = state;
            onExpand();
        } else if (state == FlyoutState.OPENED && this.state == FlyoutState.EXPANDED) {
            this.state = state;
            onCollapse();
        } else {
            this.state = state;
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Showing a flyout that is already OPENED or EXPANDED keeps its state. Only a CLOSED one
     * starts over as OPENED with its content hidden.
     */
    public void onVisibilityChanged(boolean flyoutVisible) {
        visible = flyoutVisible;
        if (flyoutVisible && state == FlyoutState.CLOSED) {
            state = FlyoutState.OPENED;
            ViewUtils.setVisible(getContentView(), false);
        } else if (!flyoutVisible) {
            state = FlyoutState.CLOSED;
        }
    }

    public void refresh() {
    }

    public void onCollapse() {
        ViewUtils.setVisible(getContentView(), false);
    }

    public void onExpand() {
        ViewUtils.setVisible(getContentView(), true);
    }
}
