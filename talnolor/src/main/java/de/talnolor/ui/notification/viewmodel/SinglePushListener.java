/*
 * Listener for the single push group: editing casts the item to Channel2 and asks the controller
 * to confirm deleting it.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.data.Channel2;

class SinglePushListener extends BaseSubscriptionListener {

    final SubscriptionList list;

    SinglePushListener(SubscriptionList list) {
        super(list);
        this.list = list;
    }

    @Override
    public void editEntry(Object item) {
        editSingleEntry((Channel2) item);
    }

    public void editSingleEntry(Channel2 channel) {
        list.controller.confirmDelete(channel);
    }
}
