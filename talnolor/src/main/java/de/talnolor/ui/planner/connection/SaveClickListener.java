/*
 * Toggles whether the page's connection is stored as a favorite. Saving either stores at once or
 * first opens a dialog that offers push and ETA subscriptions. Erasing only updates the button and
 * shows an undo snackbar, and SaveSnackbarCallback does the actual removal when the snackbar goes
 * away.
 */
package de.talnolor.ui.planner.connection;

import android.support.design.widget.Snackbar;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.notification.repository.PushSubscriptionRepository;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.dialog.SaveOptionsDialog;
import de.talnolor.utils.ViewUtils;

class SaveClickListener implements View.OnClickListener {
    final ConnectionDetailsPage planner;

    SaveClickListener(final ConnectionDetailsPage planner) {
        this.planner = planner;
    }

    @Override
    public void onClick(View v) {
        TrackingManager.trackEvent("button-save");
        if (FavoriteManager.isStored(planner.connection)) {
            eraseConnection();
        } else {
            // Example: push enabled, no stored subscription and the button not subscribed, but ETA
            // push off, gives a dialog that offers only the push subscription.
            boolean showSubscribePush = AppConfig.getInstance().isPushEnabledFor(1) && PushStore.findSubscription(planner.getContext(), planner.connection) == null && !planner.quickActions.isPushSubscribed();
            boolean showEtaPush = AppConfig.getInstance().isEtaPushEnabled() && !PushSubscriptionRepository.getInstance(planner.getContext()).isSubscribed(planner.connection);

            if (showSubscribePush || showEtaPush) {
                showSaveOptions(showSubscribePush, showEtaPush);
            } else {
                // Neither offer applies, so the connection is stored without a dialog.
                storeIfAbsent();
            }
        }
    }

    private void showSaveOptions(boolean showSubscribePush, boolean showEtaPush) {
        SaveOptionsDialog dialog = new SaveOptionsDialog(planner.talnolorContext.getApp(), planner.talnolorContext.getContext(), R.string.haf_save_options, showSubscribePush, showEtaPush, new SaveOptionsCallback(this));
        dialog.show();
    }

    private void storeIfAbsent() {
        if (!FavoriteManager.isStored(planner.connection)) {
            storeConnection();
        }
    }

    /**
     * Package-private so that SaveOptionsCallback can store the connection after the dialog; the
     * page's offline date is saved with it.
     */
    final void storeConnection() {
        FavoriteManager.store(planner.connection, planner.offlineDate);
        planner.quickActions.setSaveButtonState(true);
        ViewUtils.makeSnackbar(planner.detailContainer, R.string.haf_toast_connection_stored, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The button flips to unsaved at once, but the favorite stays stored until
     * SaveSnackbarCallback removes it, which it skips when the undo action dismisses the snackbar.
     */
    private void eraseConnection() {
        // set quick action button with flag state to not set.
        planner.quickActions.setSaveButtonState(false);

        // inform the user and offer an UNDO
        ViewUtils.makeSnackbar(planner.detailContainer, R.string.haf_toast_connection_erased, Snackbar.LENGTH_LONG)
                .setAction(R.string.haf_undo, new UndoEraseClickListener(this))
                .addCallback(new SaveSnackbarCallback(this))
                .show();
    }
}
