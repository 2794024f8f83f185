/*
 * Turns journey planner data into localized plain-text descriptions, with one static method per
 * kind of item: connections, stops, sections, journey directions and routes, attribute icons, the
 * lines and product groups at a location, and push notification states. The methods keep no state;
 * each reads strings and plurals through the given Context and returns a new string. Several
 * select products by checking that a product's class bits lie wholly inside a group mask, with
 * group names and masks coming from ProductGroupList. connectionDescription either fills one
 * template for a pure car, bike or walk route or chains semicolon-separated blocks for a
 * connection made of sections.
 */
package de.talnolor.description;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.data.ConSection;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.AttributeIcon;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.IconSource;
import de.talnolor.data.Journey;
import de.talnolor.data.Location2;
import de.talnolor.data.Message2;
import de.talnolor.data.NavigationElement;
import de.talnolor.data.Product2;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.StopEntry;
import de.talnolor.ui.adapter.GenericAdapter;
import de.talnolor.utils.ImageLoader;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.LocationUtil;
import de.talnolor.utils.PriceFormatter;
import de.talnolor.utils.ProductGroupList;
import de.talnolor.utils.StationTimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Text descriptions for journeys, sections, stops and related data.
 */
public class JourneyDescriptions {

    /**
     * Generate a connection description.
     *
     * @param context  context
     * @param con      connection
     * @param messages the messages for the connection
     * @return string ready to use
     */
    public static String connectionDescription(Context context, Connection2 con, GenericAdapter<Connection2> messages) {

        Resources res = context.getResources();
        String description;
        StationTimeFormatter formatter = new StationTimeFormatter(context);

        // from is not final: when there is a leading walk it is replaced below, so the start time
        // and delay then refer to a later section.
        ProductInfo from = con.getDeparture();
        ProductInfo to = con.getArrival();

        // A connection made of exactly one NavigationElement has no transit parts. It is described
        // by one template holding the departure time, the short duration and the distance.
        if (con.getSectionCount() == 1 && con.getSection(0) instanceof NavigationElement) {
            NavigationElement ne = (NavigationElement) con.getSection(0);
            String fromTime =
                    TalnolorTextFormatter.formatTime(context, from.getDepartureTime(), false);
            String toTime =
                    TalnolorTextFormatter.formatDurationShort(context, ne.getDuration(), false);
            String dist = TalnolorTextFormatter.formatDistance(context, ne.getDistance());

            // Only CARONLY and BIKEONLY get their own template; every other GIS type, including
            // none, falls through to the walk template.
            if (con.getGisType() == TalnolorDataTypes.ConnectionGisType.CARONLY) {
                description = res.getString(R.string.haf_descr_conn_car_only,
                        fromTime, toTime, dist);
            }
            else if (con.getGisType() == TalnolorDataTypes.ConnectionGisType.BIKEONLY) {
                description = res
                        .getString(R.string.haf_descr_conn_bike_only, fromTime,
                                toTime, dist);
            }
            else {
                description = res
                        .getString(R.string.haf_descr_conn_walk_only, fromTime,
                                toTime, dist);
            }
        }
        else {
            // Every block below is appended with a leading space, so the finished text starts with
            // a space. Each block ends with ';' so the parts read as separate phrases.
            description = "";
            // When a range is returned and its first index is not 0, a walk block stamped with the
            // connection's departure time is added. It is followed by the name of the location
            // where section walk[0] departs.
            int[] walk = ConnectionUtil.getTransportRange(con);
            if (walk != null && walk[0] != 0) {
                description += " "
                        + res.getString(R.string.haf_descr_conn_walk_block,
                        TalnolorTextFormatter.formatTime(context, from.getDepartureTime(), false));
                from = con.getSection(walk[0]).getDeparture();
                description += " " + from.getLocation().getName() + ";";
            }

            description += " " + res
                    .getString(R.string.haf_descr_conn_start_time_block,
                            TalnolorTextFormatter
                                    .formatTime(context, from.getDepartureTime(), false));
            // The delay text compares real and planned departure of the same ProductInfo and
            // follows the start time inside the same block.
            description += " " + formatter.formatDelayBetween(from.getRealDepartureTime(), from.getDepartureTime(), false)
                    + ";";
            description += " " + res
                    .getString(R.string.haf_descr_conn_arrival_time_block,
                            TalnolorTextFormatter
                                    .formatTime(context, to.getArrivalTime(), false));
            description += " " + formatter.formatDelayBetween(to.getRealArrivalTime(), to.getArrivalTime(), false)
                    + ";";
            description +=
                    " " + res.getString(R.string.haf_descr_conn_duration_block_begin);
            // duration is encoded as hhmm
            int hours = con.getDuration() / 100;
            // The hours part is skipped when the hhmm value is below 100. For example, 145 gives 1
            // hour and 45 minutes, while 45 gives only 45 minutes.
            if (hours > 0) {
                description +=
                        " " + res.getQuantityString(R.plurals.haf_plural_hours, hours, hours);
            }
            // Minutes are always appended, even when zero, so a duration of 200 reads as 2 hours
            // and 0 minutes.
            int minutes = con.getDuration() % 100;
            description +=
                    " " + res.getQuantityString(R.plurals.haf_plural_minutes, minutes, minutes)
                            + ";";

            // The changes block and the price block below are optional and only appear when there
            // is a change or a price.
            if (con.getChangeCount() > 0) {
                description +=
                        " " + res.getQuantityString(R.plurals.haf_plural_changes,
                                con.getChangeCount(), con.getChangeCount()) + ";";
            }

            if (con.getPrice() != null) {
                description +=
                        " " + PriceFormatter.formatPrice(context, con.getPrice()) + ";";
            }

            // The product prefix is always added, even if no section has a name, in which case it
            // is directly followed by ';'.
            description += " " + res.getString(R.string.haf_descr_conn_product_prefix);
            String productsDesc = "";
            // Only ConnectionSection parts with a non-empty name are listed, with the divider text
            // placed between names. With names A and B this yields " A <divider> B".
            for (int p = 0; p < con.getSectionCount(); p++) {
                if (con.getSection(p) instanceof ConnectionSection) {
                    String desc = ((ConnectionSection) con.getSection(p)).getName();
                    if (desc != null && !"".equals(desc)) {
                        if (productsDesc.length() > 0) {
                            productsDesc += " "
                                    + res.getString(R.string.haf_descr_conn_product_divider);
                        }
                        productsDesc += " " + desc;
                    }
                }

            }
            description += productsDesc + ";";

            // For each non-null message its title is added if present, then its long text, or the
            // short text as fallback when the long text is empty.
            if (messages != null) {
                for (int i = 0; i < messages.getCount(); i++) {
                    Message2 m = messages.getItem(i);
                    if (m != null) {
                        String desc = m.getTitle();
                        if (!TextUtils.isEmpty(desc)) {
                            description += " " + desc + ";";
                        }
                        desc = m.getLongText();
                        if (!TextUtils.isEmpty(desc)) {
                            description += " " + desc + ";";
                        }
                        else {
                            desc = m.getShortText();
                            if (!TextUtils.isEmpty(desc)) {
                                description += " " + desc + ";";
                            }
                        }
                    }
                }
            }
            // In this branch the product block and every message block end with ';', so the text
            // always has a trailing separator; only that final one is dropped.
            if (description.endsWith(";")) {
                description = description.substring(0, description.length() - 1);
            }

        }
        return description;
    }

