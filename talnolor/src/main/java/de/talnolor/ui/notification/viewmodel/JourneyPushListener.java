/*
 * Listener for the journey push group: editing casts the item to Channel2 and asks the controller
 * to show that channel's connection; every other action is inherited.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.data.Channel2;

class JourneyPushListener extends BaseSubscriptionListener {

    final SubscriptionList list;

    JourneyPushListener(SubscriptionList list) {
        super(list);
        this.list = list;
    }

    @Override
    public void editEntry(Object item) {
        editJourneyEntry((Channel2) item);
    }

    public void editJourneyEntry(Channel2 channel) {
        this.list.controller.showEntryConnection(channel);
    }
}
