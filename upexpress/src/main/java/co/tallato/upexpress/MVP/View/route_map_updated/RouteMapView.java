/*
 * Display callbacks a route-map presenter drives. It passes origin stops for selection, info-bar
 * content built from stops and a RouteDetail, trip length in minutes, route shapes with two colour
 * ints for drawing, and destination stops to mark.
 */
package co.tallato.upexpress.MVP.View.route_map_updated;

import co.tallato.gtfs.Shape;
import co.tallato.gtfs.Stop;
import co.tallato.upexpress.MVP.Presenter.route_map_updated.RouteMapPresenterImpl;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;
import java.util.List;

public interface RouteMapView extends MvpView {

    void displayOriginStops(List<Stop> originStopList);

    void displayInfoBar(Stop originStop, RouteMapPresenterImpl.RouteDetail routeDetail);

    void updateInfoBarTripLength(Long tripDurationMins);

    void updateInfoBar(Stop departureStop, Stop arrivalStop, RouteMapPresenterImpl.RouteDetail routeDetail);

    void drawRoute(Stop routeOriginStop, Stop routeDestinationStop, ArrayList<Shape> shapes, int lightColour,int darkColour);

    void drawMarkers(List<Stop> destinationStopList);
}
