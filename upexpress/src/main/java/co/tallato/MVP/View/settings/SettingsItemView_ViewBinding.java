/*
 * Finds the text and icon views of a settings row by id and stores them in the row's fields.
 * Unbind clears them and may run only once.
 */
package co.tallato.MVP.View.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class SettingsItemView_ViewBinding implements Unbinder {
  private SettingsItemView target;

  @UiThread
  public SettingsItemView_ViewBinding(SettingsItemView target) {
    // For a row that is its own binding target, the row also serves as the root searched for the
    // child views.
    this(target, target);
  }

  @UiThread
  public SettingsItemView_ViewBinding(SettingsItemView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type, and the message
    // names the field.
    target.settingsItemText = Utils.findRequiredViewAsType(source, R.id.settingsItemText, "field 'settingsItemText'", TextView.class);
    target.settingsItemIcon = Utils.findRequiredViewAsType(source, R.id.settingsItemIcon, "field 'settingsItemIcon'", MaterialIconView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsItemText = null;
    target.settingsItemIcon = null;
  }
}
