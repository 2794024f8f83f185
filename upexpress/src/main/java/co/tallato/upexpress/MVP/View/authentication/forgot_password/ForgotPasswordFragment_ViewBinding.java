/*
 * Binds the fragment's six view fields to views found by id in the inflated layout, and clears
 * them again on unbind. Each lookup checks the view's type and throws with the quoted field
 * description if the id is missing. A layout change therefore surfaces at bind time rather than as
 * a later null.
 */
package co.tallato.upexpress.MVP.View.authentication.forgot_password;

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

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  @UiThread
  public ForgotPasswordFragment_ViewBinding(ForgotPasswordFragment target, View source) {
    this.target = target;

    target.forgotPasswordList = Utils.findRequiredViewAsType(source, R.id.forgot_password_list, "field 'forgotPasswordList'", LinearRecyclerView.class);
    target.rootScrollLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootScrollLayout'", NestedScrollView.class);
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", LinearLayout.class);
    target.authenticationForgotPassword = Utils.findRequiredViewAsType(source, R.id.authentication_forgot_password, "field 'authenticationForgotPassword'", TextView.class);
    target.forgotPasswordSuccess = Utils.findRequiredViewAsType(source, R.id.forgot_password_success, "field 'forgotPasswordSuccess'", TextView.class);
    target.checkmark = Utils.findRequiredViewAsType(source, R.id.checkmark, "field 'checkmark'", CheckMarkView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running again.
    this.target = null;

    // Nulling the fields stops the fragment from holding on to the destroyed view hierarchy.
    target.forgotPasswordList = null;
    target.rootScrollLayout = null;
    target.listContainer = null;
    target.authenticationForgotPassword = null;
    target.forgotPasswordSuccess = null;
    target.checkmark = null;
  }
}
