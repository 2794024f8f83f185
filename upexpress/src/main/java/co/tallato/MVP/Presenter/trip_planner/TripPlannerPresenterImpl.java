package co.tallato.MVP.Presenter.trip_planner;

import co.tallato.MVP.View.trip_planner.TripPlannerView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

/**
 * Presenter of the generic trip planner screen. The screen's content comes from the app's subclass; the
 * presenter records the visit.
 */
public class TripPlannerPresenterImpl extends MvpBasePresenter<TripPlannerView> implements TripPlannerPresenter {

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Trip Planner Screen Entered")
                .putContentType("Trip Planner Screen")
                .putContentId("TRIP_PLANNER"));
    }
}
