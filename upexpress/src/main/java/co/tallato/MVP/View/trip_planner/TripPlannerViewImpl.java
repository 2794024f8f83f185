/*
 * Base trip planner screen. It supplies a TripPlannerPresenterImpl as presenter and registers
 * analytics once the view is created. It is abstract, so only subclasses are instantiated.
 */
package co.tallato.MVP.View.trip_planner;

import android.os.Bundle;
import android.view.View;

import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MVP.Presenter.trip_planner.TripPlannerPresenter;
import co.tallato.MVP.Presenter.trip_planner.TripPlannerPresenterImpl;

public abstract class TripPlannerViewImpl extends BaseMvpFragment<TripPlannerView, TripPlannerPresenter> implements TripPlannerView {

    @Override
    public TripPlannerPresenter createPresenter() {
        return new TripPlannerPresenterImpl();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.registerAnalytics();
    }

}
