/*
 * Fills one grouped departure row. A JourneyInfo built from the row's stop entries supplies the
 * product icon, signet image, arrow, direction, platform, from/to text, and each departure's time
 * text and icons. Time views are appended left to right into the time holder until their summed
 * measured widths would reach the available width.
 */
package de.talnolor.widget.departurerow;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.data.DateTime;
import de.talnolor.data.StopEntry;
import de.talnolor.journey.info.JourneyInfo;
import de.talnolor.utils.StopEntryUtils;
import de.talnolor.widget.utils.GroupedTimeViewBuilder;
import de.talnolor.widget.utils.TextBitmapRenderer;

import java.util.ArrayList;
import java.util.List;

@TargetApi(16)
class GroupedDepartureRenderer extends DepartureRenderer {

    private final Context context;
    private final GroupedTimeViewBuilder viewHelper;

    GroupedDepartureRenderer(Context context) {
        this.context = context;
        viewHelper = new GroupedTimeViewBuilder();
    }

    @Override
    public void render(RemoteViews view, List<StopEntry> departures, int availableWidth, int availableHeight) {
        JourneyInfo info = createInfo(departures);

        view.setContentDescription(R.id.haf_widget_departure_grouped, info.getContentDescription());

        // The signet text is drawn to a bitmap, and its pixel height is handed to info before the
        // product and arrow bitmaps are requested from it.
        Bitmap signetBitmap = TextBitmapRenderer.renderTextBitmap(info.getSignetStyle(), info.getSignetText());

        info.setSignetHeight(signetBitmap.getHeight());
        view.setImageViewBitmap(R.id.haf_widget_departure_grouped_product, info.getProductIcon());
        view.setImageViewBitmap(R.id.haf_widget_departure_grouped_signet, signetBitmap);
        view.setImageViewBitmap(R.id.haf_widget_departure_grouped_arrow, info.getArrowIcon());
        view.setCharSequence(R.id.haf_widget_departure_grouped_direction, "setText", info.getDirectionText());

        // The platform view is removed from layout when there is no platform text and otherwise
        // shown in the color info provides.
        if (TextUtils.isEmpty(info.getPlatformText())) {
            view.setViewVisibility(R.id.haf_widget_departure_grouped_platform, View.GONE);
        } else {
            view.setViewVisibility(R.id.haf_widget_departure_grouped_platform, View.VISIBLE);
            view.setCharSequence(R.id.haf_widget_departure_grouped_platform, "setText", info.getPlatformText());
            view.setTextColor(R.id.haf_widget_departure_grouped_platform, info.getPlatformTextColor());
        }

        // Existing time views are removed first, so repeated renders into the same RemoteViews do
        // not stack times.
        view.removeAllViews(R.id.haf_widget_departure_grouped_time_holder);
        int usedWidth = 0;
        for (int i = 0; i < departures.size(); i++) {
            StopEntry departure = departures.get(i);
            List<Bitmap> icons = new ArrayList<>();
            // A resource id of 0 means no time icon. Otherwise each departure decodes its own
            // copy, followed by its entry-specific icons and then the icons shared by all entries.
            if (info.getTimeIconResId() != 0) {
                icons.add(BitmapFactory.decodeResource(context.getResources(), info.getTimeIconResId()));
            }
            icons.addAll(info.getEntryIcons(departure));
            icons.addAll(info.getCommonIcons());
            CharSequence timeText = info.getTimeText(departure, i);

            // stop adding times once the available width is used up
            usedWidth += viewHelper.measureGroupedTimeView(context, timeText, icons);
            if (usedWidth >= availableWidth) {
                break;
            }
            view.addView(R.id.haf_widget_departure_grouped_time_holder, viewHelper.createGroupedTimeViews(context, timeText, icons));
        }

        if (info.hasFromToText()) {
            view.setViewVisibility(R.id.haf_widget_departure_grouped_from_to_text, View.VISIBLE);
            view.setCharSequence(R.id.haf_widget_departure_grouped_from_to_text, "setText", info.getFromToText());
        } else {
            view.setViewVisibility(R.id.haf_widget_departure_grouped_from_to_text, View.GONE);
        }

    }

    /**
     * Configures info for the compact widget row: widget mode on, details off, countdown from the
     * shared setting, and the current time as reference for relative times. Product classes come
     * from StopEntryUtils with its flag set to true.
     */
    private JourneyInfo createInfo(List<StopEntry> departures) {
        JourneyInfo mJourneyInfo = new JourneyInfo(context);
        mJourneyInfo.setWidgetMode(true);
        mJourneyInfo.setCountdownMode(AppSettings.getInstance().getBoolean("WIDGET_NEARBY_DEPARTURES_COUNTDOWN_DEPARTURES", false));
        mJourneyInfo.setProductClasses(StopEntryUtils.getProductClasses(departures, true));
        mJourneyInfo.setReferenceTime(new DateTime());
        mJourneyInfo.setShowDetails(false);
        mJourneyInfo.setEntries(departures);
        return mJourneyInfo;
    }
}
