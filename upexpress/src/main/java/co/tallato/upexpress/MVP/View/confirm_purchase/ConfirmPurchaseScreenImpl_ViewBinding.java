/*
 * Binds the confirm-purchase layout to a ConfirmPurchaseScreenImpl using ButterKnife. The
 * constructor finds each required view in the source, assigns it to the target's fields, and
 * attaches debouncing click listeners that call goToSplitPayment and goToAddCard. unbind undoes
 * this by clearing the fields and listeners, and works only once per binding.
 */
package co.tallato.upexpress.MVP.View.confirm_purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.upexpress.R;

public class ConfirmPurchaseScreenImpl_ViewBinding implements Unbinder {
  private ConfirmPurchaseScreenImpl target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View view2131296613;

  private View view2131296601;

  @UiThread
  public ConfirmPurchaseScreenImpl_ViewBinding(final ConfirmPurchaseScreenImpl target, View source) {
    this.target = target;

    View view;
    target.cartListView = Utils.findRequiredViewAsType(source, R.id.lv_shopping_cart, "field 'cartListView'", ListView.class);
    target.cardListView = Utils.findRequiredViewAsType(source, R.id.lv_payment_method, "field 'cardListView'", ListView.class);
    // One lookup serves both the field and the click listener, and castView fails if this view is
    // not a Button.
    view = Utils.findRequiredView(source, R.id.btn_split_payment, "field 'splitPaymentButton' and method 'goToSplitPayment'");
    target.splitPaymentButton = Utils.castView(view, R.id.btn_split_payment, "field 'splitPaymentButton'", Button.class);
    view2131296613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSplitPayment();
      }
    });
    target.confirmPurchaseOfflineView = Utils.findRequiredViewAsType(source, R.id.confirmPurchaseOfflineView, "field 'confirmPurchaseOfflineView'", LinearLayout.class);
    // This button gets a click listener but no field on the target.
    view = Utils.findRequiredView(source, R.id.btn_add_payment, "method 'goToAddCard'");
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAddCard();
      }
    });
    // The payment list and the split button appear both here and in their own fields.
    target.paymentViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.lv_payment_method, "field 'paymentViews'"), 
        Utils.findRequiredView(source, R.id.tv_label_payment_method, "field 'paymentViews'"), 
        Utils.findRequiredView(source, R.id.btn_split_payment, "field 'paymentViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmPurchaseScreenImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw at the check above.
    this.target = null;

    target.cartListView = null;
    target.cardListView = null;
    target.splitPaymentButton = null;
    target.confirmPurchaseOfflineView = null;
    target.paymentViews = null;

    // Removing the listeners drops the anonymous classes' references to the target.
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
  }
}
