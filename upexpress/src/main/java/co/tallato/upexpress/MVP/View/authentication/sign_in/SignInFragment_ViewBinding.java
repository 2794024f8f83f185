/*
 * Constructing a binding looks up each annotated view in source and stores it in the fragment's
 * fields. unbind sets those fields back to null. Each binding instance can be unbound only once.
 */
package co.tallato.upexpress.MVP.View.authentication.sign_in;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.upexpress.Helpers.CheckMarkView;
import co.tallato.upexpress.Helpers.LinearRecyclerView;
import co.tallato.upexpress.R;

/**
 * Binds the sign-in fragment's views by id. A missing id or a view of another type throws here.
 */
public class SignInFragment_ViewBinding implements Unbinder {
  private SignInFragment target;

  /**
   * Must be created on the main thread, since it touches views.
   */
  @UiThread
  public SignInFragment_ViewBinding(SignInFragment target, View source) {
    this.target = target;

    // Each quoted field name is placed in the thrown error, so a failed lookup names the field
    // that caused it.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_authentication, "field 'recyclerView'", LinearRecyclerView.class);
    target.rootScrollLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootScrollLayout'", NestedScrollView.class);
    target.signInHeader = Utils.findRequiredViewAsType(source, R.id.authentication_sign_in_email, "field 'signInHeader'", TextView.class);
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", LinearLayout.class);
    target.authenticationUserName = Utils.findRequiredViewAsType(source, R.id.authentication_user_name, "field 'authenticationUserName'", TextView.class);
    target.checkmark = Utils.findRequiredViewAsType(source, R.id.checkmark, "field 'checkmark'", CheckMarkView.class);
    target.authenticationLoggedIn = Utils.findRequiredViewAsType(source, R.id.authentication_logged_in, "field 'authenticationLoggedIn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer holds a reference to the fragment.
    this.target = null;

    // Nulling the fields releases the old view hierarchy while the fragment itself lives on. Any
    // use of these fields after unbind sees null.
    target.recyclerView = null;
    target.rootScrollLayout = null;
    target.signInHeader = null;
    target.listContainer = null;
    target.authenticationUserName = null;
    target.checkmark = null;
    target.authenticationLoggedIn = null;
  }
}
