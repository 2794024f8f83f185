/*
 * Looks up the settings screen's ten views by id, stores each in the fragment's matching field,
 * and clears all of them on unbind so the fragment keeps no views after its layout is gone. Each
 * lookup throws if its id is missing or the view has the wrong type, and a second unbind throws
 * instead of clearing again.
 */
package co.tallato.MVP.View.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class SettingsViewImpl_ViewBinding implements Unbinder {
  private SettingsViewImpl target;

  @UiThread
  public SettingsViewImpl_ViewBinding(SettingsViewImpl target, View source) {
    this.target = target;

    // Field names and ids differ in places, such as brandingLogo for iv_branding_logo; the
    // description string names the field so a failed lookup points straight at it.
    target.settingsUserName = Utils.findRequiredViewAsType(source, R.id.settingsUserName, "field 'settingsUserName'", TextView.class);
    target.settingsUserEmail = Utils.findRequiredViewAsType(source, R.id.settingsUserEmail, "field 'settingsUserEmail'", TextView.class);
    target.personalSettingsList = Utils.findRequiredViewAsType(source, R.id.personalSettingsList, "field 'personalSettingsList'", LinearLayout.class);
    target.moreInfoList = Utils.findRequiredViewAsType(source, R.id.moreInfoList, "field 'moreInfoList'", LinearLayout.class);
    target.appVersionTV = Utils.findRequiredViewAsType(source, R.id.appVersionTV, "field 'appVersionTV'", TextView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.appName, "field 'appName'", TextView.class);
    target.settingsTopView = Utils.findRequiredViewAsType(source, R.id.settingsTopView, "field 'settingsTopView'", LinearLayout.class);
    target.sdkVersionTV = Utils.findRequiredViewAsType(source, R.id.sdkVersionTV, "field 'sdkVersionTV'", TextView.class);
    target.brandingLogo = Utils.findRequiredViewAsType(source, R.id.iv_branding_logo, "field 'brandingLogo'", ImageView.class);
    target.brandingName = Utils.findRequiredViewAsType(source, R.id.tv_branding_name, "field 'brandingName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling this.target first makes any repeat call hit the guard below, while the local copy
    // still lets the fields be cleared.
    SettingsViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsUserName = null;
    target.settingsUserEmail = null;
    target.personalSettingsList = null;
    target.moreInfoList = null;
    target.appVersionTV = null;
    target.appName = null;
    target.settingsTopView = null;
    target.sdkVersionTV = null;
    target.brandingLogo = null;
    target.brandingName = null;
  }
}
