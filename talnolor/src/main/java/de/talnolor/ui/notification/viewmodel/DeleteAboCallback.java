/*
 * Handles the result of the unsubscribe request started by SubscriptionList.deletePushAbo, and
 * acts as the cancel listener of the loading display it opens. On success it reloads the
 * repository and resets the single, interval, region and journey groups from it, so an entry with
 * no matching channel is removed as stale. On error it only shows the message. Either way it
 * re-notifies the same five bindable properties.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.DialogInterface;

import de.talnolor.android.BR;
import de.talnolor.net.CancelToken;
import de.talnolor.notification.push2.SubscriptionCallback;

class DeleteAboCallback implements DialogInterface.OnCancelListener, SubscriptionCallback {

    final SubscriptionList list;
    private final CancelToken pendingRequest;

    DeleteAboCallback(SubscriptionList list, CancelToken pendingRequest) {
        this.list = list;
        this.pendingRequest = pendingRequest;
    }

    @Override
    public void onLoading() {
        list.controller.showLoading(this);
    }

    @Override
    public void onError(String errorMessage) {
        list.controller.hideLoading();
        list.controller.showError(errorMessage);
        list.notifyPropertyChanged(BR.ad);
        list.notifyPropertyChanged(BR.C);
        list.notifyPropertyChanged(BR.X);
        list.notifyPropertyChanged(BR.D);
        list.notifyPropertyChanged(BR.u);
    }

    @Override
    public void onSuccess() {
        list.controller.hideLoading();
        // The reload comes first so that the four getters below read the data as it stands after
        // the delete.
        list.repository.reload();
        list.singlePushGroup.setData(list.repository.getSinglePushChannels());
        list.intervalPushGroup.setData(list.repository.getIntervalPushChannels());
        list.regionPushGroup.setData(list.repository.getRegionPushChannels());
        list.journeyPushGroup.setData(list.repository.getJourneyPushChannels());
        list.notifyPropertyChanged(BR.ad);
        list.notifyPropertyChanged(BR.C);
        list.notifyPropertyChanged(BR.X);
        list.notifyPropertyChanged(BR.D);
        list.notifyPropertyChanged(BR.u);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        list.controller.hideLoading();
    }
}
