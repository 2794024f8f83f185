package co.tallato.MVP.Presenter.schedules;

import co.tallato.MVP.View.schedules.SchedulesView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Presenter of the generic schedules screen.
 */
public interface SchedulesPresenter extends MvpPresenter<SchedulesView> {

    void registerAnalytics();
}
