package co.tallato.MVP.Presenter.schedules;

import co.tallato.MVP.View.schedules.SchedulesView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

/**
 * Presenter of the generic schedules screen. The screen's content comes from the app's subclass; the
 * presenter records the visit.
 */
public class SchedulesPresenterImpl extends MvpBasePresenter<SchedulesView> implements SchedulesPresenter {

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Schedules Screen Entered")
                .putContentType("Schedules Screen")
                .putContentId("SCHEDULES"));
    }
}
