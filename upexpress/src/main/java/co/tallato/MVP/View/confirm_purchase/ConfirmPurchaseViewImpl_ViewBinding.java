/*
 * Connects a ConfirmPurchaseViewImpl to the views inside an inflated layout. The constructor looks
 * up each required view by id and writes it into the target's fields. It also attaches debounced
 * click listeners that call goToSplitPayment and goToAddCard. unbind reverses this by nulling
 * those fields and detaching the listeners, and it may run only once per binding.
 */
package co.tallato.MVP.View.confirm_purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class ConfirmPurchaseViewImpl_ViewBinding implements Unbinder {
  private ConfirmPurchaseViewImpl target;

  /**
   * The clickable views are kept here, apart from the target's fields, so unbind can detach their
   * listeners. The add-payment button has no field on the target at all.
   */
  private View splitPaymentButtonView;

  private View addPaymentButtonView;

  @UiThread
  public ConfirmPurchaseViewImpl_ViewBinding(final ConfirmPurchaseViewImpl target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type. The quoted text only names the field in that error message.
    target.cartListView = Utils.findRequiredViewAsType(source, R.id.lv_shopping_cart, "field 'cartListView'", ListView.class);
    target.cardListView = Utils.findRequiredViewAsType(source, R.id.lv_payment_method, "field 'cardListView'", ListView.class);
    View view = Utils.findRequiredView(source, R.id.btn_split_payment, "field 'splitPaymentButton' and method 'goToSplitPayment'");
    target.splitPaymentButton = Utils.castView(view, R.id.btn_split_payment, "field 'splitPaymentButton'", Button.class);
    splitPaymentButtonView = view;
    // ButterKnife's debouncing listener drops further clicks that arrive in the same frame, so a
    // double tap starts the split-payment flow only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSplitPayment();
      }
    });
    target.payPalRecView = Utils.findRequiredViewAsType(source, R.id.payPalRecView, "field 'payPalRecView'", RecyclerView.class);
    target.ppBtnProgressBar = Utils.findRequiredViewAsType(source, R.id.ppBtnProgressBar, "field 'ppBtnProgressBar'", ProgressBar.class);
    target.payPalButtonLayout = Utils.findRequiredViewAsType(source, R.id.payPalButtonLayout, "field 'payPalButtonLayout'", LinearLayout.class);
    target.confirmPurchaseOfflineView = Utils.findRequiredViewAsType(source, R.id.confirmPurchaseOfflineView, "field 'confirmPurchaseOfflineView'", LinearLayout.class);
    // The add-payment button is bound only for its click. No target field stores it.
    view = Utils.findRequiredView(source, R.id.btn_add_payment, "method 'goToAddCard'");
    addPaymentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAddCard();
      }
    });
    // The first entry is the same lv_payment_method view already stored in cardListView. It is
    // grouped with its label so the two can be handled as one list.
    target.paymentViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.lv_payment_method, "field 'paymentViews'"), 
        Utils.findRequiredView(source, R.id.tv_label_payment_method, "field 'paymentViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmPurchaseViewImpl target = this.target;
    // A second unbind call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cartListView = null;
    target.cardListView = null;
    target.splitPaymentButton = null;
    target.payPalRecView = null;
    target.ppBtnProgressBar = null;
    target.payPalButtonLayout = null;
    target.confirmPurchaseOfflineView = null;
    target.paymentViews = null;

    // Removing the listeners drops the anonymous classes' reference to the old target, so a view
    // that outlives the fragment cannot call back into it.
    splitPaymentButtonView.setOnClickListener(null);
    splitPaymentButtonView = null;
    addPaymentButtonView.setOnClickListener(null);
    addPaymentButtonView = null;
  }
}
