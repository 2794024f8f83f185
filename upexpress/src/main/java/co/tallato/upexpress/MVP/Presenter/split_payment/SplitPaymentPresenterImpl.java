/*
 * Handles the split-payment screen's analytics and order submission. processOrder logs a custom
 * event with the number of distinct cards, then runs a ProcessOrderRequest with this presenter as
 * its listener. The request reports back through onProcessOrderRequestSuccess or
 * onProcessOrderRequestError, which forward the passes or a failure to the view if it is still
 * attached.
 */
package co.tallato.upexpress.MVP.Presenter.split_payment;

import android.app.Activity;
import android.util.Log;

import co.tallato.sdk.BMErrors;
import co.tallato.sdk.Order;
import co.tallato.sdk.Passes;
import co.tallato.sdk.ProcessOrderRequest;
import co.tallato.upexpress.MVP.View.split_payment.SplitPaymentScreen;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class SplitPaymentPresenterImpl extends MvpBasePresenter<SplitPaymentScreen>
    implements SplitPaymentPresenter, ProcessOrderRequest.ProcessOrderRequestListener {

  private final String TAG = getClass().getSimpleName();

  /**
   * Register Analytics part of the MVP
   * All the analytics related operations are here
   * So that the Activity is free to init the whole process and provide other view related commands
   */
  @Override public void registerAnalytics() {
    // Logs a fixed content-view event each time it is called, so repeated calls record repeated
    // entries.
    Answers.getInstance()
        .logContentView(new ContentViewEvent()
            .putContentName("Split Payment Screen Entered")
            .putContentType("Payment methods")
            .putContentId("SPLIT_PAYMENT")
        );
  }

  @Override public void processOrder(Activity activity, String loader_message, Order order) {
    // analytics event for payments used at purchase time
    Answers.getInstance().logCustom(new CustomEvent("Purchased with split payments")
        .putCustomAttribute("Number of cards used", order.getDistinctCards().size()));
    // The order result does not return here; it arrives later in the listener callbacks below.
    new ProcessOrderRequest(activity, this, loader_message, order).execute();
  }

  @Override public void onProcessOrderRequestSuccess(Passes passes_list) {
    Log.d(TAG, "onProcessOrderRequestSuccess() called with: passes_list = [" + passes_list + "]");
    Log.d(TAG, "Passes object: " + passes_list.getPasses().size());
    if (isViewAttached()) {
      getView().showSuccess(passes_list);
    }
  }

  @Override public void onProcessOrderRequestError(BMErrors errors) {
    Log.e(TAG, "onProcessOrderRequestError() called with errors = [" + errors + "]");
    // Reads the first error entry, so errors must contain at least one entry for the view to be
    // told of the failure.
    Log.e(TAG, "onProcessOrderRequestError " + errors.getErrors().get(0));
    if (isViewAttached()) {
      getView().showFailure();
    }
  }
}