    /**
     * Generate a stop description.
     *
     * @param context context
     * @param pi      ProductInfo with one stop
     * @param arr     arrival present
     * @param dep     departure present
     * @param single  only a single stop
     * @return description
     */
    public static String stopDescription(Context context,
                                         ProductInfo pi,
                                         boolean arr,
                                         boolean dep,
                                         boolean single) {
        Resources res = context.getResources();
        StationTimeFormatter formatter = new StationTimeFormatter(context);
        // Station stops are introduced with the stop prefix block. Other locations are only named
        // when single is set, and then as the plain name followed by a comma.
        boolean station = pi.getLocation().getType() == Location2.TYPE_STATION;
        String description = "";

        // All four time strings are computed up front, whether or not arr and dep are set, because
        // several branches below pick among them.
        String departureRealtime = formatter.formatDelayBetween(pi.getRealDepartureTime(), pi.getDepartureTime(), false);
        String arrivalRealtime = formatter.formatDelayBetween(pi.getRealArrivalTime(), pi.getArrivalTime(), false);
        String departureTime =
                TalnolorTextFormatter.formatTime(context, pi.getDepartureTime(), false);
        String arrivalTime =
                TalnolorTextFormatter.formatTime(context, pi.getArrivalTime(), false);

        if (station && !single) {
            description += res.getString(R.string.haf_descr_stop_prefix_block,
                    pi.getLocation()
                            .getName() + "; ");
        }

        // In single mode arr takes precedence. With arr set it reads arrival plus arrival time and
        // delay; otherwise the walk start label with the departure time and delay. The dep flag
        // and the platforms are ignored here.
        if (station && single) {
            description +=
                    res.getString(R.string.haf_descr_stop_prefix_block,
                            pi.getLocation().getName() + "; ") +
                            (arr ? res.getString(R.string.haf_arrival) :
                                    res.getString(R.string.haf_descr_conn_walk_start)) +
                            " " + (arr ? arrivalTime : departureTime) +
                            (arr ? arrivalRealtime : departureRealtime);
        }

        if (!station && single) {
            description +=
                    pi.getLocation()
                            .getName() + ", " +
                            (arr ? res.getString(R.string.haf_arrival) :
                                    res.getString(R.string.haf_descr_conn_walk_start)) +
                            " " + (arr ? arrivalTime : departureTime) +
                            (arr ? arrivalRealtime : departureRealtime);
        }

        // Outside single mode the arrival and departure blocks are independent, so a stop with
        // both flags gets both blocks in this order.
        if (arr && !single) {
            description += " " + res
                    .getString(R.string.haf_descr_stop_arrival_time_block,
                            arrivalTime);
            description += " " + arrivalRealtime + ";";

            // A platform is only mentioned when it is non-null, non-empty and not the placeholder
            // "---".
            String platform = pi.getArrivalPlatform();
            if (platform != null && platform.length() > 0 && !platform
                    .equals("---")) {
                description += " " + res.getString(
                        R.string.haf_descr_stop_arrival_platform_block,
                        platform) + ";";
            }
        }

        if (dep && !single) {
            // The departure block reuses the connection start time template rather than a
            // stop-specific one.
            description += " " + res
                    .getString(R.string.haf_descr_conn_start_time_block,
                            departureTime);
            description += " " + departureRealtime + ";";

            String platform = pi.getDeparturePlatform();
            if (platform != null && platform.length() > 0 && !platform
                    .equals("---")) {
                description += " " + res.getString(
                        R.string.haf_descr_stop_departure_platform_block,
                        platform) + ";";
            }
        }

        return description;
    }

