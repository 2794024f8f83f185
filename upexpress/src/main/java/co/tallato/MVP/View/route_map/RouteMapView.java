package co.tallato.MVP.View.route_map;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * View contract of the generic route map screen.
 */
public interface RouteMapView extends MvpView {
}
