/*
 * Binds the login activity's toolbar, center image, coordinator layout and web view to its fields
 * by id, and clears them again on unbind.
 */
package co.tallato.upexpress.Login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.upexpress.R;

public class UpeLoginActivity_ViewBinding implements Unbinder {
  private UpeLoginActivity target;

  @UiThread
  public UpeLoginActivity_ViewBinding(UpeLoginActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpeLoginActivity_ViewBinding(UpeLoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the message names
    // the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.centerImage = Utils.findRequiredViewAsType(source, R.id.toolbarCenterImg, "field 'centerImage'", ImageView.class);
    target.view = Utils.findRequiredViewAsType(source, R.id.cordlayout, "field 'view'", CoordinatorLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpeLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the fields, so a second unbind fails at the check above.
    this.target = null;

    target.toolbar = null;
    target.centerImage = null;
    target.view = null;
    target.webView = null;
  }
}
