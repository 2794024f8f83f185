/*
 * Display callbacks for the schedules screen: origin stops, schedule lists and stop times, plus a
 * separate call when no information was found.
 */
package co.tallato.upexpress.MVP.View.schedules_updated;

import co.tallato.gtfs.DataObjects.Schedule;
import co.tallato.gtfs.Stop;
import co.tallato.gtfs.StopTime;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface SchedulesView extends MvpView {

    void displayOriginStops(List<Stop> originStopsList);

    void updateSchedules(List<Schedule> schedulesList);

    void noInformationFound();

    void updateStopTimes(List<StopTime> stopTimes);
}
