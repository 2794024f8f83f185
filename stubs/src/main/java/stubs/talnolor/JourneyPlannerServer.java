// Stand-in for the talnolor journey-planner servers (HCI JSON server, XML location server, info pages, news feeds), computing on a small timetable on localhost.
package stubs.talnolor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.LocalHttpServer;

/**
 * One HTTP server on the loopback address for the servers that the talnolor app's configuration
 * names (URL_HCI_SERVER, URL_HCI_SERVER_INDOOR, URL_LOCATION_SERVER + URL_LOCATION_DOCUMENT,
 * URL_FAQ, INFO_URL, URL_RSS_CHANNELS with each channel's RSS feed). Every answer is computed from the network of a JSON data file
 * (network.json beside this class by default): stops, addresses and places, lines whose trips run
 * every few minutes, line messages and news channels.
 * <p>
 * The HCI server takes a POSTed HCIRequest {svcReqL: [{meth, req, cfg, id}]} and answers an
 * HCIResult {err, svcResL: [{meth, id, err, errTxt, res}]}, one result frame for each request
 * frame. Dates are yyyyMMdd, times HHmmss with a two-digit day offset in front for later days.
 * Subscriptions live in memory.
 * <p>
 * Run it alone with {@code java -cp <stubs classes>:<gson jar> stubs.talnolor.JourneyPlannerServer [port] [data file]}
 * (port 8090 by default, the port of the app's configuration).
 */
public class JourneyPlannerServer extends LocalHttpServer {

    public static final int DEFAULT_PORT = 8090;
    private static final String DEFAULT_DATA = "/stubs/talnolor/network.json";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Network network;

    private final Map<String, JsonArray> users = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> subscriptions = new LinkedHashMap<>();
    private int userNumber = 1;
    private int subscriptionNumber = 1;

    /**
     * A server with the shipped data file.
     *
     * @param port the port to listen on; 0 picks a free one (see getPort)
     */
    public JourneyPlannerServer(int port) throws IOException {
        this(port, JourneyPlannerServer.class.getResourceAsStream(DEFAULT_DATA));
    }

    public JourneyPlannerServer(int port, InputStream data) throws IOException {
        this(port, readNetwork(data));
    }

    private JourneyPlannerServer(int port, Network network) throws IOException {
        super(port, "journey-planner-server");
        this.network = network;
    }

