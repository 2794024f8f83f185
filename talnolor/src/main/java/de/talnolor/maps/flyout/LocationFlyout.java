/*
 * Builds the flyout for one location. Its header is a text view with the location's name; it
 * carries the location as its tag and, if given, a click listener. Only when the map screen has a
 * pick callback is there a horizontal bar of three equally wide buttons. Each button holds a
 * PickClickListener with its field index, 0 for start, 1 for target and 2 for via. That listener
 * passes the location and the index to the screen's pickLocation. The flyout has no content view,
 * so getContentView returns null.
 */
package de.talnolor.maps.flyout;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.maps.screen.BasicMapScreen;

/**
 * The flyout of a location selected on the map: it shows the location's name; a tap on it goes to
 * the listener. Where the map picks locations for a request, its buttons take the location as
 * start, target or via.
 */
public class LocationFlyout extends Flyout {

    private final Location2 location;
    private final BasicMapScreen mapScreen;
    private final TextView header;
    private final LinearLayout buttonBar;

    /**
     * Without a listener, a tap on the header triggers nothing set up by this class.
     */
    public LocationFlyout(AppEnvironment context, Location2 location, BasicMapScreen mapScreen) {
        this(context, location, mapScreen, null);
    }

    public LocationFlyout(AppEnvironment context, Location2 location, BasicMapScreen mapScreen,
                          View.OnClickListener listener) {
        super(context.getContext());
        this.location = location;
        this.mapScreen = mapScreen;
        Context ctx = context.getContext();
        header = new TextView(ctx);
        header.setText(location != null ? location.getName() : null);
        // The listener receives the header as its clicked view, and getTag on that view returns
        // the location, or null if none was given.
        header.setTag(location);
        if (listener != null) {
            header.setOnClickListener(listener);
        }
        // buttonBar is null when there is no screen or no pick callback, so getButtonBarView then
        // returns null, as the base class does.
        if (mapScreen != null && mapScreen.hasPickCallback()) {
            buttonBar = new LinearLayout(ctx);
            buttonBar.setOrientation(LinearLayout.HORIZONTAL);
            addPickButton(ctx, R.string.haf_map_flyout_as_start, 0);
            addPickButton(ctx, R.string.haf_map_flyout_as_target, 1);
            addPickButton(ctx, R.string.haf_map_flyout_as_via, 2);
        } else {
            buttonBar = null;
        }
    }

    /**
     * Must run only after buttonBar is created, because it adds the button to that bar; the
     * constructor calls it in the branch that creates the bar.
     */
    private void addPickButton(Context ctx, int text, int field) {
        Button button = new Button(ctx);
        button.setText(text);
        button.setOnClickListener(new PickClickListener(this, field));
        // A width of 0 with weight 1 splits the bar's width evenly, a third for each of the three
        // buttons.
        buttonBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public Location2 getLocation() {
        return location;
    }

    public BasicMapScreen getMapScreen() {
        return mapScreen;
    }

    @Override
    public View getHeaderView() {
        return header;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public View getButtonBarView() {
        return buttonBar;
    }

    /** Hands the flyout's location to the map's pick callback for one request field. */
    static class PickClickListener implements View.OnClickListener {
        final LocationFlyout flyout;
        final int field;

        PickClickListener(LocationFlyout flyout, int field) {
            this.flyout = flyout;
            this.field = field;
        }

        @Override
        public void onClick(View v) {
            // The nested class reads the flyout's private fields directly. field is the index
            // fixed when the button was added, so the via button always passes 2.
            flyout.mapScreen.pickLocation(flyout.location, field);
        }
    }
}
