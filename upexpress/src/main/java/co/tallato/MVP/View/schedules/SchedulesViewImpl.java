/*
 * Base fragment for schedule screens: subclasses get a SchedulesPresenterImpl as presenter, and
 * analytics are registered after the base class's onViewCreated has run.
 */
package co.tallato.MVP.View.schedules;

import android.os.Bundle;
import android.view.View;

import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MVP.Presenter.schedules.SchedulesPresenter;
import co.tallato.MVP.Presenter.schedules.SchedulesPresenterImpl;

public abstract class SchedulesViewImpl extends BaseMvpFragment <SchedulesView, SchedulesPresenter> implements SchedulesView {

    @Override
    public SchedulesPresenter createPresenter() {
        return new SchedulesPresenterImpl();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.registerAnalytics();
    }
}
