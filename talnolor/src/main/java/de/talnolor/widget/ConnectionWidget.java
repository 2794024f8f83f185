/*
 * Fills a home-screen widget with upcoming journeys between a start and a target. fillViews stamps
 * the request with the current time, and loadConnections then chooses a source. It parses bytes
 * cached for this widget id when they are recent enough; otherwise fetchConnections runs an online
 * or offline search, blocks on a WidgetRequestListener and calls loadMore until enough journeys
 * exist. fillConnectionEntries skips departed journeys and builds one row per remaining journey
 * from its section elements, a realtime note, a departure delay, and start and end times. The
 * fields maxLines and listener are shared by these steps, and computeMaxLines must set maxLines
 * before any fill.
 */
package de.talnolor.widget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.DateTime;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.NavigationElement;
import de.talnolor.data.connection.ConnectionSearchResult;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequests;
import de.talnolor.framework.MultiImageIcon;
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

public class ConnectionWidget extends AbstractConnectionWidget<ConnectionRequest> {
    /**
     * Listener of the most recent fetch; each fetch replaces it, and fillViews reads its error to
     * explain an empty result.
     */
    private WidgetRequestListener listener;

    /**
     * Number of journey rows that fit the widget, fixed at construction; it caps the rows shown
     * and also sets how many journeys are requested and kept.
     */
    private int maxLines;

    public ConnectionWidget(Context context, int appWidgetId, ConnectionRequest request) {
        super(context, appWidgetId, request);
        // Must run before any fill, since the request size and the cache checks read maxLines.
        computeMaxLines();
    }

    @SuppressLint("NewApi")
    private void computeMaxLines() {
        // Widget options exist only from API 16, so older systems take a fixed row count from
        // resources.
        if (Build.VERSION.SDK_INT < 16)
            maxLines = context.getResources().getInteger(R.integer.haf_maxWidgetConLines_DEFAULT);
        else {
            Bundle opts = AppWidgetManager.getInstance(context).getAppWidgetOptions(appWidgetId);
            // The height option is in dp, and multiplying by density gives pixels. Example: 200 dp
            // at density 2 is 400 px; with 48 px rows that is 8, minus one header row gives 7.
            // Results under 2 are raised to 2.
            int maxHeight = opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
            // the available space is computed min (2 lines) and subtract one line for header
            maxLines = Math.max(2, (int) (maxHeight * context.getResources().getDisplayMetrics().density)
                    / context.getResources().getDimensionPixelSize(R.dimen.haf_widget_connection_line_min_height)
                    - 1);
        }
    }

    @Override
    protected int getSource() {
        return 2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.haf_widget_connection;
    }

