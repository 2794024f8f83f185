// The timetable of the stand-in journey planner (stops, places, lines and their trips, line messages, news channels) and the searches on it.
package stubs.talnolor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A small network read from the data file. Lines run the same every day of the timetable period:
 * each service of a line gives a trip every few minutes between a first and a last departure.
 * Times are minutes after midnight of a base day; a trip keeps the date it starts on.
 */
class Network {

    static final DateTimeFormatter DATE = DateTimeFormatter.BASIC_ISO_DATE;
    /** Longest walk to or from a stop, in metres, and the walking speed in metres a minute. */
    static final int MAX_WALK = 1500;
    static final int WALK_SPEED = 70;
    static final int DAY = 1440;

    static class Stop {
        String id;
        String name;
        int x;
        int y;
        final List<Line> lines = new ArrayList<>();
    }

    /** An address (type A) or a point of interest (type P). */
    static class Place {
        String type;
        String name;
        int x;
        int y;
    }

    /** A place where something happens every day at a time of day (minutes), of a category. */
    static class Event extends Place {
        String category;
        int time;
    }

    static class Line {
        String id;
        String name;
        String cat;
        int cls;
        String operator;
        int numberBase;
        final List<Stop> stops = new ArrayList<>();
        int[] minutes;
        String[][] platforms;
        final List<int[]> services = new ArrayList<>(); // dir, first, last, every
    }

    static class Message {
        String hid;
        List<String> lines = new ArrayList<>();
        int prio;
        boolean active;
        String head;
        String lead;
        String text;
        String begin;
        String end;
    }

    /** One run of a line on one date, in one direction. */
    static class Trip {
        Line line;
        int dir;
        int start;
        int index;
        LocalDate date;
        /** Minutes from the base day to the trip's date. */
        int shift;

        int size() {
            return line.stops.size();
        }

        Stop stop(int i) {
            return line.stops.get(dir == 0 ? i : size() - 1 - i);
        }

        /** Time at stop i, minutes after midnight of the trip's date. */
        int time(int i) {
            int[] m = line.minutes;
            return start + (dir == 0 ? m[i] : m[m.length - 1] - m[m.length - 1 - i]);
        }

        /** Time at stop i, minutes after midnight of the base day. */
        int at(int i) {
            return shift + time(i);
        }

        String platform(int i) {
            if (line.platforms == null || line.platforms.length <= dir) {
                return null;
            }
            String[] p = line.platforms[dir];
            int k = dir == 0 ? i : size() - 1 - i;
            return k < p.length ? p[k] : null;
        }

        int number() {
            return line.numberBase + dir * 500 + index;
        }

        Stop last() {
            return stop(size() - 1);
        }

        int indexOf(Stop stop) {
            for (int i = 0; i < size(); i++) {
                if (stop(i) == stop) {
                    return i;
                }
            }
            return -1;
        }

        String jid() {
            return "1|" + line.id + "|" + dir + "|" + start + "|" + date.format(DATE);
        }
    }

    /** A place to start or end a route: a stop, or a point reached on foot. */
    static class Endpoint {
        Stop stop;
        Place point;

        static Endpoint of(Stop stop) {
            Endpoint e = new Endpoint();
            e.stop = stop;
            return e;
        }

        static Endpoint of(Place point) {
            Endpoint e = new Endpoint();
            e.point = point;
            return e;
        }

        String name() {
            return stop != null ? stop.name : point.name;
        }
    }

    /** A part of a route: a ride on a trip from stop index from to to, or a walk. */
    static class Leg {
        Trip trip;
        int from;
        int to;
        Endpoint walkFrom;
        Endpoint walkTo;
        int walkDep;
        int walkDist;
        int walkMinutes;

        int dep() {
            return trip != null ? trip.at(from) : walkDep;
        }

        int arr() {
            return trip != null ? trip.at(to) : walkDep + walkMinutes;
        }
    }

    static class Route {
        final List<Leg> legs = new ArrayList<>();

        int dep() {
            return legs.get(0).dep();
        }

        int arr() {
            return legs.get(legs.size() - 1).arr();
        }

