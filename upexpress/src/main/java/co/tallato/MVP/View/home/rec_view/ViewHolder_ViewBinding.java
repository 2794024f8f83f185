/*
 * Binds the five tile views of a ViewHolder by looking each one up by id in the given source view
 * and storing it in the holder's public fields, and clears those fields again on unbind. The
 * constructor is meant for the UI thread, and unbind works once per binding: a second call finds
 * the target already cleared and throws.
 */
package co.tallato.MVP.View.home.rec_view;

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

    // Each lookup fails when the id is missing from the inflated layout or the view there has
    // another type, and the quoted field name is used in that error.
    target.tileTitle = Utils.findRequiredViewAsType(source, R.id.tileTitle, "field 'tileTitle'", TextView.class);
    target.tileInfo = Utils.findRequiredViewAsType(source, R.id.tileInfo, "field 'tileInfo'", TextView.class);
    target.tileTravelArea = Utils.findRequiredViewAsType(source, R.id.tileTravelArea, "field 'tileTravelArea'", TextView.class);
    target.tileImage = Utils.findRequiredViewAsType(source, R.id.tileImage, "field 'tileImage'", ImageView.class);
    target.tileImageBg = Utils.findRequiredViewAsType(source, R.id.tileImageBg, "field 'tileImageBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so any later unbind call hits the check
    // above.
    this.target = null;

    target.tileTitle = null;
    target.tileInfo = null;
    target.tileTravelArea = null;
    target.tileImage = null;
    target.tileImageBg = null;
  }
}
