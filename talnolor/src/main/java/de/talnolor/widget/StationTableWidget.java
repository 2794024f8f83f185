/*
 * Fills a home-screen widget with a departure or arrival board for one station. fillViews stamps
 * the request with the current time and calls loadStations. That method uses bytes cached for this
 * widget id when they are recent enough; otherwise fetchStations makes a single blocking online or
 * offline search on a WidgetRequestListener. fillStationEntries skips entries already gone, builds
 * one row per remaining entry with line, direction, delay, scheduled time and a cancellation mark,
 * and pads with blank rows up to maxLines. computeMaxLines sets maxLines once, and every later
 * step reads it.
 */
package de.talnolor.widget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.DateTime;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.StopEntry;
import de.talnolor.data.StopTable;
import de.talnolor.data.connection.StationTableResult;
import de.talnolor.data.request.stationboard.DepartureRequest;
import de.talnolor.data.request.stationboard.DepartureRequests;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.framework.ThemeColors;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.io.locate.HciResultParser;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;
import de.talnolor.utils.ErrorMessageResolver;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.ProductIcons;
import de.talnolor.utils.StationTimeFormatter;
import de.talnolor.utils.StringUtil;

import java.util.Calendar;

public class StationTableWidget extends AbstractConnectionWidget<StationBoardRequest> {
    /**
     * Listener of the latest fetch; its error text replaces the empty-result message.
     */
    private WidgetRequestListener listener;

    /**
     * Rows that fit the widget, and the number of rows laid out, blank padding included.
     */
    private int maxLines;

    public StationTableWidget(Context context, int appWidgetId, StationBoardRequest request) {
        super(context, appWidgetId, request);
        computeMaxLines();
    }

    @SuppressLint("NewApi")
    private void computeMaxLines() {
        // Older systems without widget options use a fixed row count from resources.
        if (Build.VERSION.SDK_INT < 16)
            maxLines = context.getResources().getInteger(R.integer.haf_maxWidgetLines_DEFAULT);
        else {
            Bundle opts = AppWidgetManager.getInstance(context).getAppWidgetOptions(appWidgetId);
            // Example: a max height of 250 dp at density 2 is 500 px; with 40 px rows that is 12,
            // minus the header gives 11. Results below 3 become 3.
            int maxHeight = opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
            // the available space is computed min (3 lines) and subtract 1 line for header
            maxLines = Math.max(3, (int) (maxHeight * context.getResources().getDisplayMetrics().density)
                    / context.getResources().getDimensionPixelSize(R.dimen.haf_widget_stationtable_line_min_height)
                    - 1);
        }
    }

    @Override
    protected int getSource() {
        return 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.haf_widget_station_table;
    }

