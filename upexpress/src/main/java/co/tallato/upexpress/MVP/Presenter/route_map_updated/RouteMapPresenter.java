/*
 * Declares the route-map presenter's operations for a RouteMapView: listing stops, their times,
 * and route details, shapes and filtered stops between a start stop and another stop.
 */
package co.tallato.upexpress.MVP.Presenter.route_map_updated;

import co.tallato.gtfs.Stop;
import co.tallato.upexpress.MVP.View.route_map_updated.RouteMapView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.List;

public interface RouteMapPresenter extends MvpPresenter<RouteMapView> {
    public void getAllStops();
    public void getStopTimes(Stop stop);
    public void getRouteDetailsBetweenStops(Stop stop1,Stop stop2);
    /**
     * Gives the presenter a teardown hook, separate from the view detach it inherits from
     * MvpPresenter.
     */
    public void onDestroy();
    public void getShapes(Stop startStop, Stop stop);
    public void getFilteredStops(Stop startStop, Stop stop, List<Stop> stopList);
}