    private static Network readNetwork(InputStream data) throws IOException {
        try {
            return new Network(new JsonParser().parse(new InputStreamReader(data, StandardCharsets.UTF_8)).getAsJsonObject());
        } finally {
            data.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        JourneyPlannerServer server = args.length > 1
                ? new JourneyPlannerServer(port, new FileInputStream(args[1]))
                : new JourneyPlannerServer(port);
        server.start();
        System.out.println("Journey planner stand-in listening on http://localhost:" + server.getPort() + "/");
    }

    public JourneyPlannerServer start() {
        listen();
        return this;
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.endsWith("/mgate.exe") || path.endsWith("/mgate")) {
                byte[] body = readAll(exchange.getRequestBody());
                if (body.length == 0 && exchange.getRequestURI().getRawQuery() != null) {
                    // a GET carries the request URL-encoded in its query (the map's location layers)
                    body = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8").getBytes(StandardCharsets.UTF_8);
                }
                String answer;
                synchronized (this) {
                    answer = hci(new String(body, StandardCharsets.UTF_8));
                }
                send(exchange, 200, "application/json; charset=utf-8", answer);
            } else if (path.startsWith("/bin/query.exe")) {
                send(exchange, 200, "application/xml; charset=utf-8", locationXml(exchange.getRequestURI().getRawQuery()));
            } else if (path.equals("/info.html")) {
                send(exchange, 200, "text/html; charset=utf-8", infoPage());
            } else if (path.equals("/faq.html")) {
                send(exchange, 200, "text/html; charset=utf-8", faqPage());
            } else if (path.equals("/rss/channels.json")) {
                send(exchange, 200, "application/json; charset=utf-8", newsChannels(exchange.getRequestHeaders().getFirst("Host")));
            } else if (path.startsWith("/rss/") && path.endsWith(".xml") && newsFeed(path.substring(5, path.length() - 4)) != null) {
                send(exchange, 200, "application/rss+xml; charset=utf-8", newsFeed(path.substring(5, path.length() - 4)));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found: " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", "server error: " + e);
        } finally {
            exchange.close();
        }
    }


    // ------------------------------------------------------------------ HCI frames

    /** A service error of one frame: the HCIServiceError name and its text. */
    static class HciError extends RuntimeException {
        final String code;

        HciError(String code, String text) {
            super(text);
            this.code = code;
        }
    }

    String hci(String body) {
        JsonObject result = new JsonObject();
        result.addProperty("ver", "1.0");
        JsonObject request;
        try {
            request = new JsonParser().parse(body).getAsJsonObject();
        } catch (RuntimeException e) {
            result.addProperty("err", "PARSE");
            result.addProperty("errTxt", "the request is no HCI JSON: " + e.getMessage());
            result.add("svcResL", new JsonArray());
            return gson.toJson(result);
        }
        result.addProperty("lang", request.has("lang") && !request.get("lang").isJsonNull() ? request.get("lang").getAsString() : "en");
        result.addProperty("err", "OK");
        JsonArray frames = new JsonArray();
        if (request.has("svcReqL") && request.get("svcReqL").isJsonArray()) {
            for (JsonElement element : request.getAsJsonArray("svcReqL")) {
                frames.add(frame(element.getAsJsonObject()));
            }
        }
        result.add("svcResL", frames);
        return gson.toJson(result);
    }

    private JsonObject frame(JsonObject frame) {
        String method = str(frame, "meth");
        JsonObject req = frame.has("req") && frame.get("req").isJsonObject() ? frame.getAsJsonObject("req") : new JsonObject();
        JsonObject out = new JsonObject();
        out.addProperty("meth", method);
        if (frame.has("id") && !frame.get("id").isJsonNull()) {
            out.addProperty("id", frame.get("id").getAsString());
        }
        try {
            JsonObject res = serve(method == null ? "" : method, req);
            out.addProperty("err", "OK");
            out.add("res", res);
        } catch (HciError e) {
            out.addProperty("err", e.code);
            out.addProperty("errTxt", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.addProperty("err", "FAIL");
            out.addProperty("errTxt", "the request could not be served: " + e);
        }
        return out;
    }

    private JsonObject serve(String method, JsonObject req) {
        switch (method) {
            case "LocMatch":
                return locMatch(req);
            case "LocGeoPos":
                return locGeoPos(req);
            case "LocDetails":
                return locDetails(req);
            case "LocGraph":
                return locGraph(req);
            case "TripSearch":
                return tripSearch(req);
            case "SearchOnTrip":
                return searchOnTrip(req);
            case "Reconstruction":
                return reconstruction(req);
            case "StationBoard":
                return stationBoard(req);
            case "JourneyDetails":
                return journeyDetails(req);
            case "JourneyMatch":
                return journeyMatch(req);
            case "JourneyGeoPos":
                return journeyGeoPos(req);
            case "HimSearch":
                return himSearch(req);
            case "OneFieldSearch":
                return oneFieldSearch(req);
            case "ServerInfo":
                return serverInfo(req);
            case "SubscrUserCreate":
                return subscrUserCreate(req);
            case "SubscrUserUpdate":
                return subscrUserUpdate(req);
            case "SubscrCreate":
                return subscrCreate(req);
            case "SubscrUpdate":
                return subscrUpdate(req);
            case "SubscrDelete":
                return subscrDelete(req);
            case "SubscrSearch":
                return subscrSearch(req);
            case "SubscrDetails":
                return subscrDetails(req);
            default:
                throw new HciError("METHOD", "unknown service method: " + method);
        }
    }

    // ------------------------------------------------------------------ JSON helpers

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Integer integer(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : null;
    }

    private static boolean flag(JsonObject o, String key, boolean otherwise) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsBoolean() : otherwise;
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject first(JsonObject o, String key) {
        JsonArray a = arr(o, key);
        return a.size() > 0 && a.get(0).isJsonObject() ? a.get(0).getAsJsonObject() : null;
    }

    private static JsonArray ints(int... values) {
        JsonArray a = new JsonArray();
        for (int v : values) {
            a.add(v);
        }
        return a;
    }

    /** The PROD filter (bit string) of a journey filter list, null if there is none. */
    private static String productFilter(JsonObject req) {
        for (JsonElement e : arr(req, "jnyFltrL")) {
            JsonObject f = e.getAsJsonObject();
            if ("PROD".equals(str(f, "type")) && !"EXC".equals(str(f, "mode"))) {
                return str(f, "value");
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ dates and times

    private static LocalDate date(String yyyyMMdd) {
        if (yyyyMMdd == null || yyyyMMdd.isEmpty()) {
            return LocalDate.now();
        }
        try {
            return LocalDate.parse(yyyyMMdd, Network.DATE);
        } catch (RuntimeException e) {
            throw new HciError("DATE_TIME", "no date: " + yyyyMMdd);
        }
    }

    /** Minutes of HHmmss or ddHHmmss; the time now when there is none. */
    private static int minutes(String time) {
        if (time == null || time.isEmpty()) {
            LocalDateTime now = LocalDateTime.now();
            return now.getHour() * 60 + now.getMinute();
        }
        if (!time.matches("\\d{4,8}")) {
            throw new HciError("DATE_TIME", "no time: " + time);
        }
        int days = 0;
        String t = time;
        if (t.length() == 8) {
            days = Integer.parseInt(t.substring(0, 2));
            t = t.substring(2);
        }
        return days * Network.DAY + Integer.parseInt(t.substring(0, 2)) * 60 + Integer.parseInt(t.substring(2, 4));
    }

    /** A time of day as HHmmss, with the day offset in front from the second day on. */
    static String time(int minutes) {
        int days = Math.floorDiv(minutes, Network.DAY);
        int m = Math.floorMod(minutes, Network.DAY);
        String hhmm = String.format(Locale.US, "%02d%02d00", m / 60, m % 60);
        return days > 0 ? String.format(Locale.US, "%02d", days) + hhmm : hhmm;
    }

    /** A duration as HHmmss (ddHHmmss from a day on). */
    static String duration(int minutes) {
        return time(minutes);
    }

    private void checkPeriod(LocalDate date) {
        if (!network.inPeriod(date)) {
            throw new HciError("DATE_TIME", "the date is outside the timetable period " + network.periodBegin + "-" + network.periodEnd);
        }
    }

    // ------------------------------------------------------------------ common lists

    /** The shared lists of a result; the other parts refer into them by index. */
    private class Common {
        final JsonArray locL = new JsonArray();
        final JsonArray prodL = new JsonArray();
        final JsonArray opL = new JsonArray();
        final JsonArray remL = new JsonArray();
        final JsonArray himL = new JsonArray();
        final JsonArray icoL = new JsonArray();
        final JsonArray revLocL = new JsonArray();
        final Map<String, Integer> index = new HashMap<>();

        int icon(String res) {
            Integer i = index.get("ico:" + res);
            if (i == null) {
                JsonObject icon = new JsonObject();
                icon.addProperty("res", res);
                i = icoL.size();
                icoL.add(icon);
                index.put("ico:" + res, i);
            }
            return i;
        }

        int operator(String name) {
            Integer i = index.get("op:" + name);
            if (i == null) {
                JsonObject op = new JsonObject();
                op.addProperty("name", name);
                i = opL.size();
                opL.add(op);
                index.put("op:" + name, i);
            }
            return i;
        }

        /** The product of a line, of one of its trains when number is not null. */
        int product(Network.Line line, Integer number) {
            String key = "prod:" + line.id + ":" + number;
            Integer i = index.get(key);
            if (i == null) {
                JsonObject p = new JsonObject();
                p.addProperty("pid", line.id + (number != null ? ":" + number : ""));
                p.addProperty("name", line.name);
                p.addProperty("nameS", line.name.replace(" ", ""));
                if (number != null) {
                    p.addProperty("number", String.valueOf(number));
                }
                p.addProperty("icoX", icon(line.cat.toLowerCase(Locale.ROOT)));
                p.addProperty("cls", line.cls);
                if (line.operator != null) {
                    p.addProperty("oprX", operator(line.operator));
                }
                JsonObject ctx = new JsonObject();
                ctx.addProperty("name", line.name);
                if (number != null) {
                    ctx.addProperty("num", String.valueOf(number));
                }
                ctx.addProperty("line", line.name);
                ctx.addProperty("lineId", line.id);
                ctx.addProperty("catOut", line.cat);
                ctx.addProperty("catOutS", line.cat);
                ctx.addProperty("catOutL", line.cat);
                ctx.addProperty("catCode", String.valueOf(Integer.numberOfTrailingZeros(line.cls)));
                if (line.operator != null) {
                    ctx.addProperty("admin", line.operator);
                }
                p.add("prodCtx", ctx);
                JsonArray hims = new JsonArray();
                for (Network.Message m : messagesOf(line, true)) {
                    hims.add(m.hid);
                }
                if (hims.size() > 0) {
                    p.add("himIdL", hims);
                }
                i = prodL.size();
                prodL.add(p);
                index.put(key, i);
            }
            return i;
        }

        int him(Network.Message m) {
            Integer i = index.get("him:" + m.hid);
            if (i == null) {
                i = himL.size();
                himL.add(himJson(m, this));
                index.put("him:" + m.hid, i);
            }
            return i;
        }

        int stop(Network.Stop stop) {
            Integer i = index.get("loc:S:" + stop.id);
            if (i == null) {
                i = locL.size();
                locL.add(stopJson(stop, this, false));
                index.put("loc:S:" + stop.id, i);
            }
            return i;
        }

        int place(Network.Place place) {
            String key = "loc:" + place.type + ":" + place.x + ":" + place.y + ":" + place.name;
            Integer i = index.get(key);
            if (i == null) {
                i = locL.size();
                locL.add(placeJson(place, null));
                index.put(key, i);
            }
            return i;
        }

        int endpoint(Network.Endpoint e) {
            return e.stop != null ? stop(e.stop) : place(e.point);
        }

        JsonObject json() {
            JsonObject c = new JsonObject();
            c.add("locL", locL);
            c.add("prodL", prodL);
            c.add("opL", opL);
            c.add("remL", remL);
            c.add("himL", himL);
            c.add("icoL", icoL);
            c.add("revLocL", revLocL);
            return c;
        }
    }

    private List<Network.Message> messagesOf(Network.Line line, boolean current) {
        List<Network.Message> list = new ArrayList<>();
        String today = LocalDate.now().format(Network.DATE);
        for (Network.Message m : network.messages) {
            if (m.lines.contains(line.id)
                    && (!current || (m.active && today.compareTo(m.begin) >= 0 && today.compareTo(m.end) <= 0))) {
                list.add(m);
            }
        }
        return list;
    }

    private JsonObject himJson(Network.Message m, Common common) {
        JsonObject him = new JsonObject();
        him.addProperty("hid", m.hid);
        String today = LocalDate.now().format(Network.DATE);
        him.addProperty("act", m.active && today.compareTo(m.begin) >= 0 && today.compareTo(m.end) <= 0);
        him.addProperty("head", m.head);
        if (m.lead != null) {
            him.addProperty("lead", m.lead);
        }
        if (m.text != null) {
            him.addProperty("text", m.text);
        }
        him.addProperty("prio", m.prio);
        him.addProperty("icoX", common.icon("him"));
        him.addProperty("sDate", m.begin);
        him.addProperty("sTime", "000000");
        him.addProperty("eDate", m.end);
        him.addProperty("eTime", "235900");
        JsonArray products = new JsonArray();
        for (String id : m.lines) {
            Network.Line line = network.lines.get(id);
            if (line != null) {
                products.add(common.product(line, null));
            }
        }
        him.add("affProdRefL", products);
        return him;
    }

    /** HIM references of the current messages of the lines. */
    private JsonArray messageRefs(List<Network.Line> lines, Common common) {
        JsonArray msgL = new JsonArray();
        for (Network.Line line : lines) {
            for (Network.Message m : messagesOf(line, true)) {
                JsonObject ref = new JsonObject();
                ref.addProperty("type", "HIM");
                ref.addProperty("himX", common.him(m));
                msgL.add(ref);
            }
        }
        return msgL;
    }

    // ------------------------------------------------------------------ locations

    static String lid(Network.Stop stop) {
        return "A=1@O=" + stop.name + "@X=" + stop.x + "@Y=" + stop.y + "@L=" + stop.id + "@";
    }

    static String lid(Network.Place place) {
        return "A=" + ("P".equals(place.type) ? "4" : "2") + "@O=" + place.name + "@X=" + place.x + "@Y=" + place.y + "@";
    }

    private JsonObject stopJson(Network.Stop stop, Common common, boolean details) {
        JsonObject loc = new JsonObject();
        loc.addProperty("lid", lid(stop));
        loc.addProperty("type", "S");
        loc.addProperty("name", stop.name);
        loc.addProperty("extId", stop.id);
        loc.add("crd", coord(stop.x, stop.y));
        int cls = 0;
        JsonArray pRefL = new JsonArray();
        for (Network.Line line : stop.lines) {
            cls |= line.cls;
            pRefL.add(common.product(line, null));
        }
        loc.addProperty("pCls", cls);
        loc.add("pRefL", pRefL);
        if (details) {
            loc.add("msgL", messageRefs(stop.lines, common));
        }
        return loc;
    }

    private static JsonObject placeJson(Network.Place place, Integer dist) {
        JsonObject loc = new JsonObject();
        loc.addProperty("lid", lid(place));
        loc.addProperty("type", place.type);
        loc.addProperty("name", place.name);
        loc.add("crd", coord(place.x, place.y));
        if (dist != null) {
            loc.addProperty("dist", dist);
        }
        return loc;
    }

    private static JsonObject coord(int x, int y) {
        JsonObject crd = new JsonObject();
        crd.addProperty("x", x);
        crd.addProperty("y", y);
        return crd;
    }

    private static final Pattern LID_PART = Pattern.compile("(?:^|@)([A-Za-z]+)=([^@]*)");

    private static Map<String, String> lidParts(String lid) {
        Map<String, String> parts = new HashMap<>();
        if (lid != null) {
            Matcher m = LID_PART.matcher(lid);
            while (m.find()) {
                parts.put(m.group(1), m.group(2));
            }
        }
        return parts;
    }

    /**
     * The stop or point an HCI location names: by the stop number in its lid or extId, by its
     * coordinates, or by its name. Null if it names nothing known.
     */
    Network.Endpoint resolve(JsonObject loc) {
        if (loc == null) {
            return null;
        }
        Map<String, String> parts = lidParts(str(loc, "lid"));
        String id = parts.containsKey("L") ? parts.get("L") : str(loc, "extId");
        if (id != null && network.stops.containsKey(id.replaceFirst("^0+(?=\\d)", ""))) {
            return Network.Endpoint.of(network.stops.get(id.replaceFirst("^0+(?=\\d)", "")));
        }
        String name = str(loc, "name");
        if (name == null) {
            name = parts.get("O");
        }
        Integer x = null;
        Integer y = null;
        JsonObject crd = obj(loc, "crd");
        if (crd != null && crd.has("x") && crd.has("y")) {
            x = crd.get("x").getAsInt();
            y = crd.get("y").getAsInt();
        } else if (parts.containsKey("X") && parts.containsKey("Y")) {
            try {
                x = Integer.parseInt(parts.get("X"));
                y = Integer.parseInt(parts.get("Y"));
            } catch (NumberFormatException e) {
                x = null;
            }
        }
        String type = str(loc, "type");
        if (x != null && y != null) {
            List<Network.Stop> near = network.stopsNear(x, y, 30);
            if (!near.isEmpty() && !"P".equals(type)) {
                return Network.Endpoint.of(near.get(0));
            }
            Network.Place point = new Network.Place();
            point.type = "P".equals(type) ? "P" : "A";
            point.name = name != null && !name.isEmpty() ? name : String.format(Locale.US, "%.5f, %.5f", y / 1e6, x / 1e6);
            point.x = x;
            point.y = y;
            return Network.Endpoint.of(point);
        }
        if (name != null && !name.replaceAll("[?*]+$", "").trim().isEmpty()) {
            String text = name.replaceAll("[?*]+$", "");
            Network.Place place = network.placeByName(text);
            if (place != null) {
                return Network.Endpoint.of(place);
            }
            if (!"A".equals(type) && !"P".equals(type)) {
                Network.Stop stop = network.stopByName(text);
                if (stop != null) {
                    return Network.Endpoint.of(stop);
                }
            }
        }
        return null;
    }

    private Network.Stop resolveStop(JsonObject loc) {
        Network.Endpoint e = resolve(loc);
        if (e == null) {
            return null;
        }
        if (e.stop != null) {
            return e.stop;
        }
        List<Network.Stop> near = network.stopsNear(e.point.x, e.point.y, Network.MAX_WALK);
        return near.isEmpty() ? null : near.get(0);
    }

    private JsonObject locMatch(JsonObject req) {
        JsonObject input = obj(req, "input");
        JsonObject loc = obj(input, "loc");
        String text = str(loc, "name");
        if (text == null) {
            throw new HciError("PARAMETER", "no name to match");
        }
        text = text.replaceAll("[?*]+$", "");
        String type = str(loc, "type");
        if (type == null) {
            type = "ALL";
        }
        Integer maxLoc = integer(input, "maxLoc");
        int max = maxLoc != null && maxLoc > 0 ? maxLoc : 50;
        final List<Object[]> found = new ArrayList<>();
        if (type.equals("S") || type.equals("ALL")) {
            for (Network.Stop stop : network.stops.values()) {
                int score = Network.score(stop.name, text);
                if (score > 0) {
                    found.add(new Object[]{score + 1, stop.name, stop});
                }
            }
        }
        for (Network.Place place : network.places) {
            if (type.equals(place.type) || type.equals("ALL")) {
                int score = Network.score(place.name, text);
                if (score > 0) {
                    found.add(new Object[]{score, place.name, place});
                }
            }
        }
        Collections.sort(found, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                int c = Integer.compare((Integer) b[0], (Integer) a[0]);
                return c != 0 ? c : ((String) a[1]).compareTo((String) b[1]);
            }
        });
        Common common = new Common();
        JsonArray locL = new JsonArray();
        for (int i = 0; i < found.size() && i < max; i++) {
            Object o = found.get(i)[2];
            JsonObject json = o instanceof Network.Stop ? stopJson((Network.Stop) o, common, false) : placeJson((Network.Place) o, null);
            locL.add(json);
        }
        JsonObject match = new JsonObject();
        match.addProperty("field", str(input, "field") != null ? str(input, "field") : "S");
        match.addProperty("state", found.isEmpty() ? "N" : "L");
        match.add("locL", locL);
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.add("match", match);
        return res;
    }

    private JsonObject locGeoPos(JsonObject req) {
        JsonObject ring = obj(req, "ring");
        JsonObject rect = obj(req, "rect");
        boolean getStops = flag(req, "getStops", true);
        boolean getPOIs = flag(req, "getPOIs", false);
        Integer maxLoc = integer(req, "maxLoc");
        int max = maxLoc != null && maxLoc > 0 ? maxLoc : 100;
        Integer cx = null;
        Integer cy = null;
        int minDist = 0;
        int maxDist = Integer.MAX_VALUE;
        int[] box = null;
        if (ring != null) {
            JsonObject c = obj(ring, "cCrd");
            if (c == null || !c.has("x") || !c.has("y")) {
                throw new HciError("PARAMETER", "the ring has no centre");
            }
            cx = c.get("x").getAsInt();
            cy = c.get("y").getAsInt();
            Integer min = integer(ring, "minDist");
            Integer maxD = integer(ring, "maxDist");
            minDist = min != null ? min : 0;
            maxDist = maxD != null && maxD > 0 ? maxD : 1000;
        } else if (rect != null) {
            JsonObject ll = obj(rect, "llCrd");
            JsonObject ur = obj(rect, "urCrd");
            if (ll == null || ur == null) {
                throw new HciError("PARAMETER", "the rectangle has no corners");
            }
            box = new int[]{ll.get("x").getAsInt(), ll.get("y").getAsInt(), ur.get("x").getAsInt(), ur.get("y").getAsInt()};
            cx = (box[0] + box[2]) / 2;
            cy = (box[1] + box[3]) / 2;
        }
        final List<Object[]> found = new ArrayList<>();
        if (getStops) {
            for (Network.Stop stop : network.stops.values()) {
                addIfIn(found, stop, stop.x, stop.y, cx, cy, minDist, maxDist, box);
            }
        }
        // a dated request asks for the events of that day: places with a time, in place of the timeless ones
        String date = str(req, "date");
        if (date != null) {
            checkPeriod(date(date));
        }
        for (Network.Place place : date != null ? network.events : network.places) {
            if (getPOIs && "P".equals(place.type)) {
                addIfIn(found, place, place.x, place.y, cx, cy, minDist, maxDist, box);
            }
        }
        Collections.sort(found, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Integer.compare((Integer) a[1], (Integer) b[1]);
            }
        });
        Common common = new Common();
        JsonArray locL = new JsonArray();
        for (int i = 0; i < found.size() && i < max; i++) {
            Object o = found.get(i)[0];
            Integer dist = cx != null ? (Integer) found.get(i)[1] : null;
            JsonObject json;
            if (o instanceof Network.Stop) {
                json = stopJson((Network.Stop) o, common, false);
                if (dist != null) {
                    json.addProperty("dist", dist);
                }
            } else if (o instanceof Network.Event) {
                json = eventJson((Network.Event) o, date, dist, common);
            } else {
                json = placeJson((Network.Place) o, dist);
            }
            locL.add(json);
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.add("locL", locL);
        return res;
    }

    /** An event of a day: its place, its category as the icon and its start as a DT remark (yyyyMMddHHmmss). */
    private static JsonObject eventJson(Network.Event event, String date, Integer dist, Common common) {
        JsonObject loc = placeJson(event, dist);
        loc.addProperty("icoX", common.icon(event.category));
        JsonObject remark = new JsonObject();
        remark.addProperty("type", "I");
        remark.addProperty("code", "DT");
        remark.addProperty("txtN", date + time(event.time));
        loc.add("rRefL", ints(common.remL.size()));
        common.remL.add(remark);
        return loc;
    }

    private static void addIfIn(List<Object[]> found, Object o, int x, int y, Integer cx, Integer cy, int minDist, int maxDist, int[] box) {
        if (box != null && (x < box[0] || x > box[2] || y < box[1] || y > box[3])) {
            return;
        }
        int dist = cx != null ? Network.distance(cx, cy, x, y) : 0;
        if (box == null && cx != null && (dist < minDist || dist > maxDist)) {
            return;
        }
        found.add(new Object[]{o, dist});
    }

    private JsonObject locDetails(JsonObject req) {
        Common common = new Common();
        JsonArray locL = new JsonArray();
        boolean any = false;
        for (JsonElement e : arr(req, "locL")) {
            JsonObject in = e.getAsJsonObject();
            Network.Endpoint found = resolve(in);
            JsonObject json = null;
            if (found != null) {
                json = found.stop != null ? stopJson(found.stop, common, true) : placeJson(found.point, null);
                locL.add(json);
                any = true;
            }
            String eteId = str(in, "eteId");
            if (eteId != null) {
                JsonObject rev = new JsonObject();
                rev.addProperty("eteId", eteId);
                rev.addProperty("state", json != null ? (json.get("lid").getAsString().equals(str(in, "lid")) ? "OK" : "UP") : "BR");
                if (json != null) {
                    rev.add("loc", json);
                }
                common.revLocL.add(rev);
                any = true;
            }
        }
        if (!any) {
            throw new HciError("LOCATION", "no known location in the request");
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.add("locL", locL);
        return res;
    }

    /** The stops next to a stop on its lines, the stop itself first. */
    private JsonObject locGraph(JsonObject req) {
        Network.Stop stop = resolveStop(first(req, "locL"));
        if (stop == null) {
            throw new HciError("LOCATION", "unknown location");
        }
        Common common = new Common();
        JsonArray locL = new JsonArray();
        List<Network.Stop> graph = new ArrayList<>();
        graph.add(stop);
        for (Network.Line line : stop.lines) {
            int i = line.stops.indexOf(stop);
            for (int k : new int[]{i - 1, i + 1}) {
                if (k >= 0 && k < line.stops.size() && !graph.contains(line.stops.get(k))) {
                    graph.add(line.stops.get(k));
                }
            }
        }
        for (Network.Stop s : graph) {
            JsonObject json = stopJson(s, common, false);
            json.addProperty("dist", Network.distance(stop.x, stop.y, s.x, s.y));
            locL.add(json);
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.add("locL", locL);
        return res;
    }

    // ------------------------------------------------------------------ journeys

    /** A stop of a trip; times relative to the day ref minutes after the trip's base day. */
    private JsonObject journeyStop(Network.Trip trip, int i, int ref, boolean dep, boolean arr, Common common) {
        JsonObject stop = new JsonObject();
        stop.addProperty("locX", common.stop(trip.stop(i)));
        stop.addProperty("idx", i);
        String platform = trip.platform(i);
        if (dep && i < trip.size() - 1) {
            stop.addProperty("dTimeS", time(trip.at(i) - ref));
            if (platform != null) {
                stop.addProperty("dPlatfS", platform);
            }
        }
        if (arr && i > 0) {
            stop.addProperty("aTimeS", time(trip.at(i) - ref));
            if (platform != null) {
                stop.addProperty("aPlatfS", platform);
            }
        }
        return stop;
    }

    /** A trip as an HCIJourney; stop times relative to the trip's own date. */
    private JsonObject journey(Network.Trip trip, Common common, int from, int to, boolean passlist) {
        int ref = trip.shift;
        JsonObject jny = new JsonObject();
        jny.addProperty("jid", trip.jid());
        jny.addProperty("date", trip.date.format(Network.DATE));
        jny.addProperty("prodX", common.product(trip.line, trip.number()));
        jny.addProperty("dirTxt", trip.last().name);
        jny.addProperty("dirFlg", String.valueOf(trip.dir + 1));
        jny.addProperty("status", "P");
        jny.addProperty("isRchbl", true);
        if (passlist) {
            JsonArray stopL = new JsonArray();
            for (int i = from; i <= to; i++) {
                stopL.add(journeyStop(trip, i, ref, true, true, common));
            }
            jny.add("stopL", stopL);
        }
        List<Network.Line> lines = new ArrayList<>();
        lines.add(trip.line);
        jny.add("msgL", messageRefs(lines, common));
        return jny;
    }

    private JsonObject journeyDetails(JsonObject req) {
        Network.Trip trip = network.trip(str(req, "jid"));
        if (trip == null) {
            throw new HciError("PARAMETER", "unknown journey: " + str(req, "jid"));
        }
        Common common = new Common();
        JsonObject res = new JsonObject();
        res.add("journey", journey(trip, common, 0, trip.size() - 1, true));
        res.add("common", common.json());
        res.addProperty("fpB", network.periodBegin);
        res.addProperty("fpE", network.periodEnd);
        return res;
    }

    private JsonObject journeyMatch(JsonObject req) {
        String input = str(req, "input");
        if (input == null || input.trim().isEmpty()) {
            throw new HciError("PARAMETER", "no train to match");
        }
        LocalDate base = date(str(req, "date"));
        checkPeriod(base);
        boolean timed = str(req, "time") != null;
        int t = minutes(str(req, "time"));
        String products = productFilter(req);
        Network.Stop station = null;
        for (JsonElement e : arr(req, "jnyFltrL")) {
            JsonObject f = e.getAsJsonObject();
            if ("STATIONS".equals(str(f, "type"))) {
                JsonObject loc = new JsonObject();
                loc.addProperty("lid", str(f, "value"));
                station = resolveStop(loc);
            }
        }
        String text = Network.normalize(input);
        String digits = input.replaceAll("\\D+", "");
        Common common = new Common();
        JsonArray jnyL = new JsonArray();
        for (Network.Trip trip : network.trips(base, 0)) {
            boolean byNumber = !digits.isEmpty() && String.valueOf(trip.number()).equals(digits);
            boolean byLine = Network.normalize(trip.line.name).equals(text) || Network.normalize(trip.line.id).equals(text)
                    || Network.normalize(trip.line.name).replace(" ", "").equals(text.replace(" ", ""));
            if (!byNumber && !byLine) {
                continue;
            }
            if (!Network.passes(trip.line.cls, products)) {
                continue;
            }
            int at = station != null ? trip.indexOf(station) : -1;
            if (station != null && at < 0) {
                continue;
            }
            if (byLine && !byNumber && timed && (trip.at(trip.size() - 1) < t || trip.at(0) > t + 120)) {
                continue;
            }
            JsonObject jny = journey(trip, common, 0, trip.size() - 1, true);
            if (at >= 0) {
                jny.add("stbStop", journeyStop(trip, at, trip.shift, true, true, common));
            }
            jnyL.add(jny);
            if (jnyL.size() >= 30) {
                break;
            }
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.addProperty("fpB", network.periodBegin);
        res.addProperty("fpE", network.periodEnd);
        res.add("jnyL", jnyL);
        return res;
    }

    private JsonObject journeyGeoPos(JsonObject req) {
        JsonObject rect = obj(req, "rect");
        JsonObject ll = obj(rect, "llCrd");
        JsonObject ur = obj(rect, "urCrd");
        if (ll == null || ur == null) {
            throw new HciError("PARAMETER", "no rectangle");
        }
        int x1 = ll.get("x").getAsInt();
        int y1 = ll.get("y").getAsInt();
        int x2 = ur.get("x").getAsInt();
        int y2 = ur.get("y").getAsInt();
        LocalDate base = date(str(req, "date"));
        String time = str(req, "time");
        // to the second (now, or the HHmmss asked for), so that the trains move on between minutes
        double t = time == null || time.isEmpty() ? LocalTime.now().toSecondOfDay() / 60.0
                : minutes(time) + (time.length() == 6 || time.length() == 8 ? Integer.parseInt(time.substring(time.length() - 2)) / 60.0 : 0);
        String products = productFilter(req);
        Common common = new Common();
        JsonArray jnyL = new JsonArray();
        for (Network.Trip trip : network.tripsAround(base)) {
            if (trip.at(0) > t || trip.at(trip.size() - 1) < t || !Network.passes(trip.line.cls, products)) {
                continue;
            }
            int x = trip.stop(trip.size() - 1).x;
            int y = trip.stop(trip.size() - 1).y;
            for (int i = 0; i + 1 < trip.size(); i++) {
                if (trip.at(i) <= t && t <= trip.at(i + 1)) {
                    int span = trip.at(i + 1) - trip.at(i);
                    double f = span == 0 ? 0 : (t - trip.at(i)) / (double) span;
                    Network.Stop a = trip.stop(i);
                    Network.Stop b = trip.stop(i + 1);
                    x = (int) Math.round(a.x + (b.x - a.x) * f);
                    y = (int) Math.round(a.y + (b.y - a.y) * f);
                    break;
                }
            }
            if (x < x1 || x > x2 || y < y1 || y > y2) {
                continue;
            }
            JsonObject jny = journey(trip, common, 0, trip.size() - 1, true);
            jny.add("pos", coord(x, y));
            jnyL.add(jny);
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.addProperty("fpB", network.periodBegin);
        res.addProperty("fpE", network.periodEnd);
        res.add("jnyL", jnyL);
        return res;
    }

    private JsonObject stationBoard(JsonObject req) {
        Network.Stop stop = resolveStop(obj(req, "stbLoc"));
        if (stop == null) {
            throw new HciError("LOCATION", "unknown station");
        }
        JsonObject dirLoc = obj(req, "dirLoc");
        Network.Stop direction = resolveStop(dirLoc);
        if (dirLoc != null && direction == null) {
            throw new HciError("LOCATION", "unknown direction");
        }
        boolean departures = !"ARR".equals(str(req, "type"));
        LocalDate base = date(str(req, "date"));
        checkPeriod(base);
        int t = minutes(str(req, "time"));
        Integer dur = integer(req, "dur");
        Integer maxJny = integer(req, "maxJny");
        int window = dur != null && dur > 0 ? dur : maxJny != null ? Network.DAY : 120;
        int max = maxJny != null && maxJny > 0 ? maxJny : 40;
        String products = productFilter(req);
        boolean passlist = flag(req, "getPasslist", false);
        final List<Object[]> entries = new ArrayList<>();
        for (Network.Trip trip : network.tripsAround(base)) {
            int i = trip.indexOf(stop);
            if (i < 0 || (departures ? i == trip.size() - 1 : i == 0) || !Network.passes(trip.line.cls, products)) {
                continue;
            }
            // a direction keeps the trips that call at it after the board's stop (before it for arrivals)
            int d = direction == null ? -1 : trip.indexOf(direction);
            if (direction != null && (d < 0 || (departures ? d <= i : d >= i))) {
                continue;
            }
            int at = trip.at(i);
            if (at >= t && at < t + window) {
                entries.add(new Object[]{at, trip, i});
            }
        }
        Collections.sort(entries, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Integer.compare((Integer) a[0], (Integer) b[0]);
            }
        });
        Common common = new Common();
        common.stop(stop);
        JsonArray jnyL = new JsonArray();
        for (int k = 0; k < entries.size() && k < max; k++) {
            Network.Trip trip = (Network.Trip) entries.get(k)[1];
            int i = (Integer) entries.get(k)[2];
            JsonObject jny = journey(trip, common, 0, trip.size() - 1, passlist);
            jny.add("stbStop", journeyStop(trip, i, trip.shift, departures, !departures, common));
            jnyL.add(jny);
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.addProperty("type", departures ? "DEP" : "ARR");
        res.addProperty("fpB", network.periodBegin);
        res.addProperty("fpE", network.periodEnd);
        res.addProperty("sD", base.format(Network.DATE));
        res.addProperty("sT", time(t));
        res.add("jnyL", jnyL);
        return res;
    }

    private JsonObject himSearch(JsonObject req) {
        List<String> lineIds = new ArrayList<>();
        List<String> lineNames = new ArrayList<>();
        boolean onlyActive = false;
        for (JsonElement e : arr(req, "himFltrL")) {
            JsonObject f = e.getAsJsonObject();
            String type = str(f, "type");
            String value = str(f, "value");
            if ("LINEID".equals(type) && value != null) {
                lineIds.add(value);
            } else if ("LINE".equals(type) && value != null) {
                lineNames.add(Network.normalize(value).replace(" ", ""));
            } else if ("ACTIVE".equals(type)) {
                onlyActive = !"0".equals(value);
            }
        }
        Common common = new Common();
        JsonArray msgL = new JsonArray();
        String today = LocalDate.now().format(Network.DATE);
        for (Network.Message m : network.messages) {
            boolean fits = lineIds.isEmpty() && lineNames.isEmpty();
            for (String id : m.lines) {
                Network.Line line = network.lines.get(id);
                if (lineIds.contains(id) || (line != null && lineNames.contains(Network.normalize(line.name).replace(" ", "")))) {
                    fits = true;
                }
            }
            boolean active = m.active && today.compareTo(m.begin) >= 0 && today.compareTo(m.end) <= 0;
            if (fits && (!onlyActive || active)) {
                msgL.add(himJson(m, common));
            }
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.add("msgL", msgL);
        return res;
    }

    private JsonObject oneFieldSearch(JsonObject req) {
        String input = str(req, "input");
        if (input == null || input.trim().isEmpty()) {
            throw new HciError("PARAMETER", "no input");
        }
        Common common = new Common();
        JsonArray reqL = new JsonArray();
        String[] parts = input.split("(?i)\\s+(?:to|-|nach)\\s+|\\s*>\\s*", 2);
        if (parts.length == 2) {
            Network.Stop from = network.stopByName(parts[0]);
            Network.Stop to = network.stopByName(parts[1]);
            if (from != null && to != null) {
                JsonObject con = new JsonObject();
                con.addProperty("type", "CON");
                con.add("depLocRefL", ints(common.stop(from)));
                con.add("arrLocRefL", ints(common.stop(to)));
                reqL.add(con);
            }
        } else {
            Network.Stop stop = network.stopByName(input);
            if (stop != null) {
                JsonObject stb = new JsonObject();
                stb.addProperty("type", "STB");
                stb.add("depLocRefL", ints(common.stop(stop)));
                reqL.add(stb);
            }
        }
        LocalDateTime now = LocalDateTime.now();
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.addProperty("outDate", now.toLocalDate().format(Network.DATE));
        res.addProperty("outTime", time(now.getHour() * 60 + now.getMinute()));
        res.addProperty("outMode", "DEP");
        res.add("reqL", reqL);
        return res;
    }

    private JsonObject serverInfo(JsonObject req) {
        List<String> keys = new ArrayList<>();
        for (JsonElement e : arr(req, "keyL")) {
            keys.add(e.getAsString());
        }
        Common common = new Common();
        JsonArray propL = new JsonArray();
        for (Map.Entry<String, String> p : network.properties.entrySet()) {
            if (keys.isEmpty() || keys.contains(p.getKey())) {
                JsonObject pair = new JsonObject();
                pair.addProperty("k", p.getKey());
                pair.addProperty("v", p.getValue());
                propL.add(pair);
            }
        }
        JsonObject res = new JsonObject();
        if (flag(req, "getConGroups", false)) {
            JsonArray conGrpL = new JsonArray();
            for (JsonElement e : network.groups) {
                JsonObject g = e.getAsJsonObject();
                JsonObject grp = new JsonObject();
                grp.addProperty("grpid", str(g, "id"));
                grp.addProperty("name", str(g, "name"));
                grp.addProperty("icoX", common.icon(str(g, "icon")));
                grp.addProperty("autosend", flag(g, "autosend", false));
                grp.addProperty("scrollable", flag(g, "scrollable", false));
                grp.add("requests", arr(g, "requests"));
                conGrpL.add(grp);
            }
            res.add("conGrpL", conGrpL);
        }
        res.add("common", common.json());
        res.addProperty("fpB", network.periodBegin);
        res.addProperty("fpE", network.periodEnd);
        res.add("propL", propL);
        return res;
    }

    // ------------------------------------------------------------------ connections

    private Network.Limits limits(JsonObject req) {
        Network.Limits limits = new Network.Limits();
        limits.products = productFilter(req);
        Integer minChg = integer(req, "minChgTime");
        if (minChg != null && minChg > 0) {
            limits.minChange = minChg;
        }
        Integer supplChg = integer(req, "supplChgTime");
        if (supplChg != null && supplChg > 0) {
            limits.minChange += supplChg;
        }
        Integer maxChg = integer(req, "maxChg");
        if (maxChg != null) {
            limits.maxChanges = maxChg;
        }
        for (JsonElement e : arr(req, "jnyFltrL")) {
            JsonObject f = e.getAsJsonObject();
            if ("LINE".equals(str(f, "type")) && str(f, "value") != null) {
                limits.linesInclude = !"EXC".equals(str(f, "mode"));
                for (String line : str(f, "value").split(",")) {
                    limits.lines.add(line.trim());
                    limits.lines.add(Network.normalize(line));
                }
            }
        }
        for (JsonElement e : arr(req, "viaLocL")) {
            Network.Endpoint via = resolve(obj(e.getAsJsonObject(), "loc"));
            if (via == null) {
                throw new HciError("LOCATION", "via location unknown");
            }
            Integer min = integer(e.getAsJsonObject(), "min");
            limits.vias.add(via);
            limits.viaStays.add(min != null ? min : 0);
        }
        for (JsonElement e : arr(req, "antiViaLocL")) {
            Network.Stop stop = resolveStop(obj(e.getAsJsonObject(), "loc"));
            if (stop != null) {
                limits.avoid.add(stop);
            }
        }
        return limits;
    }

    private Network.Endpoint endpoint(JsonObject req, String key) {
        JsonObject loc = first(req, key);
        Network.Endpoint e = resolve(loc);
        if (e == null) {
            throw new HciError("LOCATION", ("depLocL".equals(key) ? "departure" : "arrival") + " location unknown");
        }
        return e;
    }

    private static String spec(Network.Endpoint e) {
        if (e.stop != null) {
            return "S:" + e.stop.id;
        }
        try {
            return "P:" + e.point.type + ":" + e.point.x + ":" + e.point.y + ":" + URLEncoder.encode(e.point.name, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private Network.Endpoint endpoint(String spec) throws UnsupportedEncodingException {
        String[] p = spec.split(":");
        if (p[0].equals("S")) {
            Network.Stop stop = network.stops.get(p[1]);
            return stop != null ? Network.Endpoint.of(stop) : null;
        }
        Network.Place place = new Network.Place();
        place.type = p[1];
        place.x = Integer.parseInt(p[2]);
        place.y = Integer.parseInt(p[3]);
        place.name = URLDecoder.decode(p[4], "UTF-8");
        return Network.Endpoint.of(place);
    }

    /** The reconstruction context of a route: its rides by journey id and stop index, and its walks. */
    private static String ctxRecon(Network.Route route) {
        StringBuilder b = new StringBuilder("TR");
        for (Network.Leg leg : route.legs) {
            b.append('$');
            if (leg.trip != null) {
                b.append("J~").append(leg.trip.jid()).append('~').append(leg.from).append('~').append(leg.to);
            } else {
                b.append("W~").append(spec(leg.walkFrom)).append('~').append(spec(leg.walkTo));
            }
        }
        return b.toString();
    }

    /** The route of a reconstruction context, timed from the date of its first ride; null if unreadable. */
    private Object[] route(String ctx) {
        if (ctx == null || !ctx.startsWith("TR$")) {
            return null;
        }
        try {
            String[] parts = ctx.substring(3).split("\\$");
            LocalDate base = null;
            List<Object> legs = new ArrayList<>();
            for (String part : parts) {
                String[] p = part.split("~");
                if (p[0].equals("J")) {
                    Network.Trip trip = network.trip(p[1]);
                    if (trip == null) {
                        return null;
                    }
                    if (base == null) {
                        base = trip.date;
                    }
                    legs.add(new Object[]{trip, Integer.parseInt(p[2]), Integer.parseInt(p[3])});
                } else {
                    Network.Endpoint a = endpoint(p[1]);
                    Network.Endpoint b = endpoint(p[2]);
                    if (a == null || b == null) {
                        return null;
                    }
                    legs.add(new Network.Endpoint[]{a, b});
                }
            }
            if (base == null) {
                return null;
            }
            Network.Route route = new Network.Route();
            for (Object o : legs) {
                Network.Leg leg = new Network.Leg();
                if (o instanceof Object[] && ((Object[]) o)[0] instanceof Network.Trip) {
                    Object[] j = (Object[]) o;
                    leg.trip = Network.rebase((Network.Trip) j[0], base);
                    leg.from = (Integer) j[1];
                    leg.to = (Integer) j[2];
                    if (leg.from < 0 || leg.to >= leg.trip.size() || leg.from >= leg.to) {
                        return null;
                    }
                } else {
                    Network.Endpoint[] w = (Network.Endpoint[]) o;
                    leg.walkFrom = w[0];
                    leg.walkTo = w[1];
                    int[] a = w[0].stop != null ? new int[]{w[0].stop.x, w[0].stop.y} : new int[]{w[0].point.x, w[0].point.y};
                    int[] b = w[1].stop != null ? new int[]{w[1].stop.x, w[1].stop.y} : new int[]{w[1].point.x, w[1].point.y};
                    leg.walkDist = Network.distance(a[0], a[1], b[0], b[1]);
                    leg.walkMinutes = Network.walkMinutes(leg.walkDist);
                }
                route.legs.add(leg);
            }
            for (int i = 0; i < route.legs.size(); i++) {
                Network.Leg leg = route.legs.get(i);
                if (leg.trip == null) {
                    leg.walkDep = i > 0 ? route.legs.get(i - 1).arr()
                            : i + 1 < route.legs.size() ? route.legs.get(i + 1).dep() - leg.walkMinutes : 0;
                }
            }
            return new Object[]{route, base};
        } catch (RuntimeException | UnsupportedEncodingException e) {
            return null;
        }
    }

    private JsonObject connection(Network.Route route, LocalDate base, int index, Common common, boolean passlist) {
        int day = Math.floorDiv(route.dep(), Network.DAY);
        int ref = day * Network.DAY;
        JsonObject con = new JsonObject();
        String ctx = ctxRecon(route);
        con.addProperty("cid", "C-" + index);
        con.addProperty("date", base.plusDays(day).format(Network.DATE));
        con.addProperty("dur", duration(route.arr() - route.dep()));
        con.addProperty("chg", route.changes());
        JsonArray secL = new JsonArray();
        JsonObject dep = null;
        JsonObject arr = null;
        for (Network.Leg leg : route.legs) {
            JsonObject sec = new JsonObject();
            JsonObject d;
            JsonObject a;
            if (leg.trip != null) {
                sec.addProperty("type", "JNY");
                sec.addProperty("icoX", common.icon(leg.trip.line.cat.toLowerCase(Locale.ROOT)));
                d = journeyStop(leg.trip, leg.from, ref, true, false, common);
                a = journeyStop(leg.trip, leg.to, ref, false, true, common);
                JsonObject jny = journey(leg.trip, common, leg.from, leg.to, true);
                if (!passlist) {
                    jny.remove("stopL");
                } else {
                    // times of the pass list relative to the connection's date
                    JsonArray stopL = new JsonArray();
                    for (int i = leg.from; i <= leg.to; i++) {
                        stopL.add(journeyStop(leg.trip, i, ref, i < leg.to, i > leg.from, common));
                    }
                    jny.add("stopL", stopL);
                }
                sec.add("jny", jny);
            } else {
                sec.addProperty("type", "WALK");
                sec.addProperty("icoX", common.icon("walk"));
                d = new JsonObject();
                d.addProperty("locX", common.endpoint(leg.walkFrom));
                d.addProperty("dTimeS", time(leg.dep() - ref));
                a = new JsonObject();
                a.addProperty("locX", common.endpoint(leg.walkTo));
                a.addProperty("aTimeS", time(leg.arr() - ref));
                JsonObject gis = new JsonObject();
                gis.addProperty("dist", leg.walkDist);
                gis.addProperty("durS", duration(leg.walkMinutes));
                sec.add("gis", gis);
            }
            sec.add("dep", d);
            sec.add("arr", a);
            secL.add(sec);
            if (dep == null) {
                dep = d.deepCopy();
            }
            arr = a.deepCopy();
        }
        con.add("dep", dep);
        con.add("arr", arr);
        con.add("secL", secL);
        JsonObject sDays = new JsonObject();
        sDays.addProperty("sDaysR", "daily");
        // the days of the timetable period, one character each from its first day: every trip runs daily
        long days = ChronoUnit.DAYS.between(date(network.periodBegin), date(network.periodEnd)) + 1;
        sDays.addProperty("sDaysB", new String(new char[(int) days]).replace('\0', '1'));
        con.add("sDays", sDays);
        con.addProperty("ctxRecon", ctx);
        con.addProperty("cksum", Integer.toHexString(ctx.hashCode()));
        // whether the connection can be subscribed: F all of its legs are rides, P some, N none
        int rides = 0;
        for (Network.Leg leg : route.legs) {
            rides += leg.trip != null ? 1 : 0;
        }
        con.addProperty("conSubscr", rides == 0 ? "N" : rides == route.legs.size() ? "F" : "P");
        return con;
    }

    /**
     * Adds the route's fares (trfRes) and the fares marked for the overview (ovwTrfRefL) when the
     * request asks for tariffs: each fare of network.json costs its base plus perStop per stop travelled.
     */
    private JsonObject tariff(JsonObject req, Network.Route route, JsonObject con) {
        if (network.fares == null || !(flag(req, "getTariff", false) || obj(req, "trfReq") != null)) {
            return con;
        }
        int stops = 0;
        for (Network.Leg leg : route.legs) {
            if (leg.trip != null) {
                stops += leg.to - leg.from;
            }
        }
        JsonArray fareSetL = new JsonArray();
        JsonArray ovwTrfRefL = new JsonArray();
        JsonArray sets = arr(network.fares, "sets");
        for (int s = 0; s < sets.size(); s++) {
            JsonObject set = sets.get(s).getAsJsonObject();
            JsonArray fareL = new JsonArray();
            JsonArray fares = arr(set, "fares");
            for (int f = 0; f < fares.size(); f++) {
                JsonObject fare = fares.get(f).getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("name", str(fare, "name"));
                out.addProperty("desc", str(fare, "desc"));
                out.addProperty("price", integer(fare, "base") + integer(fare, "perStop") * stops);
                out.addProperty("cur", str(network.fares, "cur"));
                fareL.add(out);
                if (flag(fare, "overview", false)) {
                    JsonObject ref = new JsonObject();
                    ref.addProperty("type", "F");
                    ref.addProperty("fareSetX", s);
                    ref.addProperty("fareX", f);
                    ovwTrfRefL.add(ref);
                }
            }
            JsonObject fareSet = new JsonObject();
            fareSet.addProperty("desc", str(set, "desc"));
            fareSet.add("fareL", fareL);
            fareSetL.add(fareSet);
        }
        JsonObject trfRes = new JsonObject();
        trfRes.addProperty("statusCode", "OK");
        trfRes.add("fareSetL", fareSetL);
        con.add("trfRes", trfRes);
        con.add("ovwTrfRefL", ovwTrfRefL);
        return con;
    }

    private static JsonObject sotContext() {
        LocalDateTime now = LocalDateTime.now();
        JsonObject sot = new JsonObject();
        sot.addProperty("calcDate", now.toLocalDate().format(Network.DATE));
        sot.addProperty("calcTime", time(now.getHour() * 60 + now.getMinute()));
        return sot;
    }

    private JsonObject tripSearch(JsonObject req) {
        Network.Endpoint from = endpoint(req, "depLocL");
        Network.Endpoint to = endpoint(req, "arrLocL");
        if (spec(from).equals(spec(to))) {
            throw new HciError("H895", "departure and arrival are the same");
        }
        Network.Limits limits = limits(req);
        String ctxScr = str(req, "ctxScr");
        Integer numF = integer(req, "numF");
        Integer numB = integer(req, "numB");
        LocalDate base;
        List<Network.Route> routes;
        if (ctxScr != null) {
            String[] p = ctxScr.split("\\|");
            if (p.length != 3 || !(p[0].equals("F") || p[0].equals("B"))) {
                throw new HciError("CONTEXT", "unknown scroll context");
            }
            base = date(p[1]);
            int t = Integer.parseInt(p[2]);
            routes = p[0].equals("F")
                    ? network.later(from, to, base, t, numF != null && numF > 0 ? numF : 4, limits)
                    : network.earlier(from, to, base, t, numB != null && numB > 0 ? numB : 4, limits);
        } else {
            base = date(str(req, "outDate"));
            checkPeriod(base);
            int t = minutes(str(req, "outTime"));
            String pt = str(req, "pt");
            int forward = numF != null && numF >= 0 ? numF : 4;
            int backward = numB != null && numB >= 0 ? numB : 0;
            if ("FRST".equals(pt)) {
                routes = network.later(from, to, base, 0, 1, limits);
            } else if ("LAST".equals(pt)) {
                routes = network.earlier(from, to, base, Network.DAY, 1, limits);
            } else if (!flag(req, "outFrwd", true)) {
                // arrival at t at the latest
                routes = new ArrayList<>();
                for (Network.Route r : network.later(from, to, base, t - 240, 40, limits)) {
                    if (r.arr() <= t) {
                        routes.add(r);
                    }
                }
                int n = Math.max(1, forward + backward);
                if (routes.size() > n) {
                    routes = new ArrayList<>(routes.subList(routes.size() - n, routes.size()));
                }
            } else {
                routes = new ArrayList<>();
                if (backward > 0) {
                    routes.addAll(network.earlier(from, to, base, t, backward, limits));
                }
                routes.addAll(network.later(from, to, base, t, Math.max(1, forward), limits));
            }
        }
        if (routes.isEmpty()) {
            throw new HciError("H890", "no connections found");
        }
        Common common = new Common();
        boolean passlist = flag(req, "getPasslist", false);
        JsonArray outConL = new JsonArray();
        int i = 0;
        for (Network.Route route : routes) {
            outConL.add(tariff(req, route, connection(route, base, i++, common, passlist)));
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.add("outConL", outConL);
        String date = base.format(Network.DATE);
        res.addProperty("outCtxScrB", "B|" + date + "|" + routes.get(0).dep());
        res.addProperty("outCtxScrF", "F|" + date + "|" + (routes.get(routes.size() - 1).dep() + 1));
        res.addProperty("fpB", network.periodBegin);
        res.addProperty("fpE", network.periodEnd);
        res.add("sotCtxt", sotContext());
        if (flag(req, "getConGroups", false)) {
            JsonArray groups = new JsonArray();
            for (JsonElement e : network.groups) {
                JsonObject g = e.getAsJsonObject();
                JsonObject grp = new JsonObject();
                grp.addProperty("grpid", str(g, "id"));
                grp.addProperty("name", str(g, "name"));
                grp.addProperty("icoX", common.icon(str(g, "icon")));
                grp.addProperty("autosend", flag(g, "autosend", false));
                grp.addProperty("scrollable", flag(g, "scrollable", false));
                grp.add("requests", arr(g, "requests"));
                JsonArray scores = new JsonArray();
                JsonObject scoring = new JsonObject();
                scoring.addProperty("type", "DT");
                scoring.addProperty("name", "departure");
                JsonArray conScoreL = new JsonArray();
                for (int k = 0; k < routes.size(); k++) {
                    JsonObject score = new JsonObject();
                    score.addProperty("score", routes.size() - k);
                    score.add("conRefL", ints(k));
                    conScoreL.add(score);
                }
                scoring.add("conScoreL", conScoreL);
                scores.add(scoring);
                grp.add("conScoringL", scores);
                groups.add(grp);
            }
            res.add("outConGrpL", groups);
        }
        return res;
    }

    private JsonObject searchOnTrip(JsonObject req) {
        Common common = new Common();
        boolean passlist = flag(req, "getPasslist", false);
        JsonObject res = new JsonObject();
        JsonArray outConL = new JsonArray();
        String ctx = str(req, "ctxRecon");
        if (ctx != null && str(req, "jid") == null) {
            Object[] found = route(ctx);
            if (found == null) {
                throw new HciError("CONTEXT", "the connection can not be rebuilt");
            }
            outConL.add(tariff(req, (Network.Route) found[0], connection((Network.Route) found[0], (LocalDate) found[1], 0, common, passlist)));
        } else {
            Network.Trip trip = network.trip(str(req, "jid"));
            if (trip == null) {
                throw new HciError("PARAMETER", "unknown journey: " + str(req, "jid"));
            }
            JsonObject locData = obj(req, "locData");
            Network.Stop stop = resolveStop(obj(locData, "loc"));
            if (stop == null || trip.indexOf(stop) < 0) {
                throw new HciError("LOCATION", "the journey does not stop there");
            }
            LocalDate base = trip.date;
            int t = str(locData, "time") != null
                    ? (int) (date(str(locData, "date")).toEpochDay() - base.toEpochDay()) * Network.DAY + minutes(str(locData, "time"))
                    : trip.at(trip.indexOf(stop));
            t = Math.min(t, trip.at(trip.indexOf(stop)));
            if (trip.indexOf(stop) == trip.size() - 1) {
                throw new HciError("SOT_AT_DEST", "the journey ends there");
            }
            Network.Route route = network.earliest(Network.Endpoint.of(stop), endpoint(req, "arrLocL"), base, t, limits(req), trip);
            if (route == null) {
                throw new HciError("H890", "no connections found");
            }
            outConL.add(tariff(req, route, connection(route, base, 0, common, passlist)));
        }
        res.add("common", common.json());
        res.add("outConL", outConL);
        res.addProperty("fpB", network.periodBegin);
        res.addProperty("fpE", network.periodEnd);
        res.add("sotCtxt", sotContext());
        return res;
    }

    private JsonObject reconstruction(JsonObject req) {
        String ctx = str(req, "ctxRecon");
        if (ctx == null) {
            JsonObject first = first(req, "outReconL");
            ctx = str(first, "ctx");
        }
        Object[] found = route(ctx);
        if (found == null) {
            throw new HciError("CONTEXT", "the connection can not be rebuilt");
        }
        Common common = new Common();
        JsonArray outConL = new JsonArray();
        outConL.add(tariff(req, (Network.Route) found[0],
                connection((Network.Route) found[0], (LocalDate) found[1], 0, common, flag(req, "getPasslist", true))));
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.add("outConL", outConL);
        res.addProperty("fpB", network.periodBegin);
        res.addProperty("fpE", network.periodEnd);
        res.add("sotCtxt", sotContext());
        return res;
    }

    // ------------------------------------------------------------------ subscriptions

    private static JsonObject subscrResult(String code, String text) {
        JsonObject result = new JsonObject();
        result.addProperty("resultCode", code);
        if (text != null) {
            result.addProperty("internalError", text);
        }
        JsonObject res = new JsonObject();
        res.add("result", result);
        return res;
    }

    private static final String[] SUBJECTS = {"conSubscr", "jnySubscr", "intvlSubscr", "rssSubscr", "statSubscr"};

    private JsonObject subscrUserCreate(JsonObject req) {
        String userId = "U" + (userNumber++);
        users.put(userId, arr(req, "channels").deepCopy());
        JsonObject res = subscrResult("OK", null);
        res.addProperty("userId", userId);
        return res;
    }

    private JsonObject subscrUserUpdate(JsonObject req) {
        String userId = str(req, "userId");
        if (userId == null || !users.containsKey(userId)) {
            return subscrResult("NOT_FOUND", "unknown user");
        }
        users.put(userId, arr(req, "channels").deepCopy());
        JsonObject res = subscrResult("OK", null);
        res.addProperty("userId", userId);
        return res;
    }

    /** Null if the subject of a subscription can be kept, else why not. */
    private String invalidSubject(JsonObject subscription) {
        JsonObject con = obj(subscription, "conSubscr");
        if (con != null && route(str(con, "ctxRecon")) == null) {
            return "the connection can not be rebuilt";
        }
        JsonObject jny = obj(subscription, "jnySubscr");
        if (jny != null && network.trip(str(jny, "jid")) == null) {
            return "unknown journey";
        }
        JsonObject rss = obj(subscription, "rssSubscr");
        if (rss != null && str(rss, "rssAddress") == null) {
            return "no feed address";
        }
        return null;
    }

    private JsonObject subscrCreate(JsonObject req) {
        String userId = str(req, "userId");
        if (userId == null || !users.containsKey(userId)) {
            return subscrResult("NOT_FOUND", "unknown user");
        }
        JsonObject subscription = new JsonObject();
        subscription.addProperty("userId", userId);
        boolean any = false;
        for (String key : SUBJECTS) {
            if (obj(req, key) != null) {
                subscription.add(key, obj(req, key).deepCopy());
                any = true;
            }
        }
        if (!any) {
            return subscrResult("INVALID_PARAM", "nothing to subscribe to");
        }
        String invalid = invalidSubject(subscription);
        if (invalid != null) {
            return subscrResult("INVALID_PARAM", invalid);
        }
        subscription.add("channels", req.has("channels") ? arr(req, "channels").deepCopy() : users.get(userId).deepCopy());
        int id = subscriptionNumber++;
        subscriptions.put(id, subscription);
        JsonObject res = subscrResult("OK", null);
        res.addProperty("subscrId", id);
        return res;
    }

    private JsonObject subscription(JsonObject req) {
        Integer id = integer(req, "subscrId");
        JsonObject subscription = id != null ? subscriptions.get(id) : null;
        if (subscription == null || !str(subscription, "userId").equals(str(req, "userId"))) {
            return null;
        }
        return subscription;
    }

    private JsonObject subscrUpdate(JsonObject req) {
        JsonObject subscription = subscription(req);
        if (subscription == null) {
            return subscrResult("NOT_FOUND", "unknown subscription");
        }
        JsonObject updated = subscription.deepCopy();
        for (String key : SUBJECTS) {
            if (obj(req, key) != null) {
                updated.add(key, obj(req, key).deepCopy());
            }
        }
        if (req.has("channels")) {
            updated.add("channels", arr(req, "channels").deepCopy());
        }
        String invalid = invalidSubject(updated);
        if (invalid != null) {
            return subscrResult("INVALID_PARAM", invalid);
        }
        Integer id = integer(req, "subscrId");
        subscriptions.put(id, updated);
        JsonObject res = subscrResult("OK", null);
        res.addProperty("subscrId", id);
        return res;
    }

    private JsonObject subscrDelete(JsonObject req) {
        JsonObject subscription = subscription(req);
        if (subscription == null) {
            return subscrResult("NOT_FOUND", "unknown subscription");
        }
        Integer id = integer(req, "subscrId");
        subscriptions.remove(id);
        JsonObject res = subscrResult("OK", null);
        res.addProperty("subscrId", id);
        return res;
    }

    /** ACTIVE, or EXPIRED once the last day of the subscription's service days is past. */
    private static String status(JsonObject subscription) {
        String today = LocalDate.now().format(Network.DATE);
        for (String key : SUBJECTS) {
            JsonObject days = obj(obj(subscription, key), "serviceDays");
            String end = str(days, "endDate");
            if (end != null && end.compareTo(today) < 0) {
                return "EXPIRED";
            }
        }
        return "ACTIVE";
    }

    private JsonObject subscrSearch(JsonObject req) {
        String userId = str(req, "userId");
        if (userId == null || !users.containsKey(userId)) {
            return subscrResult("NOT_FOUND", "unknown user");
        }
        JsonArray subscrL = new JsonArray();
        for (Map.Entry<Integer, JsonObject> e : subscriptions.entrySet()) {
            if (userId.equals(str(e.getValue(), "userId"))) {
                JsonObject overview = new JsonObject();
                overview.addProperty("subscrId", e.getKey());
                overview.addProperty("status", status(e.getValue()));
                subscrL.add(overview);
            }
        }
        JsonObject res = subscrResult("OK", null);
        res.add("subscrL", subscrL);
        return res;
    }

    private JsonObject subscrDetails(JsonObject req) {
        JsonObject subscription = subscription(req);
        if (subscription == null) {
            return subscrResult("NOT_FOUND", "unknown subscription");
        }
        JsonObject res = subscrResult("OK", null);
        res.addProperty("subscrId", integer(req, "subscrId"));
        res.addProperty("status", status(subscription));
        for (String key : SUBJECTS) {
            if (obj(subscription, key) != null) {
                res.add(key, obj(subscription, key).deepCopy());
            }
        }
        res.add("channels", arr(subscription, "channels").deepCopy());
        return res;
    }

    // ------------------------------------------------------------------ XML location server and pages

    private static final Pattern MLC = Pattern.compile("<MLc\\s([^>]*?)/?>");
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    /** The answer of the XML location server to an MLcReq given as the query string. */
    String locationXml(String rawQuery) throws UnsupportedEncodingException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ResC ver=\"1.1\" prod=\"stand-in\" lang=\"EN\">");
        String request = rawQuery == null ? "" : URLDecoder.decode(rawQuery, "UTF-8");
        Matcher m = MLC.matcher(request);
        if (!m.find()) {
            return xml.append("<Err code=\"F1\" text=\"no location request\" level=\"E\"/></ResC>").toString();
        }
        Map<String, String> attributes = new HashMap<>();
        Matcher a = ATTRIBUTE.matcher(m.group(1));
        while (a.find()) {
            attributes.put(a.group(1), unescape(a.group(2)));
        }
        String name = attributes.containsKey("n") ? attributes.get("n").replaceAll("[?*!]+$", "") : "";
        String type = attributes.containsKey("t") ? attributes.get("t") : "ALLTYPE";
        xml.append("<MLcRes>");
        if (type.equals("ST") || type.equals("ALLTYPE")) {
            for (Network.Stop stop : network.stops.values()) {
                if (Network.score(stop.name, name) > 0) {
                    xml.append("<MLc t=\"ST\" n=\"").append(escape(stop.name)).append("\" i=\"").append(escape(lid(stop)))
                            .append("\" x=\"").append(stop.x).append("\" y=\"").append(stop.y).append("\"/>");
                }
            }
        }
        for (Network.Place place : network.places) {
            String t = "P".equals(place.type) ? "POI" : "ADR";
            if ((type.equals(t) || type.equals("ALLTYPE")) && Network.score(place.name, name) > 0) {
                xml.append("<MLc t=\"").append(t).append("\" n=\"").append(escape(place.name)).append("\" i=\"").append(escape(lid(place)))
                        .append("\" x=\"").append(place.x).append("\" y=\"").append(place.y).append("\"/>");
            }
        }
        return xml.append("</MLcRes></ResC>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unescape(String s) {
        return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** INFO_URL: the current line messages. */
    String infoPage() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Service information</title></head><body>");
        html.append("<h1>Service information</h1>");
        String today = LocalDate.now().format(Network.DATE);
        int shown = 0;
        for (Network.Message m : network.messages) {
            if (m.active && today.compareTo(m.begin) >= 0 && today.compareTo(m.end) <= 0) {
                html.append("<h2>").append(escape(m.head)).append("</h2>");
                if (m.lead != null) {
                    html.append("<p><b>").append(escape(m.lead)).append("</b></p>");
                }
                if (m.text != null) {
                    html.append("<p>").append(escape(m.text)).append("</p>");
                }
                shown++;
            }
        }
        if (shown == 0) {
            html.append("<p>All lines run to the timetable.</p>");
        }
        return html.append("</body></html>").toString();
    }

    /** URL_FAQ: the lines of the network, their stops and how often they run. */
    String faqPage() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>FAQ</title></head><body>");
        html.append("<h1>Which lines run where?</h1>");
        for (Network.Line line : network.lines.values()) {
            html.append("<h2>").append(escape(line.name)).append("</h2><p>");
            for (int i = 0; i < line.stops.size(); i++) {
                html.append(i > 0 ? " &ndash; " : "").append(escape(line.stops.get(i).name));
            }
            html.append("</p><ul>");
            for (int[] s : line.services) {
                html.append("<li>towards ").append(escape(line.stops.get(s[0] == 0 ? line.stops.size() - 1 : 0).name))
                        .append(": every ").append(s[3]).append(" minutes from ").append(String.format(Locale.US, "%02d:%02d", s[1] / 60, s[1] % 60))
                        .append(" to ").append(String.format(Locale.US, "%02d:%02d", s[2] / 60, s[2] % 60)).append("</li>");
            }
            html.append("</ul>");
        }
        html.append("<h1>When is the timetable valid?</h1><p>From ").append(network.periodBegin).append(" to ").append(network.periodEnd).append(".</p>");
        return html.append("</body></html>").toString();
    }

    /** URL_RSS_CHANNELS: the news channels, each with the address of its feed on this server. */
    String newsChannels(String host) {
        JsonArray channels = new JsonArray();
        for (JsonElement e : network.news) {
            JsonObject news = e.getAsJsonObject();
            JsonObject channel = new JsonObject();
            channel.addProperty("id", str(news, "id"));
            channel.addProperty("url", "http://" + (host != null ? host : "localhost:" + getPort()) + "/rss/" + str(news, "id") + ".xml");
            channel.addProperty("isSubscribable", flag(news, "subscribable", false));
            channels.add(channel);
        }
        JsonObject list = new JsonObject();
        list.add("channels", channels);
        return gson.toJson(list);
    }

    /** The RSS 2.0 feed of the news channel with the given id, null if there is none. */
    String newsFeed(String id) {
        for (JsonElement e : network.news) {
            JsonObject news = e.getAsJsonObject();
            if (id.equals(str(news, "id"))) {
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>");
                xml.append("<title>").append(escape(str(news, "title"))).append("</title><link>http://localhost/</link><description>")
                        .append(escape(str(news, "description"))).append("</description>");
                for (JsonElement i : arr(news, "items")) {
                    JsonObject item = i.getAsJsonObject();
                    xml.append("<item><title>").append(escape(str(item, "title"))).append("</title><description>")
                            .append(escape(str(item, "description"))).append("</description><guid>").append(escape(str(item, "guid")))
                            .append("</guid><pubDate>").append(str(item, "pubDate")).append("</pubDate></item>");
                }
                return xml.append("</channel></rss>").toString();
            }
        }
        return null;
    }
}