    @Override
    protected void fillViews(RemoteViews rviews) {
        DateTime now = new DateTime();
        // The board is searched from the time of this refresh.
        request.setRequestTime(now);

        try {
            // May set the header update text on rviews before the station name is written.
            StopTable allStations = loadStations(now, rviews);

            // get and set station name
            String name = request.getStartLocation().getName();
            rviews.setTextViewText(R.id.widget_top_location, name);


            if(allStations == null || allStations.getEntryCount()<=0) {
                // An error from the last fetch wins over the generic no-result text.
                String defaultText = (listener!=null && listener.getError()!=null ? ErrorMessageResolver.formatErrorInfo(context, listener.getError()) : context.getString(R.string.haf_no_result));
                rviews.setTextViewText(R.id.widget_default_text, defaultText);
            }
            else {
                // remove all entries from the viewgroup
                rviews.removeAllViews(R.id.widget_member_layout);

                // fill station entries
                fillStationEntries(rviews, allStations);
            }
            // lastUpdateTime is only lowered, so the next refresh comes no later than
            // getNextUpdateTime allows for this board.
            if (allStations!=null)
                lastUpdateTime = Math.min(lastUpdateTime, getNextUpdateTime(allStations));
        }
        catch (Exception e) {
            Log.w("WIDGET LOG", "exc.");
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isRequestAvailable() {
        // Tests availability with an offline search; the call also replaces listener.
        StopTable allStations = fetchStations(false);
        return allStations != null;
    }

    private StopTable loadStations(DateTime now, RemoteViews rviews) {
        StopTable result = null;
        int firstIndex = -1;

        //check if the offline data was updated in the last 5 min. (every 5 min.)
        SharedPreferences prefs = context.getSharedPreferences(
                "prefer",  Context.MODE_PRIVATE);
        // Last online action time, or 0 when never stored, which forces an online attempt below.
        long lastActionOnline = prefs.getLong("lastonline", 0);
        // Cache window: last online time plus five minutes, truncated to a whole minute. Example:
        // 630,000 ms gives 930,000 / 60,000 = 15, so the cache counts as fresh until 900,000 ms.
        long lastActionOnlineRound = ((5*60*1000+lastActionOnline)/(60*1000));
        lastActionOnlineRound *= 60*1000;

        //load offline data
        Preferences appStorage = AppStorage.getPreferences("widgetentries");
        // Response bytes that WidgetRequestListener stored for this widget id.
        byte[] bytes = appStorage.getBytes(String.valueOf(appWidgetId));

        // The cached bytes are parsed as an HCI result, so they are used only with HCI enabled and
        // inside the window.
        if ( bytes != null && System.currentTimeMillis() < lastActionOnlineRound && AppConfig.getInstance().isHciEnabled())
        {
            try
            {
                HciResultParser parser = new HciResultParser(context);
                HCIResult hciResult = parser.parse(bytes);
                result = new StationTableResult(request, hciResult);
                // -1 means no entry matches now.
                firstIndex = ConnectionUtil.firstMatchingStop(result, now);

                // An empty cached board counts as stale, so getEntry(0) below is never reached on
                // it.
                if (result.getEntryCount()==0)
                    firstIndex = -1;

                else if (firstIndex==0) {
                    // A match at 0 is kept only when the first entry's date is after today, or is
                    // today with a departure not before now.
                    firstIndex = -1;
                    int timeNow = now.getTime();
                    int dateNow = now.getDate();
                    int sDate = result.getEntry(0).getDateTime().getDate();
                    if (sDate > dateNow)
                        firstIndex = 0;
                    else if (sDate == dateNow && result.getEntry(0).getStop().getDepartureTime() >= timeNow)
                        firstIndex = 0;
                }
            }
            catch(Exception e) {
                // A parse failure makes the cache unusable.
                firstIndex = -1;
            }
        }

        boolean online = false;
        // Falls through to an online fetch when the cache has no match, no data, or fewer than
        // maxLines entries from the match on (maxLines 5, match at 3, 7 entries: 8 > 7). This
        // happens only if online widgets are on or no online action was ever stored.
        if((firstIndex == -1 || result == null || maxLines + firstIndex > result.getEntryCount() ) && (AppConfig.getInstance().isOnlineWidgets() || lastActionOnline==0))
        {
            //remove file
            appStorage.remove(String.valueOf(appWidgetId));
            //load data online
            result = fetchStations(true);
            // These are set whether or not the fetch succeeded; with online widgets on, a null
            // result therefore still sets loading and shows an update time.
            online = true;
            firstIndex = 0;
            if(result!=null) {
                trackEvent("stationboard-request");
            }
        }

        // With online widgets off, this also replaces an online result holding fewer than maxLines
        // entries with an offline one; the offline label appears only when that search returns a
        // board.
        if ((firstIndex == -1 || result == null || maxLines + firstIndex > result.getEntryCount() ) && !AppConfig.getInstance().isOnlineWidgets())
        {
            // either no connections found (no data available or in past)
            // or number of connections available are less than maxLines
            //remove file
            appStorage.remove(String.valueOf(appWidgetId));
            result = fetchStations(false);
            if(result != null) {
                String text = context.getResources().getString(R.string.haf_widget_offline);
                rviews.setTextViewText(R.id.widget_top_update, text);
            }
        }
        else if(online){
            // loading is set only on this branch, that is, after an online attempt that the
            // offline search did not replace.
            loading = true;

            //Update online show connections
            String today = TalnolorTextFormatter.formatUpdateTime(context, now);

            String s_update = today;
            rviews.setTextViewText(R.id.widget_top_update, s_update);
        }

        return result;
    }

    /**
     * One blocking search with a fresh listener and no further pages; an interrupted wait cancels
     * the request, and the result is whatever board the listener received, or null.
     */
    private StopTable fetchStations(boolean online) {
        DepartureRequest r;
        if (online)
            r = DepartureRequests.createOnlineRequest(context, request);
        else
            r = DepartureRequests.createOfflineRequest(context, request);
        listener = new WidgetRequestListener(appWidgetId);
        r.setListener(listener);
        r.start();
        if (!listener.awaitResponse())
            r.cancel();
        return listener.getStationTable();
    }

    /**
     * Shows up to maxLines entries that are not yet gone, then pads with blank rows so the widget
     * always lays out maxLines rows.
     */
    private void fillStationEntries(RemoteViews rviews, StopTable allStations) {
        // Figuring out how many station boards are available
        int countTotalStations = allStations.getEntryCount();
        int countFilled = 0;
        int currentIndex = -1;
        int countStations = Math.min(countTotalStations, maxLines);

        // Departure boards use departure times, destinations and a right arrow; arrival boards use
        // arrival times, origins and a left arrow.
        boolean isDeparture = allStations.getRequest().isDeparture();

        DateTime now = new DateTime();
        // Minutes since midnight, on the same scale as conTime below.
        int timeNow = now.get(Calendar.HOUR_OF_DAY)*60 + now.get(Calendar.MINUTE);
        int dateNow = now.getDate();

        // Initializing the entries with the information from the query
        while(countFilled < countStations && currentIndex < allStations.getEntryCount()-1){
            currentIndex++;
            StopEntry entry = allStations.getEntry(currentIndex);


            //filter old entries
            int timeUpdate;
            int timeOriginal;
            if(isDeparture){
                timeUpdate = entry.getStop().getRtDepartureTime();
                timeOriginal = entry.getStop().getDepartureTime();
            }
            else{
                timeUpdate = entry.getStop().getRtArrivalTime();
                timeOriginal = entry.getStop().getArrivalTime();
            }

            // Filtering uses the selected scheduled time plus the delay of the selected times.
            int timeEntry = timeOriginal;
            int dateEntry = new DateTime(entry.getDateTime().getDate(), timeEntry).getDate();
            // hhmm to minutes since midnight: 905 gives 9 * 60 + 5 = 545.
            int conHour = timeEntry / 100 * 60;
            int conMin = timeEntry % 100;
            int conTime = conHour + conMin;

            int delay = ConnectionUtil.minuteDifference(timeUpdate, timeOriginal);
            int min = StringUtil.normalizeMinutes(delay);

            // Only lateness extends the entry: a delay of 4 on 905 keeps it until minute 549,
            // while early times are clamped to no shift.
            conTime += Math.max(0, min);

            // Gone entries are skipped without counting, so later ones fill the rows.
            if(dateEntry<dateNow || (conTime<timeNow && dateEntry==dateNow))
                continue;

            // Counted before the row is built, so a row that fails while being built is still
            // counted and added.
            countFilled++;

            RemoteViews station_entry = new RemoteViews(context.getPackageName(), R.layout.haf_widget_stationtable_entry_view);
            try
            {
                // Line name
                ProductIcons productIcons = new ProductIcons(context, entry);
                station_entry.setImageViewResource(R.id.widget_line_haf_icon, productIcons.getSmallIconRes());
                station_entry.setTextViewText(R.id.widget_name, entry.getName());

                String station_direction = isDeparture ? entry.getDestination() : entry.getOrigin();

                String arrowDirection = isDeparture ? context.getString(R.string.haf_arrow_right) : context.getString(R.string.haf_arrow_left);
                station_entry.setTextViewText(R.id.widget_arrow, arrowDirection);
                station_entry.setTextViewText(R.id.widget_direction, " " + station_direction);


                // Recomputed with MIN_VALUE as the mark for no realtime time, so such entries show
                // no delay text.
                if(timeUpdate >= 0)
                    delay = StringUtil.normalizeMinutes(ConnectionUtil.minuteDifference(timeUpdate, timeOriginal));
                else
                    delay = Integer.MIN_VALUE;

                // Delay
                if(delay != Integer.MIN_VALUE){
                    if(delay >= 0)
                        station_entry.setTextViewText(R.id.widget_delay, "+"+ delay);
                    else
                        station_entry.setTextViewText(R.id.widget_delay, "" + delay);

                    StationTimeFormatter formatter = new StationTimeFormatter(context);
                    int delayColor = formatter.getDelayColor(delay, "stationtable");
                    station_entry.setTextColor(R.id.widget_delay, delayColor);
                }
                else
                    station_entry.setTextViewText(R.id.widget_delay, "");

                // Time
                String though = allStations.getRequest().isDeparture()
                        ? context.getString(R.string.haf_departure_short)
                        : context.getString(R.string.haf_arrival_short);
                // The scheduled time is shown, not the realtime one; hours wrap at 24, so 2430
                // shows as 00:30.
                String time = String.format("%s %02d:%02d", though, timeOriginal/100%24, timeOriginal%100);
                station_entry.setTextViewText(R.id.widget_update, time);

                // RT info
                if (entry.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL)
                {
                    station_entry.setImageViewResource(R.id.widget_rt_icon, R.drawable.haf_ic_rt_cancel);
                    station_entry.setViewVisibility(R.id.widget_rt_icon, View.VISIBLE);

                    station_entry.setTextColor(R.id.widget_update, ThemeColors.rtInfoCancelColor);
                    // RemoteViews calls setPaintFlags on the TextView by name, striking through
                    // the time of a cancelled entry.
                    station_entry.setInt(R.id.widget_update, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
                else
                    station_entry.setViewVisibility(R.id.widget_rt_icon, View.INVISIBLE);

            }catch(Exception e) {e.printStackTrace();}
            rviews.addView(R.id.widget_member_layout, station_entry);
        }

        // Empty entries, if data is insufficient
        for (int i=countFilled; i<maxLines; i++) {
            // Each padding row hides the icon and empties the texts, from countFilled up to
            // maxLines. Padding does not happen for an empty board, since fillViews shows the
            // default text instead.
            RemoteViews station_entry = new RemoteViews(context.getPackageName(), R.layout.haf_widget_stationtable_entry_view);
            station_entry.setViewVisibility(R.id.widget_line_haf_icon, View.GONE );
            station_entry.setTextViewText(R.id.widget_name, "");
            station_entry.setTextViewText(R.id.widget_delay, "");
            station_entry.setTextViewText(R.id.widget_update, "");
            station_entry.setTextViewText(R.id.widget_direction, "");
            rviews.addView(R.id.widget_member_layout, station_entry);
        }
    }

}
