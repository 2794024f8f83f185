/*
 * Loads stops and timetables through DbQueryHandler and pushes the results to the attached
 * schedules view. Each request passes a key constant to the query handler and gets it back in the
 * listener, where a switch acts only on the matching key. Stops are sorted by their getStopLon
 * value before display. Timetable results go to updateSchedules when non-empty, while an empty
 * list or a query failure both end in noInformationFound. Every view call is guarded by
 * isViewAttached, because listener callbacks can arrive after the view has detached.
 */
package co.tallato.upexpress.MVP.Presenter.schedules_updated;

import android.content.Context;
import android.util.Log;

import co.tallato.gtfs.DataObjects.Schedule;
import co.tallato.gtfs.Stop;
import co.tallato.upexpress.DbQueryHandler;
import co.tallato.upexpress.Helpers.UpeApplication;
import co.tallato.upexpress.MVP.View.schedules_updated.SchedulesView;
import co.tallato.upexpress.MVP.View.schedules_updated.SchedulesViewImpl;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class SchedulesPresenterImpl extends MvpBasePresenter<SchedulesView>
    implements SchedulesPresenter {

  public static final String TAG = SchedulesViewImpl.class.getSimpleName();

  /**
   * Request keys that come back as the identifier in the listeners; each listener ignores any
   * other value.
   */
  private static final int key_ALL_ORIGINS = 1;
  private static final int key_DEPARTURE_TIMES = 2;

  private DbQueryHandler dbQueryHandler;
  private final CompositeSubscription compositeSubscription = new CompositeSubscription();

  public SchedulesPresenterImpl(Context context) {
    UpeApplication.inject(this);
    dbQueryHandler = new DbQueryHandler(context);
  }

  @Override
  public void getVenues() {
    dbQueryHandler.getAllStopsNow(new DbQueryHandler.DatabaseListener() {
      @Override
      public void onSuccessfulDbQuery(ArrayList<?> objects, int identifier) {
        switch (identifier) {
          case key_ALL_ORIGINS:
            List<Stop> originVenues = (List<Stop>) objects;
            // Sorts ascending by getStopLon with Float.compare, e.g. a stop at -79.6 comes before
            // one at -79.3.
            Collections.sort(originVenues, new Comparator<Stop>() {
              @Override
              public int compare(final Stop stop1, final Stop stop2) {
                // a single null stop is treated as equal to the other one
                if ((stop1 == null) ^ (stop2 == null)) return 0;
                return Float.compare(stop1.getStopLon(), stop2.getStopLon());
              }
            });
            if (isViewAttached()) {
              getView().displayOriginStops(originVenues);
            }
            break;
        }
      }

      // A failed stop query is ignored, so the view keeps whatever it showed before.
      @Override
      public void onFailedDbQuery(Exception exception, int identifier) {
      }
    }, key_ALL_ORIGINS);
  }

  @Override
  public void getStopTimes(Stop stopOrigin, Stop stopDestination, Date date) {
    // Both stops must be non-null; their identifiers are read here and again for the query
    // arguments.
    Log.e(TAG, "getRouteDetailsBetweenStops: " + stopOrigin.getIdentifier() + " : " + stopDestination.getIdentifier());
    dbQueryHandler.getScheduleBetweenStopsWithTimeSync(new DbQueryHandler.DatabaseListener() {
      @Override
      public void onSuccessfulDbQuery(ArrayList<?> objects, int identifier) {
        switch (identifier) {
          case key_DEPARTURE_TIMES:
            List<Schedule> schedulesList = (List<Schedule>) objects;
            if (!schedulesList.isEmpty()) {
              if (isViewAttached()) {
                getView().updateSchedules(schedulesList);
              }
            } else {
              Log.e(TAG, "onSuccessfulDbQuery: is empty");
              if (isViewAttached()) {
                getView().noInformationFound();
              }
            }
            break;
        }
      }
      // Failures show the same message as an empty result, so the view cannot tell the two apart.
      @Override
      public void onFailedDbQuery(Exception exception, int identifier) {
        Log.e(TAG, "onFailedDbQuery: ", exception);
        if (isViewAttached()) {
          getView().noInformationFound();
        }
      }
    }, stopOrigin.getIdentifier(), stopDestination.getIdentifier(), date, key_DEPARTURE_TIMES);
  }

}
