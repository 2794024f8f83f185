/*
 * Reports the result of pinning a connection to the watch: success shows a short snackbar on the
 * page's root view, while a failure and an error both show the same short toast.
 */
package de.talnolor.ui.planner.connection;

import android.support.design.widget.Snackbar;
import android.widget.Toast;

import com.google.android.gms.common.api.Result;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;
import de.talnolor.wear.WearCallback;

class WearSendCallback implements WearCallback {
    final PinClickListener pinHandler;

    WearSendCallback(final PinClickListener pinHandler) {
        this.pinHandler = pinHandler;
    }

    @Override
    public void onResult(Result result) {
        // connection successfully sent, notify user
        ViewUtils.makeSnackbar(pinHandler.planner.rootView, R.string.haf_details_send_to_wear_confirm, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onWearFailure() {
        Toast.makeText(pinHandler.planner.getContext(), R.string.haf_error_connection_not_sent_to_wear, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWearError(String errorMessage) {
        // The error message text is not displayed; the user sees the generic not-sent toast.
        Toast.makeText(pinHandler.planner.getContext(), R.string.haf_error_connection_not_sent_to_wear, Toast.LENGTH_SHORT).show();
    }
}
