/*
 * Decides which quick actions the connection details page shows. Most rules read AppConfig flags,
 * and some also read the page's connection, tariff result and subscription state. The map and
 * export quick actions appear only while their DETAILS_*_COMMAND flag is off, and
 * PlannerActionMenu puts the same action into the menu under that flag. The first wear query can
 * start device registration, after which WearReadyCallback asks the quick actions to query these
 * rules again.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.app.AppConfig;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.QuickActionState;
import de.talnolor.utils.AppHelper;
import de.talnolor.wear.WearUtils;

class ActionVisibility extends QuickActionState {
    final ConnectionDetailsPage planner;
    private boolean wearInitRequested = false;
    private boolean pinToWatchFlag = false;
    private AppConfig settings = AppConfig.getInstance();

    public ActionVisibility(final ConnectionDetailsPage planner) {
        this.planner = planner;
    }

    @Override
    public boolean showPinToWatchAction() {
        // Shown only when both the config switch and the flag passed to setPinToWatch are on; the
        // flag starts false.
        return settings.isPinToWatchEnabled() && pinToWatchFlag;
    }

    public void setPinToWatch(boolean enabled) {
        pinToWatchFlag = enabled;
    }

    @Override
    public boolean showMapAction() {
        return settings.isMapActionEnabled() && !AppHelper.mapDisabled && !settings.getBoolean("DETAILS_MAP_COMMAND", false);
    }

    @Override
    public boolean showExportAction() {
        return !settings.getBoolean("DETAILS_EXPORT_COMMAND", false);
    }

    @Override
    public boolean showCalendarAction() {
        return settings.getBoolean("DETAILS_SAVE_CALENDAR", false);
    }

    @Override
    public boolean showSaveAction() {
        return settings.getBoolean("ENABLE_STORED_CONNECTIONS", false);
    }

    @Override
    public boolean showPushAction() {
        // All three must hold: push enabled for 1 in the config, subscriptions not disabled on the
        // page, and a connection subscription state other than NO.
        return settings.isPushEnabledFor(1) && !planner.subscriptionDisabled && planner.connection.getSubscriptionState() != TalnolorDataTypes.SubscriptionState.NO;
    }

    @Override
    public boolean showTariffAction() {
        return planner.tariffResult.hasTariffs() && settings.getBoolean("DETAILS_TARIFF_QUICK_ACTION_SHOW", false);
    }

    @Override
    public boolean showWearAction() {
        if (settings.getBoolean("DETAILS_PIN_TO_WATCH_AVAILABLE", false)) {
            // the wear device is registered only once
            if (!wearInitRequested && AppHelper.hasWear()) {
                wearInitRequested = true;

                // register the wear connection if it hasn't been done yet
                WearUtils.registerWearDevice(planner.getContext(), new WearReadyCallback(this));
            }

            // Reports the current sync flag, so the answer can change once registration completes;
            // WearReadyCallback then refreshes the buttons.
            return WearUtils.syncEnabled;

        }
        return false;
    }
}
