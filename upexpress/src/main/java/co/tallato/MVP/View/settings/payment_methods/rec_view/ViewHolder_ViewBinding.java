/*
 * Connects a ViewHolder's four view fields to the views in its row layout, and later lets them go.
 * The constructor looks up each id in the source view and casts it to the field's type. unbind
 * clears the fields and may be called only once per binding.
 */
package co.tallato.MVP.View.settings.payment_methods.rec_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  @UiThread
  public ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    target.cardImage = Utils.findRequiredViewAsType(source, R.id.cardImage, "field 'cardImage'", ImageView.class);
    target.cardTitle = Utils.findRequiredViewAsType(source, R.id.cardTitle, "field 'cardTitle'", TextView.class);
    target.cardBody = Utils.findRequiredViewAsType(source, R.id.cardBody, "field 'cardBody'", TextView.class);
    target.linearLayoutSwipeDel = Utils.findRequiredViewAsType(source, R.id.ll_swipe_del, "field 'linearLayoutSwipeDel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardImage = null;
    target.cardTitle = null;
    target.cardBody = null;
    target.linearLayoutSwipeDel = null;
  }
}
