/*
 * Connects SignUpFragment's seven view fields to views in the inflated layout, looking each one up
 * by id, and disconnects them on unbind.
 */
package co.tallato.upexpress.MVP.View.authentication.signup;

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

public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;

  @UiThread
  public SignUpFragment_ViewBinding(SignUpFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with the id is absent or has another type. The
    // quoted field name is used in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_authentication, "field 'recyclerView'", LinearRecyclerView.class);
    target.rootScrollLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootScrollLayout'", NestedScrollView.class);
    target.signUpHeader = Utils.findRequiredViewAsType(source, R.id.sign_up_header, "field 'signUpHeader'", TextView.class);
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", LinearLayout.class);
    target.authenticationUserName = Utils.findRequiredViewAsType(source, R.id.authentication_user_name, "field 'authenticationUserName'", TextView.class);
    target.checkmark = Utils.findRequiredViewAsType(source, R.id.checkmark, "field 'checkmark'", CheckMarkView.class);
    target.authenticationLoggedIn = Utils.findRequiredViewAsType(source, R.id.authentication_logged_in, "field 'authenticationLoggedIn'", TextView.class);
  }

  /**
   * Can be called only once: the target is cleared first, so a second call throws
   * IllegalStateException. Nulling the fields stops the fragment from holding views of a destroyed
   * layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    SignUpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rootScrollLayout = null;
    target.signUpHeader = null;
    target.listContainer = null;
    target.authenticationUserName = null;
    target.checkmark = null;
    target.authenticationLoggedIn = null;
  }
}
