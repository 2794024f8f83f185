/*
 * Connects a ReceiptFragment's receipt views to its layout and wires the purchase-again button to
 * rePurchaseReceipt. These views include the date and time, totals, discount rows, user details,
 * labels, two lists and the logo. The constructor looks up every id in the source view and casts
 * each one to its field's type. unbind sets every field to null, detaches the button listener and
 * rejects a second call.
 */
package co.tallato.MVP.View.settings.purchase_history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class ReceiptFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null target marks the binding as already released.
   */
  private ReceiptFragment target;

  /**
   * Kept only so unbind can remove the click listener that the constructor sets on the
   * purchase-again button.
   */
  private View view2131298429;

  @UiThread
  public ReceiptFragment_ViewBinding(final ReceiptFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup names its field in the message string, so a layout that lacks the id, or holds
    // another view type under it, fails with an error naming that field.
    target.receiptPurchaseDate = Utils.findRequiredViewAsType(source, R.id.receiptPurchaseDate, "field 'receiptPurchaseDate'", TextView.class);
    target.receiptTotal = Utils.findRequiredViewAsType(source, R.id.receiptTotal, "field 'receiptTotal'", TextView.class);
    target.subtotal = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'subtotal'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.receiptOrderNumber = Utils.findRequiredViewAsType(source, R.id.receiptOrderNumber, "field 'receiptOrderNumber'", TextView.class);
    target.currentUserName = Utils.findRequiredViewAsType(source, R.id.currentUserName, "field 'currentUserName'", TextView.class);
    target.currentUserEmail = Utils.findRequiredViewAsType(source, R.id.currentUserEmail, "field 'currentUserEmail'", TextView.class);
    target.receiptHourMin = Utils.findRequiredViewAsType(source, R.id.receiptHourMin, "field 'receiptHourMin'", TextView.class);
    // Only assigns the two RecyclerViews here; no layout manager or adapter is set on them by this
    // binding.
    target.receiptTicketsRV = Utils.findRequiredViewAsType(source, R.id.receiptTicketsRV, "field 'receiptTicketsRV'", RecyclerView.class);
    target.cardsPayedWithRV = Utils.findRequiredViewAsType(source, R.id.cardsPayedWithRV, "field 'cardsPayedWithRV'", RecyclerView.class);
    target.topLogo = Utils.findRequiredViewAsType(source, R.id.topLogo, "field 'topLogo'", ImageView.class);
    target.discount_ll = Utils.findRequiredViewAsType(source, R.id.discount_ll, "field 'discount_ll'", LinearLayout.class);
    target.linearLayoutDiscountChild = Utils.findRequiredViewAsType(source, R.id.llDiscountChild, "field 'linearLayoutDiscountChild'", LinearLayout.class);
    // The purchase-again button is found once and then cast, because the same view serves both the
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.receiptPurchaseAgainButton, "field 'purchaseAgainButton' and method 'rePurchaseReceipt'");
    target.purchaseAgainButton = Utils.castView(view, R.id.receiptPurchaseAgainButton, "field 'purchaseAgainButton'", Button.class);
    view2131298429 = view;
    // Clicks are debounced, so a rapid double tap calls rePurchaseReceipt only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rePurchaseReceipt();
      }
    });
    // The remaining lookups bind the thank-you row and the app-name and label TextViews, none of
    // which get listeners.
    target.llThankYou = Utils.findRequiredViewAsType(source, R.id.ll_thank_you, "field 'llThankYou'", LinearLayout.class);
    target.textViewAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'textViewAppName'", TextView.class);
    target.appNameTopReceipt = Utils.findRequiredViewAsType(source, R.id.appNameTopReceipt, "field 'appNameTopReceipt'", TextView.class);
    target.appNameExtraPart = Utils.findRequiredViewAsType(source, R.id.extra_app_name, "field 'appNameExtraPart'", TextView.class);
    target.tvPreparedFor = Utils.findRequiredViewAsType(source, R.id.tvPreparedFor, "field 'tvPreparedFor'", TextView.class);
    target.tvDateIssue = Utils.findRequiredViewAsType(source, R.id.tvDateIssue, "field 'tvDateIssue'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tvOrderNumber, "field 'tvOrderNumber'", TextView.class);
    target.tvLableSubTotal = Utils.findRequiredViewAsType(source, R.id.tvLableSubTotal, "field 'tvLableSubTotal'", TextView.class);
    target.tvLableDiscount = Utils.findRequiredViewAsType(source, R.id.tvLableDiscount, "field 'tvLableDiscount'", TextView.class);
    target.tvLableTotal = Utils.findRequiredViewAsType(source, R.id.tvLableTotal, "field 'tvLableTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptFragment target = this.target;
    // Reading target into a local first lets the fields be cleared after this.target is set to
    // null. A second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the fragment's references to the view tree, so those views can be
    // collected even while the fragment object lives on.
    target.receiptPurchaseDate = null;
    target.receiptTotal = null;
    target.subtotal = null;
    target.discount = null;
    target.receiptOrderNumber = null;
    target.currentUserName = null;
    target.currentUserEmail = null;
    target.receiptHourMin = null;
    target.receiptTicketsRV = null;
    target.cardsPayedWithRV = null;
    target.topLogo = null;
    target.discount_ll = null;
    target.linearLayoutDiscountChild = null;
    target.purchaseAgainButton = null;
    target.llThankYou = null;
    target.textViewAppName = null;
    target.appNameTopReceipt = null;
    target.appNameExtraPart = null;
    target.tvPreparedFor = null;
    target.tvDateIssue = null;
    target.tvOrderNumber = null;
    target.tvLableSubTotal = null;
    target.tvLableDiscount = null;
    target.tvLableTotal = null;

    // Detaching the listener breaks the link from the button back to target that the anonymous
    // class holds.
    view2131298429.setOnClickListener(null);
    view2131298429 = null;
  }
}
