/*
 * Assigns SettingsScreen's three LinearLayouts by id after the parent binding has handled
 * SettingsViewImpl's fields. On unbind it clears these three first and then hands off to the
 * parent's unbind.
 */
package co.tallato.upexpress.MVP.View.settings;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import co.tallato.MVP.View.settings.SettingsViewImpl_ViewBinding;
import co.tallato.upexpress.R;

public class SettingsScreen_ViewBinding extends SettingsViewImpl_ViewBinding {
  private SettingsScreen target;

  @UiThread
  public SettingsScreen_ViewBinding(SettingsScreen target, View source) {
    // super runs first, so the base class's views are assigned before this class looks up its own.
    super(target, source);

    this.target = target;

    target.personalSettingsList = Utils.findRequiredViewAsType(source, R.id.personalSettingsList, "field 'personalSettingsList'", LinearLayout.class);
    target.moreInfoList = Utils.findRequiredViewAsType(source, R.id.moreInfoList, "field 'moreInfoList'", LinearLayout.class);
    target.settingsTopView = Utils.findRequiredViewAsType(source, R.id.settingsTopView, "field 'settingsTopView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingsScreen target = this.target;
    // A repeat unbind throws before super.unbind runs, so the parent's fields are cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personalSettingsList = null;
    target.moreInfoList = null;
    target.settingsTopView = null;

    super.unbind();
  }
}
