/*
 * Binds SwitchViewHolder's someSwitch to the row's R.id.switch1 view and clears it again on
 * unbind, holding the target in between.
 */
package co.tallato.upexpress.MVP.View.formly.adapterdelegates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.upexpress.R;

public class SwitchAdapterDelegate$SwitchViewHolder_ViewBinding implements Unbinder {
  private SwitchAdapterDelegate.SwitchViewHolder target;

  @UiThread
  public SwitchAdapterDelegate$SwitchViewHolder_ViewBinding(SwitchAdapterDelegate.SwitchViewHolder target,
      View source) {
    this.target = target;

    // Throws an exception naming the field if the layout has no such view or the view is not a
    // Switch.
    target.someSwitch = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'someSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchAdapterDelegate.SwitchViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.someSwitch = null;
  }
}
