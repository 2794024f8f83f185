/*
 * Listener for the region push group: editing casts the item to Channel2 and asks the controller
 * for a push preview; every other action is inherited from BaseSubscriptionListener.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.data.Channel2;

class RegionPushListener extends BaseSubscriptionListener {

    final SubscriptionList list;

    RegionPushListener(SubscriptionList list) {
        super(list);
        this.list = list;
    }

    @Override
    public void editEntry(Object item) {
        editRegionEntry((Channel2) item);
    }

    public void editRegionEntry(Channel2 channel) {
        list.controller.showPushPreview(channel);
    }
}
