package co.tallato.MVP.Presenter.route_map;

import co.tallato.MVP.View.route_map.RouteMapView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Presenter of the generic route map screen.
 */
public interface RouteMapPresenter extends MvpPresenter<RouteMapView> {

    void registerAnalytics();
}