    @Override
    protected void fillViews(RemoteViews rviews) {
        DateTime now = new DateTime();

        // The request carries the current time, so each refresh searches from the moment of that
        // refresh.
        request.setRequestTime(now);

        // Asks for two journeys beyond the visible rows; fillConnectionEntries skips journeys
        // already departed, and the extras can take their place.
        request.setMaxConnections(maxLines+2);

        try {
            // May also set the header update text on rviews, before the location header is written
            // below.
            ConnectionList allConnections = loadConnections(now, rviews);

            String fromName = request.getStart().getName();
            String toName = request.getTarget().getName();
            // Start and target names share one header view, on two lines.
            String name = fromName + "\n" + toName;
            rviews.setTextViewText(R.id.widget_top_location, name);

            // fill the connection entries
            if (allConnections == null || allConnections.getConnectionCount()<=0) {
                // An error recorded by the last fetch is shown in preference to the generic
                // no-connection text.
                String defaultText = (listener!=null && listener.getError()!=null ? ErrorMessageResolver.formatErrorInfo(context, listener.getError()) : context.getString(R.string.haf_no_connection));
                rviews.setTextViewText(R.id.widget_default_text, defaultText);
            }
            else {
                // remove all entries from the viewgroup
                rviews.removeAllViews(R.id.widget_member_layout);
                // Rows are appended with addView, so clearing first keeps each refresh from
                // stacking new rows under the old ones.
                fillConnectionEntries(rviews, allConnections);
            }
            // lastUpdateTime only moves earlier here, so the next refresh comes no later than the
            // time getNextUpdateTime derives from this list.
            if (allConnections!=null)
                lastUpdateTime = Math.min(lastUpdateTime, getNextUpdateTime(allConnections));
        }
        catch (Exception e) {
            Log.w("WIDGET LOG", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isRequestAvailable() {
        // Availability is tested with an offline search only; the call also replaces listener.
        ConnectionList allConnections = fetchConnections(false);
        return allConnections != null;
    }

    private ConnectionList loadConnections(DateTime now, RemoteViews rviews) {
        ConnectionList result = null;

        int firstIndex = -1;

        //check if the offline data was updated in the last 5 min. (every 5 min.)
        SharedPreferences prefs = context.getSharedPreferences(
                "prefer",  Context.MODE_PRIVATE);
        // Time of the last online action, or 0 when none was ever stored; 0 forces an online
        // attempt below even when online widgets are off.
        long lastActionOnline = prefs.getLong("lastonline", 0);
        // Adds five minutes to the last online time and truncates to a whole minute. Example:
        // 630,000 ms gives (300,000 + 630,000) / 60,000 = 15, then 900,000 ms, so cached data
        // counts as fresh until then.
        long lastActionOnlineRound = ((5*60*1000+lastActionOnline)/(60*1000));
        lastActionOnlineRound *= 60*1000;

        //load offline data
        Preferences appStorage = AppStorage.getPreferences("widgetentries");
        // Raw response bytes that WidgetRequestListener saved under this widget's id; null when
        // nothing is cached for it.
        byte[] bytes = appStorage.getBytes(String.valueOf(appWidgetId));

        // The bytes are parsed as an HCI result, so the cache is used only with HCI enabled, when
        // bytes are present and while still inside the window computed above.
        if ( bytes != null && System.currentTimeMillis() < lastActionOnlineRound && AppConfig.getInstance().isHciEnabled())
        {
            try
            {
                HciResultParser parser = new HciResultParser(context);
                HCIResult hciResult = parser.parse(bytes);
                result = new ConnectionSearchResult(request, hciResult);
                // Index of the first journey in the cached list that matches now; the checks below
                // treat -1 as unusable.
                firstIndex = ConnectionUtil.firstMatchingConnection(result, now);

                // A match at index 0 is checked again against the first journey. It is kept only
                // if that journey's date is after today, or is today with a departure not before
                // the current time; otherwise the cache counts as stale.
                if(firstIndex == 0){
                    firstIndex = -1;
                    int timeNow = now.getTime();
                    int dateNow = now.getDate();
                    int sDate = result.getConnection(0).getDateTime().getDate();
                    if (sDate > dateNow)
                        firstIndex = 0;
                    else if (sDate == dateNow && result.getConnection(0).getDeparture().getDepartureTime() >= timeNow)
                        firstIndex = 0;
                }
            }
            catch(Exception e) {
                // Any parse or lookup failure makes the cache unusable, so the online or offline
                // path takes over.
                firstIndex = -1;
            }
        }

        boolean online = false;
        // The cache is unusable when no match was found, nothing was parsed, or fewer than
        // maxLines journeys remain from the match on. Example: maxLines 4, match at 2 and 5
        // journeys gives 6 > 5. An online fetch is then tried if online widgets are on or no
        // online action was ever stored.
        if ( (firstIndex == -1 || result == null || maxLines + firstIndex > result.getConnectionCount() ) &&
                (AppConfig.getInstance().isOnlineWidgets() || lastActionOnline==0) )
        {
            //remove file
            appStorage.remove(String.valueOf(appWidgetId));
            //load data online
            result = fetchConnections(true);
            // Only a successful online fetch sets loading and online and resets the start index;
            // on failure result stays null and online stays false.
            if(result != null){
                loading = true;
                online = true;
                firstIndex = 0;
                trackEvent("connection-request");
            }
        }

        // With online widgets off, this also runs after a successful online fetch that returned
        // fewer than maxLines journeys, and the offline result replaces it. With online widgets
        // on, this branch is never taken, so a failed online fetch leaves the result null.
        if (( (firstIndex == -1 || result == null || maxLines + firstIndex > result.getConnectionCount() ) && !AppConfig.getInstance().isOnlineWidgets() ))
        {
            // either no connections found (no data available or in past)
            // or number of connections available are less than maxLines
            //remove file
            appStorage.remove(String.valueOf(appWidgetId));
            // Errors from the offline search are swallowed; if the fetch throws, the offline label
            // is not set and result keeps its earlier value.
            try {
                result = fetchConnections(false);
                String text = context.getResources().getString(R.string.haf_widget_offline);
                rviews.setTextViewText(R.id.widget_top_update, text);
            } catch (Throwable e) {
            }
        }
        else if(online){
            //Update online show connections

            String today = TalnolorTextFormatter.formatUpdateTime(context, now);

            // The header shows when the online data was fetched.
            String s_update = today;
            rviews.setTextViewText(R.id.widget_top_update, s_update);
        }

        return result;
    }

    /**
     * Runs one search synchronously: it installs a fresh listener, starts the request and blocks
     * the calling thread until the listener counts down. An interrupted wait cancels the request.
     */
    private ConnectionList fetchConnections(boolean makeOnline) {
        ConnectionDataRegistry r;
        if (makeOnline)
            r = ConnectionRequests.createOnlineRequest(context, request);
        else
            r = ConnectionRequests.createOfflineRequest(context, request);

        // A new listener per fetch gives a new latch and drops any error or data from the previous
        // fetch.
        listener = new WidgetRequestListener(appWidgetId);
        r.setListener(listener);
        r.start();
        if (!listener.awaitResponse())
            r.cancel();

        ConnectionList allConnections = listener.getConnections();
        // Growth is measured on the list object from the first response, and each loadMore waits
        // for its own response. The loop stops at maxLines + 2 journeys, on an interrupted wait,
        // or when a page adds nothing, which ends paging at the end of the data.
        if (allConnections!=null) {
            while (allConnections.getConnectionCount() < maxLines + 2) {
                int oldCount = allConnections.getConnectionCount();
                r.loadMore();
                if (!listener.awaitResponse() || allConnections.getConnectionCount()<=oldCount)
                    break;
            }
            return allConnections;
        }

        // Null when no list was delivered, for example after an error or an abort.
        return null;

    }

    /**
     * Appends up to maxLines rows in list order, skipping journeys already departed, so fewer rows
     * appear when too many journeys are in the past.
     */
    private void fillConnectionEntries(RemoteViews rviews, ConnectionList allConnections) {
        int countTotalConnections = allConnections.getConnectionCount();

        int countConnections = Math.min(countTotalConnections, maxLines);
        int countFilled = 0;
        int currentIndex = -1;

        DateTime now = new DateTime();
        // Minutes since midnight; departure times below are in hhmm form and are converted to the
        // same scale.
        int timeNow = now.get(Calendar.HOUR_OF_DAY)*60 + now.get(Calendar.MINUTE);
        int dateNow = now.getDate();

        //fill entries
        while(countFilled < countConnections && currentIndex < countTotalConnections-1){
            currentIndex++;
            Connection2 currentCon = allConnections.getConnection(currentIndex);

            int time = currentCon.getDeparture().getDepartureTime();
            int date = currentCon.getDateTime().getDate();

            int timeUpdate = currentCon.getDeparture().getRtDepartureTime();
            // hhmm to minutes: 1435 gives 14 * 60 + 35 = 875.
            int conHour = time / 100 * 60;
            int conMin = time % 100;
            int conTime = conHour + conMin;

            // A journey is kept until its realtime departure. With 1435 planned, 1442 realtime and
            // now 14:40 (880), 875 + 7 = 882 is not before 880, so the journey is shown. Negative
            // delays are clamped to 0, so an early departure does not shorten the window.
            if(timeUpdate >= 0){
                int delay = ConnectionUtil.minuteDifference(timeUpdate, time);
                int min = StringUtil.normalizeMinutes(delay);
                conTime += Math.max(0, min);
            }

            // Skipped journeys do not count toward countFilled, so the loop goes on to later
            // indices.
            if(date<dateNow || (conTime<timeNow && date==dateNow))
                continue;

            // Counted before the row is built, so a row whose build throws still counts and is
            // still added below.
            countFilled++;
            RemoteViews entryView = new RemoteViews(context.getPackageName(), R.layout.haf_widget_entry_conn);

            boolean firstTrain = true;

            try
            {
                // navigation elements are only shown directly after a train section
                boolean previousWasTrain = true;
                // previousWasTrain starts true, so a navigation element at the very start is also
                // shown.
                for(int j=0; j<currentCon.getSectionCount(); j++){
                    if(!previousWasTrain && (currentCon.getSection(j) instanceof NavigationElement))
                        continue;
                    // Skipped navigation elements leave previousWasTrain unchanged, while any
                    // shown non-train section clears it.
                    previousWasTrain = currentCon.getSection(j) instanceof ConnectionSection;
                    RemoteViews thisElem = new RemoteViews(context.getPackageName(), R.layout.haf_widget_entry_conn_elem);

                    // Icon
                    ProductIcons productIcons = new ProductIcons(context, currentCon.getSection(j));
                    thisElem.setImageViewResource(R.id.widget_line_haf_icon, productIcons.getSmallIconRes());

                    String name;
                    if(currentCon.getSection(j) instanceof ConnectionSection){
                        // Only the first ConnectionSection gets its name and platform; later train
                        // elements keep the layout's default text.
                        if(firstTrain){
                            ConnectionSection sec = (ConnectionSection)currentCon.getSection(j);
                            name = sec.getName();

                            thisElem.setTextViewText(R.id.widget_train_name, name);

                            if(currentCon.getSection(j).getDeparture().getPlatform() != null){
                                String s_pl = context.getResources().getString(R.string.haf_platform, currentCon.getSection(j).getDeparture().getPlatform());
                                // The platform goes on the row, not the element, so only the first
                                // train's platform is shown.
                                entryView.setTextViewText(R.id.widget_gleis, s_pl);
                            }
                            firstTrain = false;
                        }
                    }
                    else
                    {
                        thisElem.setTextViewText(R.id.widget_train_name, "");
                    }

                    entryView.addView(R.id.widget_conn_list, thisElem);
                }

                String rtText = null;
                String rtIcon = null;
                // The checks run in priority order: a cancellation with an alternative, then an
                // alternative alone, then a plain cancellation, then a delay. Only the first match
                // sets the text and the icon name.
                if (currentCon.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL && currentCon.getAlternatives() == TalnolorDataTypes.Alternatives.HAS_ALTERNATIVE)
                {
                    rtIcon = "cancel";
                    rtText = context.getResources().getString(R.string.haf_has_rtinfo);
                }
                else if (currentCon.getAlternatives() == TalnolorDataTypes.Alternatives.HAS_ALTERNATIVE)
                {
                    rtIcon = "cancel";
                    rtText = context.getResources().getString(R.string.haf_rt_hasalt);
                }
                else if (currentCon.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL)
                {
                    rtIcon = "cancel";
                    rtText = context.getResources().getString(R.string.haf_rt_cancel);
                }
                else if (currentCon.getProblemState() == TalnolorDataTypes.ProblemState.TOOLATE)
                {
                    rtIcon = "tolate";
                    rtText = context.getResources().getString(R.string.haf_rt_delay);
                }

                if(rtText != null){
                    // The icon is built from the base name haf_rt and the chosen state name.
                    MultiImageIcon rtImage = new MultiImageIcon(context, "haf_rt", rtIcon, false);
                    entryView.setTextViewText(R.id.widget_rt_text, rtText);
                    entryView.setImageViewBitmap(R.id.widget_rt_icon, rtImage.getBitmap());
                    entryView.setViewVisibility(R.id.widget_rt_icon, View.VISIBLE);
                }
                else
                    entryView.setViewVisibility(R.id.widget_rt_icon, View.GONE);

                // Integer.MIN_VALUE marks that the first train section has no realtime departure,
                // so no delay text is shown.
                int disrupt = Integer.MIN_VALUE;
                // firstTrainIndex can point past the last section, and the bound check guards the
                // lookup.
                int index = ConnectionUtil.firstTrainIndex(currentCon);
                if(index < currentCon.getSectionCount() && currentCon.getSection(index).getDeparture().getRtDepartureTime() >= 0)
                    disrupt = StringUtil.normalizeMinutes(ConnectionUtil.minuteDifference(currentCon.getSection(index).getDeparture().getRtDepartureTime(), currentCon.getSection(index).getDeparture().getDepartureTime()));

                if(disrupt != Integer.MIN_VALUE){
                    // Zero and positive delays get a plus sign; negative values already carry
                    // their minus.
                    if(disrupt >= 0)
                        entryView.setTextViewText(R.id.widget_start_delay, "+"+disrupt);
                    else
                        entryView.setTextViewText(R.id.widget_start_delay, "" +disrupt);

                    StationTimeFormatter formatter = new StationTimeFormatter(context);
                    int start_delay_color = formatter.getDelayColor(disrupt, "connection");
                    entryView.setTextColor(R.id.widget_start_delay, start_delay_color);
                }
                else{
                    entryView.setTextViewText(R.id.widget_start_delay, "");
                }

                // The first train's departure is shown only when the config asks for first-train
                // times and such a section exists; otherwise the first section's departure is
                // used.
                if(!AppConfig.getInstance().isOverviewShowFirstTrainTimes() || index >= currentCon.getSectionCount())
                    index = 0;
                conTime = currentCon.getSection(index).getDeparture().getDepartureTime();
                // Hours wrap at 24, so a time past midnight such as 2515 shows as 01:15.
                String start_time = String.format("%02d:%02d", conTime/100%24, conTime%100);
                entryView.setTextViewText(R.id.widget_start_time, start_time);

                index = ConnectionUtil.lastTrainIndex(currentCon);
                // The arrival follows the same choice: the last train section, or the last section
                // when the config is off or no train section exists.
                if(!AppConfig.getInstance().isOverviewShowFirstTrainTimes() || index < 0)
                    index = currentCon.getSectionCount() - 1;
                conTime = currentCon.getSection(index).getArrival().getArrivalTime();
                String end_time = String.format("%02d:%02d", conTime/100%24, conTime%100);
                entryView.setTextViewText(R.id.widget_end_time, end_time);
            }
            catch(Exception e){
                // A failure leaves the row partly filled, but it is still added to the widget.
                e.printStackTrace();
            }
            // add the entry to the widget
            rviews.addView(R.id.widget_member_layout, entryView);
        }
    }

}
