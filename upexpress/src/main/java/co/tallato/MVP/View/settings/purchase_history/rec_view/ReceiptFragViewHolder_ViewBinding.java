/*
 * Connects a ReceiptFragViewHolder to its inflated row. The constructor runs on the UI thread,
 * finds each of the nine views by id and stores it in the matching holder field. unbind reverses
 * this by nulling every field and the stored target, and a second unbind throws
 * IllegalStateException.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class ReceiptFragViewHolder_ViewBinding implements Unbinder {
  private ReceiptFragViewHolder target;

  @UiThread
  public ReceiptFragViewHolder_ViewBinding(ReceiptFragViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: if the layout lacks the id, or the view cannot be cast to the given
    // class, construction fails with the quoted field name in the error.
    target.ticketTitle = Utils.findRequiredViewAsType(source, R.id.ticketTitle, "field 'ticketTitle'", TextView.class);
    target.ticketDirection = Utils.findRequiredViewAsType(source, R.id.ticketDirection, "field 'ticketDirection'", TextView.class);
    target.ticketUseByDate = Utils.findRequiredViewAsType(source, R.id.ticketUseByDate, "field 'ticketUseByDate'", TextView.class);
    target.ticketPrice = Utils.findRequiredViewAsType(source, R.id.ticketPrice, "field 'ticketPrice'", TextView.class);
    target.ticketMoreImg = Utils.findRequiredViewAsType(source, R.id.ticketMoreImg, "field 'ticketMoreImg'", ImageView.class);
    target.ticketSubType = Utils.findRequiredViewAsType(source, R.id.ticketSubType, "field 'ticketSubType'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.discountlabel = Utils.findRequiredViewAsType(source, R.id.discountlabel, "field 'discountlabel'", TextView.class);
    target.date_ll = Utils.findRequiredViewAsType(source, R.id.date_ll, "field 'date_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptFragViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticketTitle = null;
    target.ticketDirection = null;
    target.ticketUseByDate = null;
    target.ticketPrice = null;
    target.ticketMoreImg = null;
    target.ticketSubType = null;
    target.discount = null;
    target.discountlabel = null;
    target.date_ll = null;
  }
}
