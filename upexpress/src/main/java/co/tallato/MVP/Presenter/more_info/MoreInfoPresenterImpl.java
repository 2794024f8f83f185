package co.tallato.MVP.Presenter.more_info;

import co.tallato.MVP.View.more_info.MoreInfoView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

/**
 * Presenter of the more-info screen. The items are the app's own (the view builds its list of
 * MoreInfoItem), so getItems only tells an attached view to show them.
 */
public class MoreInfoPresenterImpl extends MvpBasePresenter<MoreInfoView> implements MoreInfoPresenter {

    @Override
    public void getItems() {
        if (isViewAttached()) {
            getView().setItems();
        }
    }

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("More Info Screen Entered")
                .putContentType("More Info Screen")
                .putContentId("MORE_INFO"));
    }
}
