/*
 * Binds the WebView of a TallatoLoginActivity with Butter Knife: the constructor finds
 * R.id.webView in the source view and assigns it to the activity's field, and unbind clears both
 * that field and the binding's own reference to the activity.
 */
package co.tallato.upexpress.MVP.View.authentication.sociallogin.tallato;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.upexpress.R;

public class TallatoLoginActivity_ViewBinding implements Unbinder {
  private TallatoLoginActivity target;

  @UiThread
  public TallatoLoginActivity_ViewBinding(TallatoLoginActivity target) {
    // Without an explicit source view, the search starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TallatoLoginActivity_ViewBinding(TallatoLoginActivity target, View source) {
    this.target = target;

    // Throws if no view has this id or if it is not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TallatoLoginActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
