/*
 * Presenter contract for the schedules screen: loading the list of stops and fetching timetables
 * between two stops on a date.
 */
package co.tallato.upexpress.MVP.Presenter.schedules_updated;

import co.tallato.gtfs.Stop;
import co.tallato.upexpress.MVP.View.schedules_updated.SchedulesView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.Date;

public interface SchedulesPresenter extends MvpPresenter<SchedulesView> {

  void getVenues();
  void getStopTimes(Stop origin, Stop destination, Date date);

}