    /**
     * Generate a section description.
     *
     * @return description
     */
    public static String sectionDescription(Context context, ConSection section) {
        Resources res = context.getResources();
        StringBuilder description = new StringBuilder();

        // Sections other than ConnectionSection get no prefix, yet the space below is still
        // appended, so their text starts with a space.
        description.append(section instanceof ConnectionSection ?
                res.getString(R.string.haf_descr_section_prefix_block) : "");
        description.append(" ").append(TalnolorTextFormatter.formatPartName(context, section));

        // The direction text is only added for ConnectionSection parts and only when it is
        // non-empty. Each haf_arrow_right string in it is replaced by the haf_descr_arrow_right
        // text, padded with spaces.
        if (section instanceof ConnectionSection) {
            String dir =
                    TalnolorTextFormatter.formatArrowDirection(context, (ConnectionSection) section);
            String fromArrow = res.getString(R.string.haf_arrow_right);
            String toArrow = " " + res.getString(R.string.haf_descr_arrow_right) + " ";

            if (dir != null && dir.length() > 0) {
                description.append("; ").append(dir.replace(fromArrow, toArrow));
            }
        }

        return description.toString();
    }

    /**
     * For the primary direction it reads as name, right arrow text and destination. Otherwise it
     * uses the left arrow text and the journey's origin.
     */
    public static String directionDescription(Context context, Journey journey, boolean isPrimary) {
        return journey.getName() + " "
                + context.getString(isPrimary
                ? R.string.haf_descr_arrow_right
                : R.string.haf_descr_arrow_left)
                + " " + (isPrimary ? journey.getDestination() : journey.getOrigin());
    }

    /**
     * Unlike directionDescription, this always reads forward toward the destination and starts
     * with the section prefix.
     */
    public static String routeDescription(Context context, Journey journey) {
        return context.getString(R.string.haf_descr_section_prefix_block)
                + " " + journey.getName() + " "
                + context.getString(R.string.haf_descr_arrow_right) + " "
                + journey.getDestination();
    }

    /**
     * An empty list yields "". Otherwise the prefix comes first, the first icon description
     * follows after a space and each later one after ", ", with each text taken from an
     * ImageLoader for the icon's source.
     */
    public static String attributesDescription(Context context, List<AttributeIcon<IconSource>> attributeIcons) {
        Resources res = context.getResources();
        String description = "";

        if (attributeIcons.size() > 0) {
            description += res.getString(R.string.haf_descr_section_prefix_attribute);
        }
        boolean first = true;
        for (AttributeIcon<IconSource> icon : attributeIcons) {
            description += (first ? " " : ", ")
                    + new ImageLoader(context,
                    icon.getIconSource()).getDescription();
            first = false;
        }

        return description;
    }

    /**
     * Delegates to formatPartSummary with fixed flags, so all callers get the same summary
     * variant.
     */
    public static String sectionSummary(Context context, ConSection section) {
        return TalnolorTextFormatter.formatPartSummary(context, section, true, true, false, false);

    }

