/*
 * Reports the result of a detail load back to its ConnectionExpandListener. On completion the
 * owner rebuilds its view and notifies its own callback. On error the error goes to the owner's
 * callback, a short toast shows it, and the expanded view is collapsed.
 */
package de.talnolor.ui.expand;

import android.view.View;
import android.widget.Toast;

import de.talnolor.data.callback.RequestCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.utils.ErrorMessageResolver;

/**
 * Notifies a {@link ConnectionExpandListener} about the result of a request.
 */
class ConnectionRequestCallback implements RequestCallback {

    final ConnectionExpandListener owner;
    private final View expandedView;
    private final ExpandView expandView;

    public ConnectionRequestCallback(ConnectionExpandListener owner, View expandedView, ExpandView expandView) {
        this.owner = owner;
        this.expandedView = expandedView;
        this.expandView = expandView;
    }

    @Override
    public void onError(RequestError error) {

        if (owner.callback != null) {
            owner.callback.onError(error);
        }
        // The toast text comes from ErrorMessageResolver. showToast also collapses the view, so a
        // failed load never stays open.
        showToast(ErrorMessageResolver.formatErrorInfo(owner.app.getContext(), error));
    }

    @Override
    public void onComplete() {
        owner.onLoadFinished();
    }

    private void showToast(CharSequence text) {
        Toast toast = Toast.makeText(owner.app.getContext(), text, Toast.LENGTH_SHORT);
        toast.show();
        //set to collapsed
        expandedView.setVisibility(View.GONE);
        expandView.setExpanded(false);
    }

}
