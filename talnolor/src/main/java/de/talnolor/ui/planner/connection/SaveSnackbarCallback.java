package de.talnolor.ui.planner.connection;

import android.support.design.widget.Snackbar;

import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.notification.repository.PushSubscriptionRepository;

class SaveSnackbarCallback extends Snackbar.Callback {
    final SaveClickListener saveFragment;

    SaveSnackbarCallback(final SaveClickListener fragment) {
        this.saveFragment = fragment;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);

        // Any dismissal other than the undo action makes the erase final and also drops an ETA
        // subscription. Undo only restores the button, since nothing was removed yet.
        if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
            FavoriteManager.remove(saveFragment.planner.connection);

            PushSubscriptionRepository ps = PushSubscriptionRepository.getInstance(saveFragment.planner.getContext());

            if (ps.isSubscribed(saveFragment.planner.connection)) {
                ps.unsubscribe(saveFragment.planner.connection);
            }
        } else {
            saveFragment.planner.quickActions.setSaveButtonState(true);
        }
    }
}