    /**
     * A product is listed only if all of its class bits lie within productMask and its name is
     * non-empty. For example, class 0b0100 passes mask 0b0110, but 0b1100 does not.
     */
    public static CharSequence linesDescription(Context context, Location2 result, int productMask) {
        // Matching names are joined with ", " in product order; when no product passes, the result
        // is an empty string.
        String content = "";
        String divider = ", ";
        for (Product2 product : result.getProducts()) {
            if ((product.getProductClass() & productMask) == product
                    .getProductClass() && product.getName() != null && product.getName().length() > 0) {
                if (content.length() > 0) {
                    content += divider;
                }
                content += product.getName();
            }
        }
        return content;
    }

    public static String productGroupDescription(Context context,
                                                 Location2 result,
                                                 StopEntry station) {
        ProductGroupList prodGroups =
                new ProductGroupList(context, R.array.haf_prodgroups_default, result);

        String group = "";

        // Every group is tested and a later match overwrites an earlier one, so the last matching
        // group wins. For example, station class 0b0010 with group masks 0b0011 then 0b0110
        // returns the second group's name.
        for (int i = 0; i < prodGroups.getCount(); i++) {
            // The short name check does not depend on i, so a station without a short name always
            // yields "".
            if ((station.getProductClass() & prodGroups.getProductMask(i)) == station
                    .getProductClass() && station.getShortName() != null && station.getShortName().length() > 0) {
                group = prodGroups.getName(i);
            }
        }
        return group;
    }

    /**
     * For each group the list gets the group name and, if any product's class lies inside the
     * group mask, the lines label followed by those product names. A product whose class fits
     * several masks is listed under each of them.
     */
    public static String stationListDescription(Context context, Location2 result) {
        List<String> products = new ArrayList<String>();
        List<String> descriptionList = new ArrayList<String>();
        ProductGroupList prodGroups =
                new ProductGroupList(context, R.array.haf_prodgroups_default, result);

        String description = "";
        // The filter tests the short name but adds the full name, so a product without a short
        // name is left out even if it has a full name.
        for (int i = 0; i < prodGroups.getCount(); i++) {
            for (Product2 product : result.getProducts()) {
                if ((product.getProductClass() & prodGroups.getProductMask(i)) == product
                        .getProductClass() && product.getShortName() != null && product.getShortName().length() > 0) {
                    products.add(product.getName());
                }
            }
            descriptionList.add(prodGroups.getName(i));
            if (products.size() > 0) {
                descriptionList.add(context.getResources().getString(R.string.haf_descr_stationlist_lines));
                descriptionList.addAll(products);
                products.clear();
            }
        }
        for (String s : descriptionList) {
            if (s.equals(context.getResources().getString(R.string.haf_descr_stationlist_lines))) {
                description += s + " ";
            }
            else {
                description += s + ", ";
            }
        }
        return description;
    }

    public static String productDescription(Location2 result, ProductGroupList prodGroups) {
        String description = "";

        for (int i = 0; i < prodGroups.getCount(); i++) {
            String productsDesc = "";
            // Products are kept when they have a name, but their line name is what gets written.
            for (Product2 product : LocationUtil.filterProducts(result, prodGroups.getProductMask(i))) {
                if (!TextUtils.isEmpty(product.getName())) {
                    productsDesc += product.getLineName() + ", ";
                }
            }
            // Each group name is followed by a space and its line list by another space, so a
            // group without lines leaves two spaces in a row.
            description += prodGroups.getName(i) + " ";
            if (productsDesc.length() > 2) {
                productsDesc =
                        productsDesc.substring(0, productsDesc.length() - 2);
            }
            description += productsDesc + " ";
        }
        return description;
    }

    public static String pushDescription(Context context,
                                         boolean support,
                                         int newMessageCount,
                                         int messageCount,
                                         String timeString,
                                         String from,
                                         String to) {

        String messageString = "";

        // New messages take precedence: the general messages text is only used when there are no
        // new messages but some older ones; with neither, the messages part is empty.
        if (newMessageCount > 0) {
            messageString += context.getString(R.string.haf_descr_push_new_messages_available);
        }
        else if (messageCount > 0) {
            messageString += context.getString(R.string.haf_descr_push_messages_available);
        }


        // Without support the connection alert template is used, which includes the time string.
        // With support the news channel template takes only from, to and the messages text.
        if (!support) {
            return context.getString(R.string.haf_descr_push_connection_alert, timeString, from, to, messageString);
        }
        else {
            return context.getString(R.string.haf_descr_push_news_channel, from, to, messageString);
        }

    }

}
