/*
 * Reacts to the result of a request that switches the global alarm pause. It drives the
 * controller's loading and error displays, and writes the requested state into the repository only
 * when the request succeeds. It also serves as the loading dialog's cancel listener, so cancelling
 * the dialog cancels the pending request.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.DialogInterface;

import de.talnolor.android.BR;
import de.talnolor.net.CancelToken;
import de.talnolor.notification.push2.SubscriptionCallback;

class AlarmPauseCallback implements DialogInterface.OnCancelListener, SubscriptionCallback {

    final SubscriptionList list;
    /**
     * The value the toggle asked for; setPushEnabled stores it only in onSuccess.
     */
    private final boolean pauseState;
    private final CancelToken pendingRequest;

    AlarmPauseCallback(SubscriptionList list, CancelToken pendingRequest, boolean pauseState) {
        this.list = list;
        this.pauseState = pauseState;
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
        // Both properties are notified on failure too, so bound views re-read the repository
        // state, which this path leaves unchanged.
        list.notifyPropertyChanged(BR.e);
        list.notifyPropertyChanged(BR.d);
    }

    @Override
    public void onSuccess() {
        list.controller.hideLoading();
        list.repository.setPushEnabled(pauseState);
        list.notifyPropertyChanged(BR.e);
        list.notifyPropertyChanged(BR.d);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // pendingRequest may be null; the loading display is hidden either way.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        list.controller.hideLoading();
    }
}
