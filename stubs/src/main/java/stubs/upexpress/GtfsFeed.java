// Stand-in for the operator's GTFS timetable feed: a small feed of the line, built from the ticketing server's data.
package stubs.upexpress;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The line runs every day of the year from its build date, both ways between its first and last
 * venue, from first_departure to last_departure every headway_minutes. Each venue's "minutes" is
 * its running time from the first venue; the shape of each direction joins the stations.
 */
final class GtfsFeed {

    private GtfsFeed() {
    }

    static byte[] build(JsonObject line, List<JsonObject> venues, Date built) throws IOException {
        String routeId = line.get("route_id").getAsString();
        StringBuilder stops = new StringBuilder("stop_id,stop_name,stop_lat,stop_lon\n");
        for (JsonObject venue : venues) {
            stops.append(venue.get("stop_id").getAsString()).append(',').append(csv(venue.get("display_name").getAsString()))
                    .append(',').append(venue.get("lat").getAsString()).append(',').append(venue.get("lon").getAsString()).append('\n');
        }
        String routes = "route_id,route_short_name,route_long_name,route_type,route_color\n"
                + routeId + ',' + csv(line.get("short_name").getAsString()) + ',' + csv(line.get("long_name").getAsString())
                + ",2," + line.get("color").getAsString() + '\n';

        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar end = new GregorianCalendar();
        end.setTime(built);
        end.add(Calendar.YEAR, 1);
        String calendar = "service_id,monday,tuesday,wednesday,thursday,friday,saturday,sunday,start_date,end_date\n"
                + "daily,1,1,1,1,1,1,1," + day.format(built) + ',' + day.format(end.getTime()) + '\n';

        StringBuilder trips = new StringBuilder("trip_id,route_id,service_id,shape_id,direction_id\n");
        StringBuilder stopTimes = new StringBuilder("trip_id,arrival_time,departure_time,stop_id,stop_sequence\n");
        StringBuilder shapes = new StringBuilder("shape_id,shape_pt_lat,shape_pt_lon,shape_pt_sequence\n");
        int first = minutes(line.get("first_departure").getAsString());
        int last = minutes(line.get("last_departure").getAsString());
        int headway = line.get("headway_minutes").getAsInt();
        int total = venues.get(venues.size() - 1).get("minutes").getAsInt();
        for (int direction = 0; direction < 2; direction++) {
            List<JsonObject> order = new ArrayList<>(venues);
            if (direction == 1) {
                Collections.reverse(order);
            }
            String shapeId = routeId + "-" + direction;
            for (int i = 0; i < order.size(); i++) {
                shapes.append(shapeId).append(',').append(order.get(i).get("lat").getAsString()).append(',')
                        .append(order.get(i).get("lon").getAsString()).append(',').append(i + 1).append('\n');
            }
            for (int departure = first; departure <= last; departure += headway) {
                String tripId = routeId + "-" + direction + "-" + time(departure).replace(":", "");
                trips.append(tripId).append(',').append(routeId).append(",daily,").append(shapeId).append(',').append(direction).append('\n');
                for (int i = 0; i < order.size(); i++) {
                    int offset = order.get(i).get("minutes").getAsInt();
                    String at = time(departure + (direction == 0 ? offset : total - offset));
                    stopTimes.append(tripId).append(',').append(at).append(',').append(at).append(',')
                            .append(order.get(i).get("stop_id").getAsString()).append(',').append(i + 1).append('\n');
                }
            }
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // Six files go into the zip, but GTFS also requires agency.txt, which this stub never
        // writes, so a strict GTFS validator reports the feed as incomplete.
        entry(zip, "stops.txt", stops.toString());
        entry(zip, "routes.txt", routes);
        entry(zip, "calendar.txt", calendar);
        entry(zip, "trips.txt", trips.toString());
        entry(zip, "stop_times.txt", stopTimes.toString());
        entry(zip, "shapes.txt", shapes.toString());
        zip.close();
        return bytes.toByteArray();
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /**
     * GTFS times may pass 24:00 for trips that run past midnight.
     */
    private static String time(int minutes) {
        return String.format(Locale.US, "%02d:%02d:00", minutes / 60, minutes % 60);
    }

    private static String csv(String value) {
        return value.contains(",") || value.contains("\"") ? '"' + value.replace("\"", "\"\"") + '"' : value;
    }

    private static void entry(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
