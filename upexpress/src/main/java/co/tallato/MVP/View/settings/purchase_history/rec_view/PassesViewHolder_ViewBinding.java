/*
 * Wires a PassesViewHolder to its row layout. The constructor finds the four views by id and
 * writes them into the holder's fields, and unbind later nulls them so the holder no longer refers
 * to the views.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class PassesViewHolder_ViewBinding implements Unbinder {
  private PassesViewHolder target;

  @UiThread
  public PassesViewHolder_ViewBinding(PassesViewHolder target, View source) {
    this.target = target;

    target.timePurchased = Utils.findRequiredViewAsType(source, R.id.timePurchased, "field 'timePurchased'", TextView.class);
    target.receiptTotal = Utils.findRequiredViewAsType(source, R.id.receiptTotal, "field 'receiptTotal'", TextView.class);
    target.refNumber = Utils.findRequiredViewAsType(source, R.id.refNumber, "field 'refNumber'", TextView.class);
    target.linearLayoutPurchaseHistoryItem = Utils.findRequiredViewAsType(source, R.id.ll_purchase_history_item, "field 'linearLayoutPurchaseHistoryItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target into a local before clearing it lets a second unbind call be caught: the
    // target is then null and IllegalStateException is thrown.
    PassesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timePurchased = null;
    target.receiptTotal = null;
    target.refNumber = null;
    target.linearLayoutPurchaseHistoryItem = null;
  }
}
