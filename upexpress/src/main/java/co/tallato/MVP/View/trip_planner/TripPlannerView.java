package co.tallato.MVP.View.trip_planner;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * View contract of the generic trip planner screen.
 */
public interface TripPlannerView extends MvpView {
}
