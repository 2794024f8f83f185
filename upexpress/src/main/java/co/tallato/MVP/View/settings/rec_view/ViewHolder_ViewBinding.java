/*
 * Finds the settings row's icon ImageView and its text TextView in the row view and assigns them
 * to the ViewHolder's fields. Each lookup throws if the id is missing or the view has another
 * type. unbind sets both fields to null and works once; a second call throws
 * IllegalStateException.
 */
package co.tallato.MVP.View.settings.rec_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  @UiThread
  public ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    target.settingsItemIcon = Utils.findRequiredViewAsType(source, R.id.settingsItemIcon, "field 'settingsItemIcon'", ImageView.class);
    target.settingsItemText = Utils.findRequiredViewAsType(source, R.id.settingsItemText, "field 'settingsItemText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsItemIcon = null;
    target.settingsItemText = null;
  }
}
