/*
 * Connects the row's tripTitle field to the TextView with id tripTitle inside the source view.
 * unbind nulls that field and drops the target, so a second unbind throws IllegalStateException.
 */
package co.tallato.upexpress.MVP.View.use_tickets.rec_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.upexpress.R;

public class ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  @UiThread
  public ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    target.tripTitle = Utils.findRequiredViewAsType(source, R.id.tripTitle, "field 'tripTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tripTitle = null;
  }
}
