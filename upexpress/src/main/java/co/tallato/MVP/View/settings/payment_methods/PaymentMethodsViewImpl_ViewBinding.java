/*
 * Fills ten of the payment methods fragment's view fields from its inflated layout, and sets them
 * back to null on unbind. No listeners are attached, so unbinding only clears fields. The PayPal
 * button is not among these fields; the fragment finds it by its own lookup. Unbind may run only
 * once per binding, because the cleared target makes a second call throw.
 */
package co.tallato.MVP.View.settings.payment_methods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class PaymentMethodsViewImpl_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private PaymentMethodsViewImpl target;

  @UiThread
  public PaymentMethodsViewImpl_ViewBinding(PaymentMethodsViewImpl target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id or the view has a different type, so a
    // layout change shows up when the fragment's view is created rather than later as a null
    // field.
    target.emptyStateView = Utils.findRequiredViewAsType(source, R.id.emptyStateView, "field 'emptyStateView'", LinearLayout.class);
    target.creditCardLayout = Utils.findRequiredViewAsType(source, R.id.creditCardLayout, "field 'creditCardLayout'", LinearLayout.class);
    target.mainAddPaymentMethodView = Utils.findRequiredViewAsType(source, R.id.mainAddPaymentMethodView, "field 'mainAddPaymentMethodView'", LinearLayout.class);
    target.paymentMethodLoadingView = Utils.findRequiredViewAsType(source, R.id.paymentMethodLoadingView, "field 'paymentMethodLoadingView'", LinearLayout.class);
    target.creditCardRecView = Utils.findRequiredViewAsType(source, R.id.creditCardRecView, "field 'creditCardRecView'", RecyclerView.class);
    target.noPayPalAccountsAvailable = Utils.findRequiredViewAsType(source, R.id.noPayPalAccountsAvailable, "field 'noPayPalAccountsAvailable'", TextView.class);
    target.payPalRecView = Utils.findRequiredViewAsType(source, R.id.payPalRecView, "field 'payPalRecView'", RecyclerView.class);
    target.payPalLayout = Utils.findRequiredViewAsType(source, R.id.payPalLayout, "field 'payPalLayout'", LinearLayout.class);
    target.ccTitle = Utils.findRequiredViewAsType(source, R.id.ccTitle, "field 'ccTitle'", TextView.class);
    target.ppBtnProgressBar = Utils.findRequiredViewAsType(source, R.id.ppBtnProgressBar, "field 'ppBtnProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentMethodsViewImpl target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the fragment from holding on to views of a destroyed layout. Code
    // that reads them afterwards must expect null, as showEmptyStateView does.
    target.emptyStateView = null;
    target.creditCardLayout = null;
    target.mainAddPaymentMethodView = null;
    target.paymentMethodLoadingView = null;
    target.creditCardRecView = null;
    target.noPayPalAccountsAvailable = null;
    target.payPalRecView = null;
    target.payPalLayout = null;
    target.ccTitle = null;
    target.ppBtnProgressBar = null;
  }
}
