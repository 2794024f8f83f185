package co.tallato.MVP.View.schedules;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * View contract of the generic schedules screen.
 */
public interface SchedulesView extends MvpView {
}
