package co.tallato.MVP.Presenter.trip_planner;

import co.tallato.MVP.View.trip_planner.TripPlannerView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Presenter of the generic trip planner screen.
 */
public interface TripPlannerPresenter extends MvpPresenter<TripPlannerView> {

    void registerAnalytics();
}
