/*
 * Places a split-payment order. processOrder logs a custom analytics event with the card count,
 * then starts a ProcessOrderRequest that reports back to this presenter. The success and error
 * callbacks log the result and ask the view to show success or failure.
 */
package co.tallato.MVP.Presenter.split_payment;

import android.app.Activity;
import android.util.Log;

import co.tallato.MVP.View.split_payment.SplitPaymentScreen;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.Order;
import co.tallato.sdk.Passes;
import co.tallato.sdk.ProcessOrderRequest;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

/**
 * Also acts as the listener for its own ProcessOrderRequest, so results come back through the two
 * callbacks below. Every view call is guarded by isViewAttached.
 */
public class SplitPaymentPresenterImpl extends MvpBasePresenter<SplitPaymentScreen>
        implements SplitPaymentPresenter, ProcessOrderRequest.ProcessOrderRequestListener {

    private static final String TAG = SplitPaymentPresenterImpl.class.getSimpleName();

    @Override
    public void processOrder(Activity activity, String loaderMessage, Order order) {
        // The event is logged before the request starts, so it counts attempts, including ones
        // that later fail.
        Answers.getInstance().logCustom(new CustomEvent("Purchased with split payments")
                .putCustomAttribute("Number of cards used", order.getDistinctCards().size()));
        new ProcessOrderRequest(activity, this, loaderMessage, order).execute();
    }

    @Override
    public void onProcessOrderRequestSuccess(Passes passes) {
        Log.d(TAG, "onProcessOrderRequestSuccess: " + passes.getPasses().size() + " passes");
        if (isViewAttached()) {
            // If the view detached while the request ran, the result is only logged.
            getView().showSuccess();
        }
    }

    @Override
    public void onProcessOrderRequestError(BMErrors errors) {
        Log.e(TAG, "onProcessOrderRequestError: " + errors);
        if (isViewAttached()) {
            getView().showFailure();
        }
    }
}
