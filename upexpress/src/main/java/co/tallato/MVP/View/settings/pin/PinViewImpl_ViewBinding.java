/*
 * Binds PinViewImpl's switch and reset row and sends clicks on the row to resetPIN. unbind undoes
 * both and may run only once.
 */
package co.tallato.MVP.View.settings.pin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class PinViewImpl_ViewBinding implements Unbinder {
  private PinViewImpl target;

  private View view2131298457;

  @UiThread
  public PinViewImpl_ViewBinding(final PinViewImpl target, View source) {
    this.target = target;

    View view;
    target.pinCodeSwitch = Utils.findRequiredViewAsType(source, R.id.pinCodeSwitch, "field 'pinCodeSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.resetPinLL, "field 'resetPinLL' and method 'resetPIN'");
    target.resetPinLL = Utils.castView(view, R.id.resetPinLL, "field 'resetPinLL'", LinearLayout.class);
    view2131298457 = view;
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a double
    // tap starts resetPIN only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPIN();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PinViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pinCodeSwitch = null;
    target.resetPinLL = null;

    // The anonymous listener captures target, so it is removed here to stop the row keeping the
    // fragment reachable after unbind.
    view2131298457.setOnClickListener(null);
    view2131298457 = null;
  }
}
