/*
 * Listener for the interval push group: editing casts the item to Channel2 and opens the
 * controller's interval editor, while every other action comes from BaseSubscriptionListener.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.data.Channel2;

class IntervalPushListener extends BaseSubscriptionListener {

    final SubscriptionList list;

    IntervalPushListener(SubscriptionList list) {
        super(list);
        this.list = list;
    }

    @Override
    public void editEntry(Object item) {
        editIntervalEntry((Channel2) item);
    }

    public void editIntervalEntry(Channel2 channel) {
        list.controller.showIntervalEdit(channel);
    }
}
