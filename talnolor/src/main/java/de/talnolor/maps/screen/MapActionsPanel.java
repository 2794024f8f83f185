/*
 * Action page for the map screen that builds the search, settings and mark-position buttons and
 * routes their clicks. The mark-position button is added only once, in the constructor, while
 * updateVisibility and updateSettingsVisibility add or remove the search and settings buttons
 * later from the map config and the overlay groups. onAction opens the location search or a
 * settings screen, or starts a reverse lookup of the map center. Pressing the page button steps
 * the flyout down from expanded to opened to closed. Any other button goes to the screen's action
 * handler first and only then to the superclass.
 */
package de.talnolor.maps.screen;

import android.content.res.Resources;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.GeoPoint;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.maps.model.OverlayGroup;
import de.talnolor.maps.model.ZoomParams;
import de.talnolor.maps.panel.FlyoutState;
import de.talnolor.ui.lookup.LocationSearchScreen;

class MapActionsPanel extends de.talnolor.utils.ActionPage {
    final BasicMapScreen screen;

    /**
     * Button for opening search
     */
    private DialogButton searchAction;

    /**
     * Button for opening settings dialog
     */
    private DialogButton settingsAction;

    /**
     * Button for "marking your position"
     */
    private DialogButton markPositionAction;

    MapActionsPanel(BasicMapScreen screen, AppEnvironment env, TalnolorFragment frg, TalnolorFragment owner) {
        super(env, frg, owner);
        this.screen = screen;
        final Resources resources = env.getContext().getResources();
        searchAction = new DialogButton(resources.getString(R
                .string.haf_action_location_search), DialogButton.kindMenuItem, 2);
        searchAction.setIcon(R.drawable.haf_action_search);
        settingsAction = new DialogButton(resources.getString(R.string
                .haf_action_settings), DialogButton.kindMenuItem, 1);
        settingsAction.setIcon(R.drawable.haf_action_settings);
        markPositionAction = new DialogButton(resources.getString(R
                .string.haf_action_mark_position), DialogButton.kindMenuItem,
                5);
        markPositionAction.setIcon(R.drawable.haf_action_location);

        // The mark-position button is decided only here; unlike search and settings, nothing in
        // this class re-checks it later.
        if (this.screen.mapConfig.isMarkPositionEnabled()) {
            screen.addAction(markPositionAction);
        }
    }

    /**
     * Updates the visibility of the search action based on the map configuration
     */
    void updateVisibility() {
        // The search button follows the config each time this is called, so a config change takes
        // effect on the next call.
        if (screen.mapConfig.isLocationSearchEnabled()) {
            screen.addAction(this.searchAction);
        } else {
            screen.removeAction(this.searchAction);
        }
    }

    /**
     * Updates the visibility of the settings button based on the available overlay settings
     */
    void updateSettingsVisibility() {
        // Counts settings across all overlay groups and treats a null settings list as zero; for
        // example, groups with 2 settings, null and 0 settings give a count of 2, so the button is
        // shown.
        int settingsCount = 0;
        for (OverlayGroup overlay : screen.overlayGroups) {
            settingsCount += overlay.getSettings() != null ? overlay.getSettings().size() : 0;
        }
        if (settingsCount > 0) {
            screen.addAction(settingsAction);
        } else {
            screen.removeAction(settingsAction);
        }
    }

    @Override
    public void onAction(DialogButton button,
                  TalnolorFragment initialFocus) {
        // Buttons are matched by identity against the instances created in the constructor.
        if (button == searchAction) {
            // 290882 is the request code that LocationLookupCallback checks; if the two differ,
            // the picked location is ignored.
            final LocationSearchScreen frg = new LocationSearchScreen(screen.talnolorContext, screen.parentScreen,
                    new LocationLookupCallback(screen),
                    290882);
            screen.talnolorContext.getApp().navigate(frg, null, 7);
        } else if (button == settingsAction) {
            // Without a map the settings screen is opened with zoom 0.
            final float zoom = screen.map != null ? screen.map.getZoom() : 0;
            TalnolorFragment frg;

            final ZoomParams zoomParams = new ZoomParams(zoom);
            // The config picks between the untabbed and the tabbed settings screen; both get the
            // same overlay groups and zoom parameters.
            if (screen.mapConfig.useUntabbedSettings()) {
                frg = new MapSettingsUntabbedScreen(screen.talnolorContext, screen.parentScreen, screen.overlayGroups,
                        zoomParams);
            } else {
                frg = new MapSettingsTabbedScreen(screen.talnolorContext, screen.parentScreen, screen.overlayGroups,
                        zoomParams);
            }
            frg.setTitle(screen.getContext().getString(R.string.haf_settings));
            screen.talnolorContext.getApp().navigate(frg, null, 7);
        } else if (button == markPositionAction) {
            // The map center is reverse-looked-up with preferAlternate set, so the result gets an
            // alternate location marker.
            GeoPoint point = screen.map.getMapCenter();
            new LocationLookupThread(screen, point, true).start();
        } else if (button == page && screen.flyout != null && screen.flyout.getState() == FlyoutState.EXPANDED) {
            screen.flyout.setState(FlyoutState.OPENED);
        } else if (button == page && screen.flyout != null && screen.flyout.getState() == FlyoutState.OPENED) {
            screen.showFlyout((Flyout) null);
        } else if (!this.screen.actionHandler.handleAction(button)) {
            super.onAction(button, initialFocus);
        }
    }
}
