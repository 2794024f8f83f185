/*
 * Applies the save options dialog's choice. The connection is stored in every case, then push is
 * quick-subscribed and a repository subscription built from the connection is added, each only if
 * chosen.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.notification.model.PushSubscription;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.notification.repository.PushSubscriptionRepository;
import de.talnolor.ui.dialog.SaveOptionsListener;

class SaveOptionsCallback implements SaveOptionsListener {
    final SaveClickListener saveHandler;

    SaveOptionsCallback(final SaveClickListener saveHandler) {
        this.saveHandler = saveHandler;
    }

    @Override
    public void onOptionsChosen(final boolean subscribeToPush, final boolean subscribeToEta) {
        saveHandler.storeConnection();
        if (subscribeToPush) {
            saveHandler.planner.quickSubscribe();
        }

        if (subscribeToEta) {
            // The subscription is built with the page's search request and the push channel id
            // from PushStore.
            PushSubscriptionRepository.getInstance(saveHandler.planner.talnolorContext.getContext()).subscribe(PushSubscription.fromConnection(saveHandler.planner.talnolorContext.getContext(), saveHandler.planner.connection, saveHandler.planner.searchRequest), true, false, PushStore.getChannelId(saveHandler.planner.getContext()));
        }
    }
}
