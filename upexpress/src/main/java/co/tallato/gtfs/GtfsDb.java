/*
 * Answers the app's timetable questions from a local SQLite copy of a GTFS feed. onCreate lays out
 * one table per feed file, plus indexes for the joins the queries use, and GtfsUpdater_new fills
 * those tables through the public table and column names. Most queries join stop_times to itself
 * as o, the origin row, and d, a later row of the same trip by stop_sequence. They restrict trips
 * t with serviceFilter and bind the origin and destination ids ahead of the four values from
 * serviceArgs. Each query closes its cursor in a finally before returning plain objects.
 */
package co.tallato.gtfs;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import co.tallato.gtfs.DataObjects.GtfsStop;
import co.tallato.gtfs.DataObjects.Schedule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The timetable: a plain SQLite database with the GTFS tables that GtfsUpdater_new fills from the
 * feed's files of the same names. Every query is read-only; a day's trips are those whose service
 * runs on that day by the calendar and calendar_dates tables.
 */
public class GtfsDb extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "gtfs.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which drops every
     * table until the next update refills them.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Used both in this class's SQL and in GtfsUpdater_new's inserts; each matches the feed file
     * of the same name plus ".txt".
     */
    public static final String TABLE_STOPS = "stops";
    public static final String TABLE_ROUTES = "routes";
    public static final String TABLE_TRIPS = "trips";
    public static final String TABLE_STOP_TIMES = "stop_times";
    public static final String TABLE_CALENDAR = "calendar";
    public static final String TABLE_CALENDAR_DATES = "calendar_dates";
    public static final String TABLE_SHAPES = "shapes";

    /**
     * The columns kept of each GTFS file, in table order. The feed may hold more; those are
     * skipped.
     */
    public static final String[] STOPS_COLUMNS = {"stop_id", "stop_name", "stop_lat", "stop_lon"};
    public static final String[] ROUTES_COLUMNS = {"route_id", "route_short_name", "route_long_name", "route_color"};
    public static final String[] TRIPS_COLUMNS = {"trip_id", "route_id", "service_id", "shape_id"};
    /**
     * Each array must name only columns that the matching CREATE TABLE in onCreate declares, since
     * the importer inserts into exactly these names and compiling an INSERT with an unknown column
     * throws.
     */
    public static final String[] STOP_TIMES_COLUMNS = {"trip_id", "arrival_time", "departure_time", "stop_id", "stop_sequence"};
    public static final String[] CALENDAR_COLUMNS = {"service_id", "monday", "tuesday", "wednesday", "thursday",
            "friday", "saturday", "sunday", "start_date", "end_date"};
    public static final String[] CALENDAR_DATES_COLUMNS = {"service_id", "date", "exception_type"};
    public static final String[] SHAPES_COLUMNS = {"shape_id", "shape_pt_lat", "shape_pt_lon", "shape_pt_sequence"};

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, which runs from SUNDAY = 1 to SATURDAY = 7; that
     * is why sunday comes first here, unlike in CALENDAR_COLUMNS.
     */
    private static final String[] WEEKDAY_COLUMNS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

    public GtfsDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Write-ahead logging lets queries keep reading the last committed timetable while the
        // updater's import transaction is open.
        setWriteAheadLoggingEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_STOPS + " (stop_id TEXT PRIMARY KEY, stop_name TEXT, stop_lat REAL, stop_lon REAL)");
        db.execSQL("CREATE TABLE " + TABLE_ROUTES + " (route_id TEXT PRIMARY KEY, route_short_name TEXT, route_long_name TEXT, route_color TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_TRIPS + " (trip_id TEXT PRIMARY KEY, route_id TEXT, service_id TEXT, shape_id TEXT)");
        // No key on stop_times: a row is identified by trip_id together with stop_sequence.
        db.execSQL("CREATE TABLE " + TABLE_STOP_TIMES + " (trip_id TEXT, arrival_time TEXT, departure_time TEXT, stop_id TEXT, stop_sequence INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_CALENDAR + " (service_id TEXT, monday INTEGER, tuesday INTEGER, wednesday INTEGER, thursday INTEGER,"
                + " friday INTEGER, saturday INTEGER, sunday INTEGER, start_date TEXT, end_date TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_CALENDAR_DATES + " (service_id TEXT, date TEXT, exception_type INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_SHAPES + " (shape_id TEXT, shape_pt_lat REAL, shape_pt_lon REAL, shape_pt_sequence INTEGER)");
        // stop_times_stop serves the o.stop_id = ? lookups; stop_times_trip serves joining a
        // trip's rows, the stop_sequence comparisons and the ordering in getNextStop.
        db.execSQL("CREATE INDEX stop_times_stop ON " + TABLE_STOP_TIMES + " (stop_id)");
        db.execSQL("CREATE INDEX stop_times_trip ON " + TABLE_STOP_TIMES + " (trip_id, stop_sequence)");
        // Lets the shape queries return points already ordered by shape and by sequence.
        db.execSQL("CREATE INDEX shapes_shape ON " + TABLE_SHAPES + " (shape_id, shape_pt_sequence)");
    }

    /**
     * The timetable is only a copy of the feed, so a new schema starts empty and the next update
     * fills it again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : new String[]{TABLE_STOPS, TABLE_ROUTES, TABLE_TRIPS, TABLE_STOP_TIMES,
                TABLE_CALENDAR, TABLE_CALENDAR_DATES, TABLE_SHAPES}) {
            // IF EXISTS keeps the drop from failing for a table the existing schema does not have.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /////////////////////////// Stops ///////////////////////////

    public ArrayList<Stop> getStops() {
        // Every stop in the table, by name, whether or not any trip serves it; the query has no
        // parameters.
        return queryStops("SELECT stop_id, stop_name, stop_lat, stop_lon FROM " + TABLE_STOPS + " ORDER BY stop_name", new String[0]);
    }

    /**
     * The stops that some trip of that day leaves from, i.e. that have a later stop on the trip.
     */
    public ArrayList<Stop> getStops(Date date) {
        // DISTINCT collapses the many trips through a stop into one row. The EXISTS drops stops
        // that appear only as a trip's last stop, since nothing can be reached from them.
        String sql = "SELECT DISTINCT s.stop_id, s.stop_name, s.stop_lat, s.stop_lon FROM " + TABLE_STOPS + " s"
                + " JOIN " + TABLE_STOP_TIMES + " o ON o.stop_id = s.stop_id"
                + " JOIN " + TABLE_TRIPS + " t ON t.trip_id = o.trip_id"
                + " WHERE " + serviceFilter(date)
                + " AND EXISTS (SELECT 1 FROM " + TABLE_STOP_TIMES + " d WHERE d.trip_id = o.trip_id AND d.stop_sequence > o.stop_sequence)"
                + " ORDER BY s.stop_name";
        // Only the service parameters are bound, since serviceFilter holds the query's only
        // placeholders.
        return queryStops(sql, serviceArgs(date));
    }

    /**
     * The stops reached after the origin by the trips of that day.
     */
    public ArrayList<Stop> getDestinations(String originId, Date date) {
        // A destination reached by several trips appears once because of DISTINCT; an origin with
        // no trips that day gives an empty list.
        String sql = "SELECT DISTINCT s.stop_id, s.stop_name, s.stop_lat, s.stop_lon FROM " + TABLE_STOP_TIMES + " o"
                + " JOIN " + TABLE_TRIPS + " t ON t.trip_id = o.trip_id"
                + " JOIN " + TABLE_STOP_TIMES + " d ON d.trip_id = o.trip_id AND d.stop_sequence > o.stop_sequence"
                + " JOIN " + TABLE_STOPS + " s ON s.stop_id = d.stop_id"
                + " WHERE o.stop_id = ? AND " + serviceFilter(date)
                + " ORDER BY s.stop_name";
        // The origin id goes first because its placeholder comes before serviceFilter's in the
        // SQL; args must follow the order of the ? marks.
        return queryStops(sql, concat(new String[]{originId}, serviceArgs(date)));
    }

    /**
     * Expects the four stop columns first, in the order readStop reads them.
     */
    private ArrayList<Stop> queryStops(String sql, String[] args) {
        ArrayList<Stop> stops = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                stops.add(readStop(cursor, 0));
            }
        } finally {
            cursor.close();
        }
        return stops;
    }

    /**
     * first is the index of stop_id, followed by name, latitude and longitude; getNextStop passes
     * 5 because its stop columns follow the five stop time columns.
     */
    private Stop readStop(Cursor cursor, int first) {
        return new Stop(cursor.getString(first), cursor.getString(first + 1), cursor.getFloat(first + 2), cursor.getFloat(first + 3));
    }

    /////////////////////////// Stop times ///////////////////////////

    /**
     * The stop times at the origin of the trips of that day, by departure time.
     */
    public ArrayList<StopTime> getStopTimes(String originId, Date date) {
        // Unlike getStops(Date), a trip's last stop is not excluded, so a row may have nothing
        // after it. Times sort as text, which gives time order for equal-width "HH:mm:ss", e.g.
        // "08:05:00" before "17:30:00".
        String sql = "SELECT o.trip_id, o.arrival_time, o.departure_time, o.stop_id, o.stop_sequence FROM " + TABLE_STOP_TIMES + " o"
                + " JOIN " + TABLE_TRIPS + " t ON t.trip_id = o.trip_id"
                + " WHERE o.stop_id = ? AND " + serviceFilter(date)
                + " ORDER BY o.departure_time";
        return queryStopTimes(sql, concat(new String[]{originId}, serviceArgs(date)));
    }

    /**
     * The stop times at the origin of the trips of that day that go on to the destination.
     */
    public ArrayList<StopTime> getStopTimes(String originId, String destinationId, Date date) {
        // The d join needs the destination later on the same trip, so trips that reach the
        // destination before the origin are left out.
        String sql = "SELECT o.trip_id, o.arrival_time, o.departure_time, o.stop_id, o.stop_sequence FROM " + TABLE_STOP_TIMES + " o"
                + " JOIN " + TABLE_TRIPS + " t ON t.trip_id = o.trip_id"
                + " JOIN " + TABLE_STOP_TIMES + " d ON d.trip_id = o.trip_id AND d.stop_sequence > o.stop_sequence"
                + " WHERE o.stop_id = ? AND d.stop_id = ? AND " + serviceFilter(date)
                + " ORDER BY o.departure_time";
        return queryStopTimes(sql, concat(new String[]{originId, destinationId}, serviceArgs(date)));
    }

    private ArrayList<StopTime> queryStopTimes(String sql, String[] args) {
        ArrayList<StopTime> stopTimes = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                stopTimes.add(readStopTime(cursor, 0));
            }
        } finally {
            cursor.close();
        }
        return stopTimes;
    }

    /**
     * Reads the columns first to first + 4 as trip id, arrival, departure, stop id and sequence.
     */
    private StopTime readStopTime(Cursor cursor, int first) {
        return new StopTime(cursor.getString(first), cursor.getString(first + 1), cursor.getString(first + 2),
                cursor.getString(first + 3), cursor.getInt(first + 4));
    }

    /**
     * Each trip of that day from the origin to the destination, with its departure from the one
     * and arrival at the other.
     */
    public ArrayList<Schedule> getStopTimesWithDuration(String originId, String destinationId, Date date) {
        // Selects the same trips as getStopTimes(origin, destination, date) but keeps only the
        // departure at o and the arrival at d, so a caller can work out the ride's length.
        String sql = "SELECT o.trip_id, o.departure_time, d.arrival_time FROM " + TABLE_STOP_TIMES + " o"
                + " JOIN " + TABLE_TRIPS + " t ON t.trip_id = o.trip_id"
                + " JOIN " + TABLE_STOP_TIMES + " d ON d.trip_id = o.trip_id AND d.stop_sequence > o.stop_sequence"
                + " WHERE o.stop_id = ? AND d.stop_id = ? AND " + serviceFilter(date)
                + " ORDER BY o.departure_time";
        ArrayList<Schedule> schedules = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, concat(new String[]{originId, destinationId}, serviceArgs(date)));
        try {
            while (cursor.moveToNext()) {
                schedules.add(new Schedule(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return schedules;
    }

    /**
     * The stop that follows the given one on the trip, or null at the trip's last stop.
     */
    public GtfsStop getNextStop(String tripId, int stopSequence) {
        // ORDER BY stop_sequence with LIMIT 1 picks the smallest later sequence, not the next
        // integer: for a trip with sequences 1, 2 and 5, stopSequence 2 gives the row at 5, and 5
        // gives none.
        String sql = "SELECT st.trip_id, st.arrival_time, st.departure_time, st.stop_id, st.stop_sequence,"
                + " s.stop_id, s.stop_name, s.stop_lat, s.stop_lon FROM " + TABLE_STOP_TIMES + " st"
                + " JOIN " + TABLE_STOPS + " s ON s.stop_id = st.stop_id"
                + " WHERE st.trip_id = ? AND st.stop_sequence > ?"
                + " ORDER BY st.stop_sequence LIMIT 1";
        // The sequence is bound as text; SQLite applies the column's INTEGER affinity to it, so
        // the comparison is numeric and 10 ranks above 9.
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{tripId, String.valueOf(stopSequence)});
        try {
            if (cursor.moveToFirst()) {
                return new GtfsStop(readStop(cursor, 5), readStopTime(cursor, 0));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /////////////////////////// Trips ///////////////////////////

    /**
     * Every trip that stops at the origin and later at the destination, on any day.
     */
    public ArrayList<Trip> getTrips(String originId, String destinationId) {
        // There is no service filter, so trips of every day are returned; DISTINCT keeps a trip
        // once even when several origin and destination row pairs match.
        String sql = "SELECT DISTINCT t.trip_id, t.route_id, t.service_id, t.shape_id FROM " + TABLE_TRIPS + " t"
                + " JOIN " + TABLE_STOP_TIMES + " o ON o.trip_id = t.trip_id"
                + " JOIN " + TABLE_STOP_TIMES + " d ON d.trip_id = t.trip_id AND d.stop_sequence > o.stop_sequence"
                + " WHERE o.stop_id = ? AND d.stop_id = ?";
        return queryTrips(sql, new String[]{originId, destinationId});
    }

    /**
     * Same as getTrips(originId, destinationId), limited to trips whose service runs on the date.
     */
    public ArrayList<Trip> getTrips(String originId, String destinationId, Date date) {
        String sql = "SELECT DISTINCT t.trip_id, t.route_id, t.service_id, t.shape_id FROM " + TABLE_TRIPS + " t"
                + " JOIN " + TABLE_STOP_TIMES + " o ON o.trip_id = t.trip_id"
                + " JOIN " + TABLE_STOP_TIMES + " d ON d.trip_id = t.trip_id AND d.stop_sequence > o.stop_sequence"
                + " WHERE o.stop_id = ? AND d.stop_id = ? AND " + serviceFilter(date);
        return queryTrips(sql, concat(new String[]{originId, destinationId}, serviceArgs(date)));
    }

    private ArrayList<Trip> queryTrips(String sql, String[] args) {
        ArrayList<Trip> trips = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                trips.add(new Trip(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        } finally {
            cursor.close();
        }
        return trips;
    }

    /////////////////////////// Shapes ///////////////////////////

    /**
     * Every shape point, grouped by shape and in sequence within each shape.
     */
    public ArrayList<Shape> getShapes() {
        // Returns the points of all shapes, even those no trip uses; the order lets a caller split
        // the list wherever shape_id changes.
        return queryShapes("SELECT shape_id, shape_pt_lat, shape_pt_lon, shape_pt_sequence FROM " + TABLE_SHAPES
                + " ORDER BY shape_id, shape_pt_sequence", new String[0]);
    }

    /**
     * The points of the shapes of that day's trips from the origin to the destination.
     */
    public ArrayList<Shape> getShapes(String originId, String destinationId, Date date) {
        // The IN subquery gathers the matching trips' shape ids, so each shape's points come once
        // however many trips share it, and a null shape_id matches no points.
        String sql = "SELECT shape_id, shape_pt_lat, shape_pt_lon, shape_pt_sequence FROM " + TABLE_SHAPES
                + " WHERE shape_id IN (SELECT t.shape_id FROM " + TABLE_TRIPS + " t"
                + " JOIN " + TABLE_STOP_TIMES + " o ON o.trip_id = t.trip_id"
                + " JOIN " + TABLE_STOP_TIMES + " d ON d.trip_id = t.trip_id AND d.stop_sequence > o.stop_sequence"
                + " WHERE o.stop_id = ? AND d.stop_id = ? AND " + serviceFilter(date) + ")"
                + " ORDER BY shape_id, shape_pt_sequence";
        return queryShapes(sql, concat(new String[]{originId, destinationId}, serviceArgs(date)));
    }

    private ArrayList<Shape> queryShapes(String sql, String[] args) {
        ArrayList<Shape> shapes = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                // Coordinates are read as double here, while readStop reads a stop's as float.
                shapes.add(new Shape(cursor.getString(0), cursor.getDouble(1), cursor.getDouble(2), cursor.getInt(3)));
            }
        } finally {
            cursor.close();
        }
        return shapes;
    }

    /////////////////////////// Service days ///////////////////////////

    /**
     * Condition on the trips alias t: the trip's service runs on the date. Its four parameters
     * come from serviceArgs.
     */
    private String serviceFilter(Date date) {
        // Calendar.getInstance uses the default time zone, as does the SimpleDateFormat in
        // serviceArgs, so the weekday and the date string describe the same day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Example: a Wednesday has DAY_OF_WEEK 4, so index 3, column "wednesday". The column name
        // is written into the SQL because identifiers cannot be bound as parameters.
        String weekday = WEEKDAY_COLUMNS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        // A service runs if calendar covers the date on that weekday, or if calendar_dates adds it
        // with exception_type 1. SQLite evaluates the compound from left to right, so a removal
        // with exception_type 2 wins over both. Dates compare as text, which orders eight-digit
        // yyyyMMdd strings in date order.
        return "t.service_id IN (SELECT service_id FROM " + TABLE_CALENDAR
                + " WHERE start_date <= ? AND end_date >= ? AND " + weekday + " = 1"
                + " UNION SELECT service_id FROM " + TABLE_CALENDAR_DATES + " WHERE date = ? AND exception_type = 1"
                + " EXCEPT SELECT service_id FROM " + TABLE_CALENDAR_DATES + " WHERE date = ? AND exception_type = 2)";
    }

    private String[] serviceArgs(Date date) {
        // Locale.US keeps the digits ASCII so they match the feed's dates.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
        // One copy for each placeholder in serviceFilter: start_date, end_date and the two
        // calendar_dates lookups.
        return new String[]{day, day, day, day};
    }

    /**
     * Keeps first's values ahead of second's, matching the placeholder order in each query.
     */
    private static String[] concat(String[] first, String[] second) {
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
