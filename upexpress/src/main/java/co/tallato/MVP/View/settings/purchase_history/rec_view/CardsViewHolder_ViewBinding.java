/*
 * Assigns and clears the view fields of a CardsViewHolder, work that ButterKnife.bind in that
 * holder's constructor hands to this class. The constructor looks up each view by id on the row
 * and stores it on the holder; unbind nulls them again and can run only once.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class CardsViewHolder_ViewBinding implements Unbinder {
  private CardsViewHolder target;

  @UiThread
  public CardsViewHolder_ViewBinding(CardsViewHolder target, View source) {
    this.target = target;

    // If the id is missing or the view is of another type, findRequiredViewAsType throws, naming
    // the field from this message.
    target.receiptLastFourOfCard = Utils.findRequiredViewAsType(source, R.id.receiptLastFourOfCard, "field 'receiptLastFourOfCard'", TextView.class);
    target.cardTypeUsed = Utils.findRequiredViewAsType(source, R.id.cardTypeUsed, "field 'cardTypeUsed'", TextView.class);
    target.cardTotal = Utils.findRequiredViewAsType(source, R.id.cardTotal, "field 'cardTotal'", TextView.class);
    target.stars = Utils.findRequiredViewAsType(source, R.id.stars, "field 'stars'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.receiptLastFourOfCard = null;
    target.cardTypeUsed = null;
    target.cardTotal = null;
    target.stars = null;
  }
}