        int changes() {
            int rides = 0;
            for (Leg leg : legs) {
                if (leg.trip != null) {
                    rides++;
                }
            }
            return Math.max(0, rides - 1);
        }
    }

    String periodBegin;
    String periodEnd;
    final Map<String, Stop> stops = new LinkedHashMap<>();
    final List<Place> places = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final List<String> operators = new ArrayList<>();
    final Map<String, Line> lines = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, String> properties = new LinkedHashMap<>();
    JsonArray groups = new JsonArray();
    /** News channels: per channel an id, title, description, subscribable and items (guid, title, description, pubDate). */
    JsonArray news = new JsonArray();
    /** Fare sets: per set a desc and fares of base + perStop price per stop travelled (cents); null: no fares. */
    JsonObject fares;

    Network(JsonObject data) {
        JsonObject period = data.getAsJsonObject("period");
        fares = data.has("fares") ? data.getAsJsonObject("fares") : null;
        periodBegin = period.get("begin").getAsString();
        periodEnd = period.get("end").getAsString();
        for (JsonElement e : data.getAsJsonArray("stops")) {
            JsonObject o = e.getAsJsonObject();
            Stop stop = new Stop();
            stop.id = o.get("id").getAsString();
            stop.name = o.get("name").getAsString();
            stop.x = o.get("x").getAsInt();
            stop.y = o.get("y").getAsInt();
            stops.put(stop.id, stop);
        }
        readPlaces(data, "addresses", "A");
        readPlaces(data, "pois", "P");
        if (data.has("events")) {
            for (JsonElement e : data.getAsJsonArray("events")) {
                JsonObject o = e.getAsJsonObject();
                Event event = place(new Event(), o, "P");
                event.category = o.get("category").getAsString();
                event.time = clock(o.get("time").getAsString());
                events.add(event);
            }
        }
        if (data.has("operators")) {
            for (JsonElement e : data.getAsJsonArray("operators")) {
                operators.add(e.getAsString());
            }
        }
        for (JsonElement e : data.getAsJsonArray("lines")) {
            JsonObject o = e.getAsJsonObject();
            Line line = new Line();
            line.id = o.get("id").getAsString();
            line.name = o.get("name").getAsString();
            line.cat = o.get("cat").getAsString();
            line.cls = o.get("cls").getAsInt();
            line.operator = o.has("operator") ? o.get("operator").getAsString() : null;
            if (line.operator != null && !operators.contains(line.operator)) {
                operators.add(line.operator);
            }
            line.numberBase = o.get("numberBase").getAsInt();
            for (JsonElement s : o.getAsJsonArray("stops")) {
                Stop stop = stops.get(s.getAsString());
                if (stop == null) {
                    throw new IllegalArgumentException("line " + line.id + ": unknown stop " + s);
                }
                line.stops.add(stop);
                if (!stop.lines.contains(line)) {
                    stop.lines.add(line);
                }
            }
            JsonArray minutes = o.getAsJsonArray("minutes");
            line.minutes = new int[minutes.size()];
            for (int i = 0; i < line.minutes.length; i++) {
                line.minutes[i] = minutes.get(i).getAsInt();
            }
            if (o.has("platforms")) {
                JsonArray p = o.getAsJsonArray("platforms");
                line.platforms = new String[p.size()][];
                for (int d = 0; d < p.size(); d++) {
                    JsonArray q = p.get(d).getAsJsonArray();
                    line.platforms[d] = new String[q.size()];
                    for (int i = 0; i < q.size(); i++) {
                        line.platforms[d][i] = q.get(i).getAsString();
                    }
                }
            }
            for (JsonElement s : o.getAsJsonArray("services")) {
                JsonObject service = s.getAsJsonObject();
                line.services.add(new int[]{service.get("dir").getAsInt(), clock(service.get("first").getAsString()),
                        clock(service.get("last").getAsString()), service.get("every").getAsInt()});
            }
            lines.put(line.id, line);
        }
        if (data.has("messages")) {
            for (JsonElement e : data.getAsJsonArray("messages")) {
                JsonObject o = e.getAsJsonObject();
                Message m = new Message();
                m.hid = o.get("hid").getAsString();
                for (JsonElement l : o.getAsJsonArray("lines")) {
                    m.lines.add(l.getAsString());
                }
                m.prio = o.has("prio") ? o.get("prio").getAsInt() : 0;
                m.active = !o.has("active") || o.get("active").getAsBoolean();
                m.head = o.get("head").getAsString();
                m.lead = o.has("lead") ? o.get("lead").getAsString() : null;
                m.text = o.has("text") ? o.get("text").getAsString() : null;
                m.begin = o.has("begin") ? o.get("begin").getAsString() : periodBegin;
                m.end = o.has("end") ? o.get("end").getAsString() : periodEnd;
                messages.add(m);
            }
        }
        if (data.has("news")) {
            news = data.getAsJsonArray("news");
        }
        if (data.has("serverInfo")) {
            JsonObject info = data.getAsJsonObject("serverInfo");
            if (info.has("properties")) {
                for (Map.Entry<String, JsonElement> p : info.getAsJsonObject("properties").entrySet()) {
                    properties.put(p.getKey(), p.getValue().getAsString());
                }
            }
            if (info.has("groups")) {
                groups = info.getAsJsonArray("groups");
            }
        }
    }

