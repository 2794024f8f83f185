package co.tallato.MVP.Presenter.route_map;

import co.tallato.MVP.View.route_map.RouteMapView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

/**
 * Presenter of the generic route map screen. The screen's content comes from the app's subclass; the
 * presenter records the visit.
 */
public class RouteMapPresenterImpl extends MvpBasePresenter<RouteMapView> implements RouteMapPresenter {

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Route Map Screen Entered")
                .putContentType("Route Map Screen")
                .putContentId("ROUTE_MAP"));
    }
}
