/*
 * Completes or cancels a pending favorite removal when the erase snackbar closes.
 */
package de.talnolor.ui.planner.connection;

import android.support.design.widget.Snackbar;

import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.notification.repository.PushSubscriptionRepository;

class SaveSnackbarCallback extends Snackbar.Callback {
    final SaveClickListener saveHandler;

    SaveSnackbarCallback(final SaveClickListener saveHandler) {
        this.saveHandler = saveHandler;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);

        // Any dismissal other than tapping undo, such as a timeout or a swipe, removes the
        // favorite and also drops a repository subscription for it if one exists; undo only
        // restores the saved button state.
        if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
            FavoriteManager.remove(saveHandler.planner.connection);

            PushSubscriptionRepository repository = PushSubscriptionRepository.getInstance(saveHandler.planner.getContext());

            if (repository.isSubscribed(saveHandler.planner.connection)) {
                repository.unsubscribe(saveHandler.planner.connection);
            }
        } else {
            saveHandler.planner.quickActions.setSaveButtonState(true);
        }
    }
}
