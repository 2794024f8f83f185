/*
 * Binds six views of AccountManagementFragment's layout to its fields by resource id, and undoes
 * that in unbind. Each lookup must find a view of the stated class, or ButterKnife throws an error
 * naming the field from its description string. unbind nulls every field so the fragment keeps no
 * references to its old views.
 */
package co.tallato.upexpress.MVP.View.authentication.update_profile;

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

public class AccountManagementFragment_ViewBinding implements Unbinder {
    private AccountManagementFragment target;

    @UiThread
    public AccountManagementFragment_ViewBinding(AccountManagementFragment target, View source) {
        this.target = target;

        // The view is looked up in source and cast to LinearRecyclerView; a missing id or a wrong
        // type fails here rather than later in the fragment.
        target.accountManagementList = Utils.findRequiredViewAsType(source, R.id.account_management_list, "field 'accountManagementList'", LinearRecyclerView.class);
        target.rootScrollLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootScrollLayout'", NestedScrollView.class);
        target.listContainer = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", LinearLayout.class);
        target.authAccountManagement = Utils.findRequiredViewAsType(source, R.id.authentication_account_management, "field 'authAccountManagement'", TextView.class);
        target.authSuccess = Utils.findRequiredViewAsType(source, R.id.account_management_success, "field 'authSuccess'", TextView.class);
        target.checkmark = Utils.findRequiredViewAsType(source, R.id.checkmark, "field 'checkmark'", CheckMarkView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AccountManagementFragment target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.accountManagementList = null;
        target.rootScrollLayout = null;
        target.listContainer = null;
        target.authAccountManagement = null;
        target.authSuccess = null;
        target.checkmark = null;
    }
}