    private void readPlaces(JsonObject data, String key, String type) {
        if (!data.has(key)) {
            return;
        }
        for (JsonElement e : data.getAsJsonArray(key)) {
            places.add(place(new Place(), e.getAsJsonObject(), type));
        }
    }

    /** The place with the type and the name and position of the data file's entry. */
    private static <P extends Place> P place(P place, JsonObject o, String type) {
        place.type = type;
        place.name = o.get("name").getAsString();
        place.x = o.get("x").getAsInt();
        place.y = o.get("y").getAsInt();
        return place;
    }

    static int clock(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    boolean inPeriod(LocalDate date) {
        String d = date.format(DATE);
        return d.compareTo(periodBegin) >= 0 && d.compareTo(periodEnd) <= 0;
    }

    // ------------------------------------------------------------------ geometry

    /** Distance in metres between two points in micro-degrees. */
    static int distance(int x1, int y1, int x2, int y2) {
        double lat = Math.toRadians((y1 + y2) / 2e6);
        double dx = (x2 - x1) / 1e6 * 111320 * Math.cos(lat);
        double dy = (y2 - y1) / 1e6 * 110540;
        return (int) Math.round(Math.sqrt(dx * dx + dy * dy));
    }

    static int walkMinutes(int metres) {
        return Math.max(1, (metres + WALK_SPEED - 1) / WALK_SPEED);
    }

    /** Stops by distance from a point, up to maxDist metres. */
    List<Stop> stopsNear(final int x, final int y, int maxDist) {
        List<Stop> near = new ArrayList<>();
        for (Stop stop : stops.values()) {
            if (distance(x, y, stop.x, stop.y) <= maxDist) {
                near.add(stop);
            }
        }
        Collections.sort(near, new Comparator<Stop>() {
            @Override
            public int compare(Stop a, Stop b) {
                return Integer.compare(distance(x, y, a.x, a.y), distance(x, y, b.x, b.y));
            }
        });
        return near;
    }

    // ------------------------------------------------------------------ names

    static String normalize(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    /**
     * How well a name fits a search text: 4 equal, 3 starts with it, 2 a word starts with it,
     * 1 contains it, 0 not at all. Every word of the text must fit.
     */
    static int score(String name, String text) {
        String n = normalize(name);
        String t = normalize(text);
        if (t.isEmpty()) {
            return 1;
        }
        if (n.equals(t)) {
            return 4;
        }
        if (n.startsWith(t)) {
            return 3;
        }
        int worst = 2;
        for (String word : t.split(" ")) {
            if (n.startsWith(word) || n.contains(" " + word)) {
                continue;
            }
            if (n.contains(word)) {
                worst = 1;
            } else {
                return 0;
            }
        }
        return worst;
    }

    Stop stopByName(String name) {
        Stop best = null;
        int bestScore = 0;
        for (Stop stop : stops.values()) {
            int s = score(stop.name, name);
            if (s > bestScore) {
                best = stop;
                bestScore = s;
            }
        }
        return best;
    }

    Place placeByName(String name) {
        for (Place place : places) {
            if (normalize(place.name).equals(normalize(name))) {
                return place;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ trips

    List<Trip> trips(LocalDate date, int shift) {
        List<Trip> trips = new ArrayList<>();
        if (!inPeriod(date)) {
            return trips;
        }
        for (Line line : lines.values()) {
            for (int[] service : line.services) {
                int index = 0;
                for (int start = service[1]; start <= service[2]; start += service[3]) {
                    Trip trip = new Trip();
                    trip.line = line;
                    trip.dir = service[0];
                    trip.start = start;
                    trip.index = index++;
                    trip.date = date;
                    trip.shift = shift;
                    trips.add(trip);
                }
            }
        }
        return trips;
    }

    /** The trips of the day before, the base day and the day after, timed from the base day. */
    List<Trip> tripsAround(LocalDate base) {
        List<Trip> trips = new ArrayList<>();
        trips.addAll(trips(base.minusDays(1), -DAY));
        trips.addAll(trips(base, 0));
        trips.addAll(trips(base.plusDays(1), DAY));
        return trips;
    }

    /** The trip of a journey id, timed from its own date; null if there is none. */
    Trip trip(String jid) {
        if (jid == null) {
            return null;
        }
        String[] p = jid.split("\\|");
        if (p.length != 5) {
            return null;
        }
        try {
            LocalDate date = LocalDate.parse(p[4], DATE);
            int dir = Integer.parseInt(p[2]);
            int start = Integer.parseInt(p[3]);
            for (Trip trip : trips(date, 0)) {
                if (trip.line.id.equals(p[1]) && trip.dir == dir && trip.start == start) {
                    return trip;
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /** The trip re-timed from another base day. */
    static Trip rebase(Trip trip, LocalDate base) {
        Trip t = new Trip();
        t.line = trip.line;
        t.dir = trip.dir;
        t.start = trip.start;
        t.index = trip.index;
        t.date = trip.date;
        t.shift = (int) (trip.date.toEpochDay() - base.toEpochDay()) * DAY;
        return t;
    }

    /** Whether a product class passes a bit filter ('1' at position i lets class 1 << i pass). */
    static boolean passes(int cls, String bits) {
        if (bits == null || bits.isEmpty()) {
            return true;
        }
        int mask = 0;
        if (bits.matches("[01]+")) {
            for (int i = 0; i < bits.length() && i < 31; i++) {
                if (bits.charAt(i) == '1') {
                    mask |= 1 << i;
                }
            }
        } else {
            try {
                mask = Integer.parseInt(bits.trim());
            } catch (NumberFormatException e) {
                return true;
            }
        }
        return (cls & mask) != 0;
    }

    // ------------------------------------------------------------------ routes

    /** Limits of a search: product bits, least change time, most changes (-1 no limit). */
    static class Limits {
        String products;
        int minChange = 2;
        int maxChanges = -1;
        /** Line ids or names to take only (include) or never (exclude); empty for all. */
        final List<String> lines = new ArrayList<>();
        boolean linesInclude = true;
        /** Stops a route must not pass. */
        final List<Stop> avoid = new ArrayList<>();
        /** Stops a route must pass in order, with the minutes to stay at each. */
        final List<Endpoint> vias = new ArrayList<>();
        final List<Integer> viaStays = new ArrayList<>();
    }

    /** A stop to start or end at and the minutes and metres walked to or from it. */
    private static class Access {
        Stop stop;
        int minutes;
        int dist;
    }

    private List<Access> access(Endpoint e) {
        List<Access> list = new ArrayList<>();
        if (e.stop != null) {
            Access a = new Access();
            a.stop = e.stop;
            list.add(a);
            return list;
        }
        for (Stop stop : stopsNear(e.point.x, e.point.y, MAX_WALK)) {
            Access a = new Access();
            a.stop = stop;
            a.dist = distance(e.point.x, e.point.y, stop.x, stop.y);
            a.minutes = walkMinutes(a.dist);
            list.add(a);
        }
        return list;
    }

    /** An elementary ride: one trip from stop index i to i + 1. */
    private static class Hop {
        Trip trip;
        int i;
        int dep;
        int arr;
    }

    private final Map<LocalDate, List<Hop>> hopCache = new HashMap<>();

    private synchronized List<Hop> hops(LocalDate base) {
        List<Hop> hops = hopCache.get(base);
        if (hops != null) {
            return hops;
        }
        hops = new ArrayList<>();
        for (Trip trip : tripsAround(base)) {
            for (int i = 0; i + 1 < trip.size(); i++) {
                Hop hop = new Hop();
                hop.trip = trip;
                hop.i = i;
                hop.dep = trip.at(i);
                hop.arr = trip.at(i + 1);
                hops.add(hop);
            }
        }
        Collections.sort(hops, new Comparator<Hop>() {
            @Override
            public int compare(Hop a, Hop b) {
                return a.dep != b.dep ? Integer.compare(a.dep, b.dep) : Integer.compare(a.arr, b.arr);
            }
        });
        if (hopCache.size() > 20) {
            hopCache.clear();
        }
        hopCache.put(base, hops);
        return hops;
    }

    /**
     * The route that arrives first, leaving from at t or later (connection scan). With a trip
     * given, that trip is taken at the start stop whatever else runs. Null if there is none.
     */
    Route earliest(Endpoint from, Endpoint to, LocalDate base, int t, Limits limits, Trip boardTrip) {
        Map<Stop, Integer> reached = new HashMap<>();
        Map<Stop, Leg> reachedBy = new HashMap<>();
        Map<Stop, Access> starts = new HashMap<>();
        for (Access a : access(from)) {
            reached.put(a.stop, t + a.minutes);
            starts.put(a.stop, a);
        }
        Map<Stop, Access> ends = new HashMap<>();
        for (Access a : access(to)) {
            ends.put(a.stop, a);
        }
        if (starts.isEmpty() || ends.isEmpty()) {
            return null;
        }
        Map<String, Integer> boarded = new HashMap<>();
        if (boardTrip != null && from.stop != null) {
            int i = boardTrip.indexOf(from.stop);
            if (i < 0) {
                return null;
            }
            boarded.put(key(boardTrip), i);
        }
        int best = Integer.MAX_VALUE;
        for (Hop hop : hops(base)) {
            if (hop.dep < t) {
                continue;
            }
            if (hop.dep >= best) {
                break;
            }
            String k = key(hop.trip);
            Integer at = boarded.get(k);
            if (at == null) {
                if (!allowed(hop.trip, limits)) {
                    continue;
                }
                Stop stop = hop.trip.stop(hop.i);
                Integer arrival = reached.get(stop);
                if (arrival == null) {
                    continue;
                }
                Leg by = reachedBy.get(stop);
                int ready = arrival + (by != null ? limits.minChange : 0);
                if (ready > hop.dep || (by != null && limits.maxChanges >= 0 && rides(by, reachedBy) > limits.maxChanges)) {
                    continue;
                }
                at = hop.i;
                boarded.put(k, at);
            }
            Stop next = hop.trip.stop(hop.i + 1);
            if (limits.avoid.contains(next)) {
                boarded.remove(k);
                continue;
            }
            Integer known = reached.get(next);
            if (known == null || hop.arr < known) {
                reached.put(next, hop.arr);
                Leg leg = new Leg();
                leg.trip = hop.trip;
                leg.from = at;
                leg.to = hop.i + 1;
                reachedBy.put(next, leg);
                Access end = ends.get(next);
                if (end != null) {
                    best = Math.min(best, hop.arr + end.minutes);
                }
            }
        }
        Stop last = null;
        int arrival = Integer.MAX_VALUE;
        for (Access end : ends.values()) {
            Integer r = reached.get(end.stop);
            if (r != null && reachedBy.get(end.stop) != null && r + end.minutes < arrival) {
                arrival = r + end.minutes;
                last = end.stop;
            }
        }
        if (last == null) {
            return null;
        }
        Route route = new Route();
        Stop stop = last;
        while (reachedBy.get(stop) != null) {
            Leg leg = reachedBy.get(stop);
            route.legs.add(0, leg);
            stop = leg.trip.stop(leg.from);
        }
        Access start = starts.get(stop);
        if (start == null) {
            return null;
        }
        if (from.point != null) {
            Leg walk = new Leg();
            walk.walkFrom = from;
            walk.walkTo = Endpoint.of(stop);
            walk.walkDist = start.dist;
            walk.walkMinutes = start.minutes;
            walk.walkDep = route.dep() - start.minutes;
            route.legs.add(0, walk);
        }
        if (to.point != null) {
            Access end = ends.get(last);
            Leg walk = new Leg();
            walk.walkFrom = Endpoint.of(last);
            walk.walkTo = to;
            walk.walkDist = end.dist;
            walk.walkMinutes = end.minutes;
            walk.walkDep = route.arr();
            route.legs.add(walk);
        }
        return route;
    }

    private static int rides(Leg leg, Map<Stop, Leg> reachedBy) {
        int n = 0;
        while (leg != null) {
            n++;
            leg = reachedBy.get(leg.trip.stop(leg.from));
        }
        return n;
    }

    private static boolean allowed(Trip trip, Limits limits) {
        if (!passes(trip.line.cls, limits.products) || limits.avoid.contains(trip.stop(0))) {
            return false;
        }
        if (limits.lines.isEmpty()) {
            return true;
        }
        boolean listed = limits.lines.contains(trip.line.id) || limits.lines.contains(normalize(trip.line.name))
                || limits.lines.contains(normalize(trip.line.name).replace(" ", ""));
        return listed == limits.linesInclude;
    }

    /**
     * The route that arrives first, leaving from at t or later and passing the vias of the
     * limits in order, staying at each for its minutes (at least the change time).
     */
    Route earliest(Endpoint from, Endpoint to, LocalDate base, int t, Limits limits) {
        if (limits.vias.isEmpty()) {
            return earliest(from, to, base, t, limits, null);
        }
        Route route = new Route();
        Endpoint at = from;
        int time = t;
        for (int i = 0; i <= limits.vias.size(); i++) {
            Endpoint next = i < limits.vias.size() ? limits.vias.get(i) : to;
            Route part = earliest(at, next, base, time, limits, null);
            if (part == null) {
                return null;
            }
            route.legs.addAll(part.legs);
            if (i < limits.vias.size()) {
                time = part.arr() + Math.max(limits.minChange, limits.viaStays.get(i));
            }
            at = next;
        }
        return route;
    }

    static String key(Trip trip) {
        return trip.jid();
    }

    /**
     * The route that arrives first from t on, leaving as late as it can for that arrival.
     */
    Route best(Endpoint from, Endpoint to, LocalDate base, int t, Limits limits, int until) {
        Route route = earliest(from, to, base, t, limits);
        while (route != null) {
            Route later = earliest(from, to, base, route.dep() + 1, limits);
            if (later == null || later.arr() > route.arr()) {
                break;
            }
            route = later;
        }
        return route != null && route.dep() <= until ? route : null;
    }

    /** Up to n routes leaving at t or later, within a day. */
    List<Route> later(Endpoint from, Endpoint to, LocalDate base, int t, int n, Limits limits) {
        List<Route> routes = new ArrayList<>();
        int until = t + DAY;
        while (routes.size() < n) {
            Route route = best(from, to, base, t, limits, until);
            if (route == null) {
                break;
            }
            routes.add(route);
            t = route.dep() + 1;
        }
        return routes;
    }

    /** Up to n routes leaving before t, the latest ones, within a day. */
    List<Route> earlier(Endpoint from, Endpoint to, LocalDate base, int t, int n, Limits limits) {
        List<Route> found = new ArrayList<>();
        for (int back = 180; back <= DAY && found.size() < n; back += 180) {
            found.clear();
            int s = t - back;
            while (true) {
                Route route = best(from, to, base, s, limits, t - 1);
                if (route == null) {
                    break;
                }
                found.add(route);
                s = route.dep() + 1;
            }
        }
        return found.size() > n ? new ArrayList<>(found.subList(found.size() - n, found.size())) : found;
    }
}
