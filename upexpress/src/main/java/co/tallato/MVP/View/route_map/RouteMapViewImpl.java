/*
 * Base fragment for route map screens: subclasses get a RouteMapPresenterImpl as presenter, and
 * analytics are registered after the base class's onViewCreated has run.
 */
package co.tallato.MVP.View.route_map;

import android.os.Bundle;
import android.view.View;

import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MVP.Presenter.route_map.RouteMapPresenter;
import co.tallato.MVP.Presenter.route_map.RouteMapPresenterImpl;

public abstract class RouteMapViewImpl extends BaseMvpFragment<RouteMapView, RouteMapPresenter> implements RouteMapView {

    @Override
    public RouteMapPresenter createPresenter() {
        return new RouteMapPresenterImpl();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.registerAnalytics();
    }
}
