/*
 * Assigns each of ViewHolder's five package-visible view fields by looking up its id in the row
 * view; findRequiredViewAsType throws when a required view is missing. unbind() nulls the same
 * fields and can run only once per binding object.
 */
package co.tallato.upexpress.MVP.View.split_payment.rec_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.upexpress.R;

public class ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  @UiThread
  public ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    target.cardIcon = Utils.findRequiredViewAsType(source, R.id.iv_split_payment_row_card, "field 'cardIcon'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.sb_payment_on_card, "field 'seekBar'", SeekBar.class);
    target.cardType = Utils.findRequiredViewAsType(source, R.id.tv_split_payment_row_card_type, "field 'cardType'", TextView.class);
    target.rowTotal = Utils.findRequiredViewAsType(source, R.id.tv_split_payment_row_total, "field 'rowTotal'", EditText.class);
    target.lastFourOfCard = Utils.findRequiredViewAsType(source, R.id.tv_split_payment_row_card_last4, "field 'lastFourOfCard'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so this binding no longer holds the holder even though the
    // holder keeps its own fields until the lines below.
    this.target = null;

    target.cardIcon = null;
    target.seekBar = null;
    target.cardType = null;
    target.rowTotal = null;
    target.lastFourOfCard = null;
  }
}
