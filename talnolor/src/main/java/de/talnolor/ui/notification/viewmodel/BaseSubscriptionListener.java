/*
 * Shared listener for groups whose items are Channel2. Each Object-typed callback casts the item
 * and forwards it to a typed overload, which acts through the owning SubscriptionList or its
 * controller. Subclasses supply only editEntry, and an item of any other type fails at the cast
 * with a ClassCastException.
 */
package de.talnolor.ui.notification.viewmodel;

import de.talnolor.android.R;
import de.talnolor.data.Channel2;

abstract class BaseSubscriptionListener implements SubscriptionListener {

    final SubscriptionList list;

    BaseSubscriptionListener(SubscriptionList list) {
        this.list = list;
    }

    @Override
    public void openEntry(Object item) {
        openEntry((Channel2) item);
    }

    @Override
    public void showConnection(Object item) {
        showConnection((Channel2)item);
    }

    @Override
    public void showPushConnection(Object item) {
        showPushConnection((Channel2)item);
    }

    @Override
    public void confirmDelete(Object item) {
        confirmDelete((Channel2) item);
    }

    @Override
    public void onAddClick() {
        // The add action only hides the controller's progress display; no subscription is created
        // here.
        list.controller.hideProgress();
    }

    @Override
    public void collapseOthers(SubscriptionGroup group) {
        list.collapseOthers(group);
    }

    public void openEntry(Channel2 channel) {
        list.controller.showInfo(channel.getId());
    }

    public void showConnection(Channel2 channel) {
        // A null title is passed, and SubscriptionList.showConnection does not read its title
        // argument.
        list.showConnection(null, channel);
    }

    public void showPushConnection(Channel2 channel) {
        list.showPushConnection(channel);
    }

    public void confirmDelete(Channel2 channel) {
        // The prompt text is resolved from resources and passed along with the channel's
        // subscription id.
        list.controller.showMessage(list.context.getString(R.string.haf_text_push_delete_abo), channel.getId());
    }

}
