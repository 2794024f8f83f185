/*
 * Presenter that loads stops, route shapes and stop times through a DbQueryHandler and hands the
 * results to the attached RouteMapView. Database work runs either through listener callbacks keyed
 * by a request code (1 for stops, 3 for shapes) or inside Rx pipelines that query synchronously
 * off the main thread and deliver on the main thread. Every Rx subscription goes into one shared
 * CompositeSubscription, so onDestroy can cancel whatever is still running. Callbacks check
 * isViewAttached before calling the view, because the view may detach while a query is still in
 * flight.
 */
package co.tallato.upexpress.MVP.Presenter.route_map_updated;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.Log;

import co.tallato.gtfs.DataObjects.Schedule;
import co.tallato.gtfs.Shape;
import co.tallato.gtfs.Stop;
import co.tallato.gtfs.StopTime;
import co.tallato.upexpress.DbQueryHandler;
import co.tallato.upexpress.Helpers.UpeApplication;
import co.tallato.upexpress.MVP.View.route_map_updated.RouteMapView;
import co.tallato.upexpress.MVP.View.route_map_updated.RouteMapViewImpl;
import co.tallato.upexpress.R;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RouteMapPresenterImpl extends MvpBasePresenter<RouteMapView> implements RouteMapPresenter {

    /**
     * Tag for every log line written by this presenter.
     */
    private final static String TAG = RouteMapPresenterImpl.class.getSimpleName();

    /**
     * Holds each Rx subscription started here. Clearing it in onDestroy unsubscribes them all, and
     * the container can still accept new ones afterwards.
     */
    private final CompositeSubscription compositeSubscription =
            new CompositeSubscription(); //subscriptions container

    /**
     * One handler per presenter, built from the constructor's context. Every query in this class
     * goes through it.
     */
    private DbQueryHandler dbQueryHandler;


    public RouteMapPresenterImpl(Context context) {
        UpeApplication.inject(this);

        dbQueryHandler = new DbQueryHandler(context);
    }


    @Override
    public void getAllStops() {

        // Get all origin stops and sort them by longitude
        dbQueryHandler.getAllStopsNow(new DbQueryHandler.DatabaseListener() {
            @Override
            public void onSuccessfulDbQuery(ArrayList<?> objects, int method) {

                switch (method) {
                    case 1:

                        // Unchecked cast: this relies on the handler returning Stop objects for
                        // request code 1.
                        List<Stop> originVenues = (List<Stop>) objects;

                        Subscription subscription = Observable.from(originVenues)
                                .filter(new Func1<Stop, Boolean>() {
                                    @Override
                                    public Boolean call(Stop stop) {
                                        // Drops null stops and stops without an identifier, since
                                        // the other methods pass stop identifiers into the time
                                        // queries.
                                        return stop != null && stop.getIdentifier() != null;
                                    }
                                })
                                .sorted(new Func2<Stop, Stop, Integer>() {
                                    @Override
                                    public Integer call(Stop stop, Stop stop2) {
                                        // Sorts by ascending longitude, so stops run west to east;
                                        // for example, a stop at -79.6 comes before one at -79.4.
                                        return Float.compare(stop.getStopLon(), stop2.getStopLon());
                                    }
                                })
                                .toList().toSingle()
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleSubscriber<List<Stop>>() {
                                    @Override
                                    public void onSuccess(List<Stop> originVenues) {
                                        // The view may have detached while sorting ran on the
                                        // background thread.
                                        if (isViewAttached()) {
                                            getView().displayOriginStops(originVenues);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                        // Errors are only logged, so the view receives no stops.
                                        Log.d(TAG, error.toString());
                                    }
                                });


                        compositeSubscription.add(subscription);


                        break;
                }
            }

            @Override
            public void onFailedDbQuery(Exception e, int method) {
                // A failed query is only logged and the view is left unchanged.
                Log.d(TAG, e.toString());
            }
        }, 1);
    }


    @Override
    public void getShapes(Stop stopOrigin, Stop stopDestination) {

        dbQueryHandler.getShapes(new DbQueryHandler.DatabaseListener() {
            @Override
            public void onSuccessfulDbQuery(final ArrayList<?> objects, int method) {

                switch (method) {
                    case 3:

                        final ArrayList<Shape> allShapes = (ArrayList<Shape>) objects;

                        if (isViewAttached()) {
                            // Passes every shape the query returned, not filtered by the two
                            // stops, together with both stops, so the view decides how to draw
                            // between them.
                            getView().drawRoute(stopOrigin, stopDestination, allShapes, Color.BLACK, 0);
                        }

                        break;
                }


            }

            @Override
            public void onFailedDbQuery(Exception e, int method) {
                Log.d(TAG, e.toString());
            }
        }, 3);
    }


    @Override
    public void getStopTimes(Stop stop) {


        // The formatter is created per call and shared by the filter and sort steps of this one
        // chain. The fromCallable query below runs only when subscribed, on a computation thread,
        // and looks up today's times for this stop.
        final SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");

        //1. Get today's stop times for the stop
        Subscription subscription = Observable.fromCallable(() -> dbQueryHandler.getTimesByOriginDateSync(stop.getIdentifier(), new Date()))
                //2. Map the arraylist result to an Observable
                .flatMap(new Func1<ArrayList<StopTime>, Observable<StopTime>>() {
                    @Override
                    public Observable<StopTime> call(ArrayList<StopTime> stopTimes) {
                        return Observable.from(stopTimes);
                    }
                })
                //3. Filter results to make sure train hasn't left
                .filter(new Func1<StopTime, Boolean>() {
                    @Override
                    public Boolean call(StopTime stopTime) {
                        boolean notYetLeft;
                        try {

                            // Null entries are dropped rather than allowed to throw in the parse
                            // calls.
                            if (stopTime == null) {
                                return false;
                            }

                            Date arrivalTime = timeFormatter.parse(stopTime.getArrivalTime());
                            Date departureTime = timeFormatter.parse(stopTime.getDepartureTime());
                            // Formatting now as HH:mm:ss and parsing it back puts it on the same
                            // epoch day as the parsed stop times, so only time of day is compared.
                            // For example, at 14:05:00 a stop time arriving at 14:10:00 is kept
                            // and one at 13:50:00 is dropped. Lenient parsing turns a value like
                            // 25:10:00 into the next day, so it counts as still ahead.
                            Date nowTime = timeFormatter.parse(timeFormatter.format(new Date()));

                            // Both arrival and departure must be later than now.
                            notYetLeft = arrivalTime.after(nowTime) && departureTime.after(nowTime);

                        } catch (ParseException e) {
                            Observable.error(e);
                            // An entry with an unparseable time is dropped from the stream.
                            notYetLeft = false;
                        }

                        return notYetLeft;


                    }
                })
                // Sort Observables in order of arrival time
                .sorted(new Func2<StopTime, StopTime, Integer>() {
                    @Override
                    public Integer call(
                            StopTime stopTime,
                            StopTime stopTime2
                    ) {
                        // On a parse error the pair compares as equal (0), so the entry stays
                        // where the sort places it.
                        int order = 0;
                        try {
                            Date aTime = timeFormatter.parse(stopTime.getArrivalTime());
                            Date bTime = timeFormatter.parse(stopTime2.getArrivalTime());
                            // Earlier arrival sorts first; for example, 08:15:00 comes before
                            // 08:30:00.
                            order = aTime.compareTo(bTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        return order;
                    }
                })
                // Take the first result
                .take(1).map(stopTime -> new RouteDetail(((RouteMapViewImpl) getView()).getActivity(), stopTime))
                .toSingle()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<RouteDetail>() {
                    // take(1) keeps only the next upcoming stop time, which is mapped to a
                    // RouteDetail using the view's activity as the context for string resources.
                    // If no times remain today, toSingle signals an error, so onError runs and the
                    // info bar is not shown.
                    @Override
                    public void onSuccess(RouteDetail routeDetail) {
                        if (isViewAttached()) {
                            getView().displayInfoBar(stop, routeDetail);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Errors are only logged, including the case where no train remains today.
                        Log.e(TAG, error.toString());
                    }
                });


        compositeSubscription.add(subscription);

    }

    @Override
    public void getFilteredStops(Stop stopOrigin, Stop stopDestination, List<Stop> allStops) {

        // Keeps stops whose longitude lies between the two endpoints, with both bounds inclusive
        // and in either direction. For example, with an origin at -79.6 and a destination at
        // -79.4, a stop at -79.5 is kept by the first clause; the second clause handles a
        // destination west of the origin.
        Subscription subscription = Observable.from(allStops)
                .filter(new Func1<Stop, Boolean>() {
                    @Override
                    public Boolean call(Stop stop) {

                        // Display only markers between origin and destination longitudes
                        return stop.getStopLon() >= stopOrigin.getStopLon() && stop.getStopLon() <= stopDestination.getStopLon() ||
                                stop.getStopLon() >= stopDestination.getStopLon() && stop.getStopLon() <= stopOrigin.getStopLon();
                    }
                })
                .toList().toSingle()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<Stop>>() {
                    @Override
                    public void onSuccess(List<Stop> filteredStops) {
                        if (isViewAttached()) {
                            getView().drawMarkers(filteredStops);
                        }
                    }

                    // Errors are ignored without logging, and no markers are drawn.
                    @Override
                    public void onError(Throwable error) {

                    }
                });

        compositeSubscription.add(subscription);
    }

    @Override
    public void getRouteDetailsBetweenStops(final Stop origin, final Stop destination) {

        // Shared by the filter and sort steps and by the trip-length calculation in this chain.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

        //1. Get today's stop times between origin and destination
        Subscription subscription = Observable.fromCallable(() -> dbQueryHandler.getTimesByOriginDestinationDateSync(origin.getIdentifier(), destination.getIdentifier(), new Date()))
                //2. Map the arraylist result to an Observable
                .flatMap(new Func1<ArrayList<StopTime>, Observable<StopTime>>() {
                    // The input is today's stop times for the origin/destination pair, queried
                    // synchronously inside fromCallable on the computation thread.
                    @Override
                    public Observable<StopTime> call(ArrayList<StopTime> stopTimes) {
                        return Observable.from(stopTimes);
                    }
                })
                //3. Filter results to make sure train hasn't left
                .filter(new Func1<StopTime, Boolean>() {
                    @Override
                    public Boolean call(StopTime stopTime) {
                        boolean notYetLeft;
                        try {
                            // Prevent null pointer exception
                            if (stopTime == null) {
                                return false;
                            }
                            Date arrivalTime = simpleDateFormat.parse(stopTime.getArrivalTime());
                            Date departureTime = simpleDateFormat.parse(stopTime.getDepartureTime());
                            Date nowTime = simpleDateFormat.parse(simpleDateFormat.format(new Date()));

                            notYetLeft = arrivalTime.after(nowTime) && departureTime.after(nowTime);

                        } catch (ParseException e) {
                            Observable.error(e);
                            notYetLeft = false;
                        }

                        return notYetLeft;


                    }
                })
                // Sort Observables in order of arrival time
                .sorted(new Func2<StopTime, StopTime, Integer>() {
                    @Override
                    public Integer call(
                            StopTime stopTime,
                            StopTime stopTime2
                    ) {
                        int order = 0;
                        try {
                            Date aTime = simpleDateFormat.parse(stopTime.getArrivalTime());
                            Date bTime = simpleDateFormat.parse(stopTime2.getArrivalTime());
                            order = aTime.compareTo(bTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        return order;
                    }
                })
                // Take the first result
                .take(1)

                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<StopTime>() {
                    @Override
                    public void call(StopTime stopTime) {

                        // Builds the detail for the earliest upcoming stop time and shows it right
                        // away, before the trip length is known.
                        RouteDetail routeDetail = new RouteDetail(((RouteMapViewImpl) getView()).getActivity(), stopTime);
                        if (isViewAttached()) {
                            getView().updateInfoBar(origin, destination, routeDetail);
                        }
                    }
                })
                .observeOn(Schedulers.computation())
                //Calculate trip length in minutes between both stops
                .flatMap(new Func1<StopTime, Observable<Schedule>>() {
                    @Override
                    public Observable<Schedule> call(final StopTime stopTimeOriginal) {

                        // A second synchronous query fetches today's schedules between the two
                        // stops. Only the schedule whose trip id matches the chosen stop time's
                        // trip, ignoring case, is kept.
                        return Observable.from(dbQueryHandler.getScheduleBetweenStopsWithTimeSync(origin.getIdentifier(), destination.getIdentifier(), new Date()))
                                .filter(new Func1<Schedule, Boolean>() {
                                    @Override
                                    public Boolean call(Schedule schedule) {
                                        // Null check for possible null pointer exception
                                        if (schedule != null) {
                                            return schedule.getTripId().equalsIgnoreCase(stopTimeOriginal.getTripId());
                                        } else {
                                            return false;
                                        }
                                    }
                                });


                    }
                }).map(new Func1<Schedule, Long>() {
                    @Override
                    public Long call(Schedule schedule) {
                        // Trip length is arrival minus departure, truncated to whole minutes. For
                        // example, a departure at 10:25:00 and an arrival at 10:50:30 give
                        // 1,530,000 ms, which is 25 minutes.
                        Date arrivalTime, departureTime;
                        long diff, tripLengthMinutes = 0;

                        try {

                            arrivalTime = simpleDateFormat.parse(schedule.getTripArrivalTime());
                            departureTime = simpleDateFormat.parse(schedule.getTripDepartureTime());

                            diff = arrivalTime.getTime() - departureTime.getTime();

                            tripLengthMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Stays 0 when either time fails to parse.
                        return tripLengthMinutes;
                    }
                })
                .toSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Long>() {
                    // toSingle needs exactly one matching schedule: none, or more than one, ends
                    // in onError, and the trip length is then not shown.
                    @Override
                    public void onSuccess(Long tripLengthMinutes) {
                        Log.d(TAG, tripLengthMinutes.toString());

                        if (isViewAttached()) {
                            getView().updateInfoBarTripLength(tripLengthMinutes);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Errors are only logged, so the info bar keeps its earlier details
                        // without a trip length.
                        Log.e(TAG, error.toString());
                    }
                });


        compositeSubscription.add(subscription);


    }


    @Override
    public void onDestroy() {
        // Unsubscribes every pending chain, so none of its callbacks reach the view after destroy.
        compositeSubscription.clear();
    }


    /**
     * Display data for the info bar: two resource labels chosen by the stop id and stop sequence,
     * and the stop time's arrival and departure reformatted to 12-hour time.
     */
    public static class RouteDetail {

        /**
         * The stop time this detail was built from.
         */
        public StopTime stopTime;
        /**
         * Empty strings stay as defaults when no case below matches or parsing fails.
         */
        public String arrival = "";
        public String departure = "";
        public String arrivalTime = "";
        public String departureTime = "";

        RouteDetail(Context context, @NonNull StopTime stopTime) {

            this.stopTime = stopTime;

            // Only these four stop ids get labels. Under "WE" and "BL", only sequences 2 and 3 set
            // them, and those two ids assign opposite labels for the same sequence.
            switch (stopTime.getStopId()) {
                case "WE":
                    switch (stopTime.getStopSequence()) {
                        case 2:
                            arrival = context.getString(R.string.pearson);
                            departure = context.getString(R.string.union);
                            break;

                        case 3:
                            arrival = context.getString(R.string.union);
                            departure = context.getString(R.string.pearson);
                            break;
                    }
                    break;

                case "UN":
                    // One label fills both fields.
                    arrival = departure = context.getString(R.string.pearson);
                    break;

                case "PA":
                    arrival = departure = context.getString(R.string.union);
                    break;

                case "BL":
                    switch (stopTime.getStopSequence()) {
                        case 2:
                            arrival = context.getString(R.string.union);
                            departure = context.getString(R.string.pearson);
                            break;

                        case 3:
                            arrival = context.getString(R.string.pearson);
                            departure = context.getString(R.string.union);
                            break;
                    }
                    break;
            }


            SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
            // Converts from 24-hour to 12-hour time with an AM/PM marker; for example, "14:05:00"
            // becomes "02:05 PM". The marker text follows the default locale.
            SimpleDateFormat resultFormatter = new SimpleDateFormat("hh:mm a");
            try {
                arrivalTime = resultFormatter.format(timeFormatter.parse(stopTime.getArrivalTime()));
                // If the arrival fails to parse, this line is skipped, so both time fields stay
                // empty.
                departureTime = resultFormatter.format(timeFormatter.parse(stopTime.getDepartureTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }
}
