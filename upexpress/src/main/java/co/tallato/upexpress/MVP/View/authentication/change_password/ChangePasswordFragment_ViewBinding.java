/*
 * Binds the fragment's six view fields to their layout views by id and releases them again. The
 * constructor looks up each id in the source view and casts it to the field's declared type.
 * unbind nulls the same fields and drops the target, so each binding can be unbound only once.
 */
package co.tallato.upexpress.MVP.View.authentication.change_password;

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

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind, so it doubles as the already-unbound flag.
   */
  private ChangePasswordFragment target;

  @UiThread
  public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // description names the field in that error.
    target.changePasswordList = Utils.findRequiredViewAsType(source, R.id.change_password_list, "field 'changePasswordList'", LinearRecyclerView.class);
    target.rootScrollLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootScrollLayout'", NestedScrollView.class);
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", LinearLayout.class);
    target.authenticationChangePassword = Utils.findRequiredViewAsType(source, R.id.authentication_change_password, "field 'authenticationChangePassword'", TextView.class);
    target.changePasswordSuccess = Utils.findRequiredViewAsType(source, R.id.change_password_success, "field 'changePasswordSuccess'", TextView.class);
    target.checkmark = Utils.findRequiredViewAsType(source, R.id.checkmark, "field 'checkmark'", CheckMarkView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the fragment stops referencing the old view hierarchy once unbound.
    target.changePasswordList = null;
    target.rootScrollLayout = null;
    target.listContainer = null;
    target.authenticationChangePassword = null;
    target.changePasswordSuccess = null;
    target.checkmark = null;
  }
}
