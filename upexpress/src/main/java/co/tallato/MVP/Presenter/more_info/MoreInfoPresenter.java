/*
 * Declares two presenter calls for the more-info view: loading items and logging analytics.
 */
package co.tallato.MVP.Presenter.more_info;

import co.tallato.MVP.View.more_info.MoreInfoView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Presenter of the more-info screen.
 */
public interface MoreInfoPresenter extends MvpPresenter<MoreInfoView> {

    void getItems();

    void registerAnalytics();
}
