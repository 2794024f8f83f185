/*
 * Fragment screen whose work is done by its presenter: it hands the base fragment a new presenter
 * and its layout. On each resume it refreshes the navigation drawer's menu state, then asks the
 * presenter to load the items and register analytics.
 */
package co.tallato.MVP.View.more_info;

import android.os.Bundle;
import android.view.View;

import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MVP.Presenter.more_info.MoreInfoPresenter;
import co.tallato.MVP.Presenter.more_info.MoreInfoPresenterImpl;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;

public class MoreInfoViewImpl extends BaseMvpFragment<MoreInfoView, MoreInfoPresenter> implements MoreInfoView {
    @Override
    public MoreInfoPresenter createPresenter() {
        return new MoreInfoPresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_more_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setItems() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The drawer is updated before the presenter calls, so the menu already matches this
        // screen while the items load.
        NavigationDrawerMasterActivity.setTheMenuItemsAsPerTheCurrentState();
        presenter.getItems();
        presenter.registerAnalytics();
    }
}
