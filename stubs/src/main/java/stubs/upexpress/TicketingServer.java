// Stand-in for the upexpress ticketing servers (API server, account adapter, account login page, GTFS feed), in memory on localhost.
package stubs.upexpress;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.LocalHttpServer;

/**
 * One HTTP server on the loopback address that answers every path the upexpress SDK calls, doing
 * the work in memory: accounts and tokens, device app installations, venues and products, orders
 * that become passes, cards and PayPal accounts, passes (where they are kept) and their uses,
 * notifications and their read status, tiles, receipts, user photos, the OAuth login page, the
 * GTFS feed of the line and the web pages that the app opens.
 * The starting data comes from a JSON data file (ticketing-data.json beside this class by default).
 * <p>
 * Answers are {"data", "errors": [{"code", "message"}], "server_time"}; an error answer carries an
 * HTTP error status too, except a sign-in with no linked profile (see login). Paths are taken after
 * an optional environment prefix (alpha, staging, uat) and an optional "api" or "account" segment,
 * so every base URL of the app reaches the same routes. A web page is a GET that names neither a
 * client nor a user, as every API call does, so the two never clash.
 * <p>
 * Charging a payment is a billing service: every order is declined until {@link #setPaid(boolean)}
 * is called with true. Sessions last until {@link #expireSessions()} ends them.
 * <p>
 * Run it alone with {@code java -cp <stubs classes>:<gson jar> stubs.upexpress.TicketingServer [port] [data file]}
 * (port 8089 by default, the port of the app's string resources).
 */
public class TicketingServer extends LocalHttpServer {

    public static final int DEFAULT_PORT = 8089;
    private static final String DEFAULT_DATA = "/stubs/upexpress/ticketing-data.json";
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss Z";

    // Error codes the SDK knows (TallatoSDK.ResponseCode), and the server's own.
    static final int API_ERROR = 101;
    static final int NOT_AUTHENTICATED = 106;
    static final int ORDER_NOT_VALID = 108;
    static final int PARAMETERS_INVALID = 110;
    static final int PASS_NOT_FOUND = 112;
    static final int PASS_EXPIRED = 113;
    static final int PASS_USES_GONE = 114;
    static final int ACCOUNT_COLLISION = 8000;
    static final int CARD_CVV_REQUIRED = 24001;
    static final int PAYMENT_DECLINED = 24010;
    static final int SESSION_HAS_EXPIRED = 50020;
    static final int CLIENT_NOT_FOUND = 50160;
    static final int INVALID_CREDENTIALS = 400100;
    static final int INCORRECT_PASSWORD = 400102;
    static final int PROFILE_NOT_EXISTS = 400104;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final long startedAt = System.currentTimeMillis() / 1000 * 1000;

    private boolean paid = false;
    private int orderNumber = 100200;

    private final Set<String> clients = new HashSet<>();
    private JsonObject line;
    private final Map<String, JsonObject> venues = new LinkedHashMap<>();
    private final Map<String, JsonObject> events = new LinkedHashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> expiredTokens = new HashSet<>();
    private final Map<String, JsonObject> installations = new LinkedHashMap<>();
    private final Map<String, JsonObject> cards = new LinkedHashMap<>();
    private final Map<String, JsonObject> payPalAccounts = new LinkedHashMap<>();
    private final Map<String, JsonObject> passes = new LinkedHashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    private final Map<String, Set<String>> readNotifications = new HashMap<>();
    private final List<JsonObject> tiles = new ArrayList<>();
    private final Map<String, JsonObject> templates = new HashMap<>();
    private final Map<String, JsonObject> userPhotos = new HashMap<>();
    private final Map<String, JsonObject> pages = new HashMap<>();

    /**
     * A server with the shipped data file.
     *
     * @param port the port to listen on; 0 picks a free one (see getPort)
     */
    public TicketingServer(int port) throws IOException {
        this(port, TicketingServer.class.getResourceAsStream(DEFAULT_DATA));
    }

    public TicketingServer(int port, InputStream data) throws IOException {
        this(port, readData(data));
    }

    private TicketingServer(int port, JsonObject data) throws IOException {
        super(port, "ticketing-server");
        load(data);
    }

    private static JsonObject readData(InputStream data) throws IOException {
        try {
            return new JsonParser().parse(new InputStreamReader(data, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            data.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        TicketingServer server = args.length > 1
                ? new TicketingServer(port, new FileInputStream(args[1]))
                : new TicketingServer(port);
        server.start();
        System.out.println("Ticketing stand-in listening on http://localhost:" + server.getPort() + "/");
    }

    public TicketingServer start() {
        listen();
        return this;
    }

    /**
     * Whether the billing service approves the payments of the next orders.
     */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * Ends every session given so far, as sessions expire: a call with one of their tokens is
     * answered SESSION_HAS_EXPIRED, and a new sign-in gives a new one.
     */
    public synchronized void expireSessions() {
        expiredTokens.addAll(tokens.keySet());
        tokens.clear();
    }

    // ------------------------------------------------------------------ starting data

    private void load(JsonObject data) {
        for (JsonElement client : data.getAsJsonArray("clients")) {
            clients.add(client.getAsString());
        }
        line = data.getAsJsonObject("line");
        putAll(venues, data, "venues", "uuid");
        putAll(events, data, "events", "uuid");
        putAll(products, data, "products", "uuid");
        String now = format(new GregorianCalendar());
        for (JsonElement element : array(data, "accounts")) {
            JsonObject account = element.getAsJsonObject().deepCopy();
            setDefault(account, "time_created", now);
            setDefault(account, "total_logins", 0);
            accounts.put(account.get("uuid").getAsString(), account);
        }
        putAll(cards, data, "cards", "uuid");
        for (JsonElement element : array(data, "passes")) {
            JsonObject start = element.getAsJsonObject();
            JsonObject pass = issuePass(product(start.get("product").getAsString()), accounts.get(start.get("account").getAsString()),
                    null, new GregorianCalendar());
            pass.addProperty("uuid", start.get("uuid").getAsString());
            if (start.has("allowed_uses")) {
                pass.addProperty("allowed_uses", start.get("allowed_uses").getAsInt());
            }
            passes.put(pass.get("uuid").getAsString(), pass);
        }
        for (JsonElement element : array(data, "notifications")) {
            notifications.add(element.getAsJsonObject().deepCopy());
        }
        for (JsonElement element : array(data, "tiles")) {
            tiles.add(element.getAsJsonObject().deepCopy());
        }
        putAll(templates, data, "visual_pass_templates", "uuid");
        putAll(pages, data, "pages", "path");
        for (JsonObject venue : venues.values()) {
            JsonObject page = new JsonObject();
            page.add("title", venue.get("display_name"));
            page.addProperty("text", "A station of the " + string(line, "long_name") + ".");
            pages.put("/stations/" + string(venue, "name").toLowerCase(Locale.US), page);
        }
    }

    private static JsonArray array(JsonObject data, String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    private static void putAll(Map<String, JsonObject> map, JsonObject data, String key, String id) {
        for (JsonElement element : array(data, key)) {
            map.put(element.getAsJsonObject().get(id).getAsString(), element.getAsJsonObject().deepCopy());
        }
    }

    private static void setDefault(JsonObject object, String key, Object value) {
        if (!object.has(key)) {
            object.add(key, value instanceof Number ? new JsonPrimitive((Number) value) : new JsonPrimitive(String.valueOf(value)));
        }
    }

    // ------------------------------------------------------------------ HTTP

    /**
     * An error answer: the HTTP status and the error's code and message.
     */
    static class ApiError extends RuntimeException {
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /**
     * One request: its method, normalised path, query and body parameters (the body wins).
     */
    static class Call {
        String method;
        String path;
        JsonObject in = new JsonObject();
        HttpExchange exchange;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call();
            call.exchange = exchange;
            call.method = exchange.getRequestMethod().toUpperCase(Locale.US);
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            path = path.replaceFirst("^/(alpha|staging|uat)(?=/|$)", "");
            path = path.replaceFirst("^/(api|account)(?=/|$)", "");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            call.path = path.isEmpty() ? "/" : path;
            readForm(exchange.getRequestURI().getRawQuery(), call.in);
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                    call.in.add(entry.getKey(), entry.getValue());
                }
            } else if (!body.isEmpty()) {
                readForm(body, call.in);
            }
            synchronized (this) {
                route(call);
            }
        } catch (ApiError e) {
            answer(exchange, e.status, new JsonObject(), error(e.code, e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            answer(exchange, 500, new JsonObject(), error(API_ERROR, "The server could not process the request: " + e));
        } finally {
            exchange.close();
        }
    }

    private static void readForm(String form, JsonObject into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            into.addProperty(key, value);
        }
    }

    private static JsonArray error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        return errors;
    }

    private void answer(HttpExchange exchange, int status, JsonElement data, JsonArray errors) throws IOException {
        JsonObject body = new JsonObject();
        body.add("data", data);
        body.add("errors", errors);
        body.addProperty("server_time", format(new GregorianCalendar()));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void ok(Call call, JsonObject data) throws IOException {
        answer(call.exchange, 200, data, new JsonArray());
    }

    private static JsonObject data(String key, JsonElement value) {
        JsonObject data = new JsonObject();
        data.add(key, value == null ? JsonNull.INSTANCE : value);
        return data;
    }

    private void route(Call call) throws IOException {
        String m = call.method;
        String p = call.path;
        Matcher match;
        if (m.equals("GET") && pages.containsKey(p) && !call.in.has("client_id") && !call.in.has("oauth_token")) {
            webPage(call.exchange, p);
        } else if (m.equals("POST") && p.equals("/users")) {
            ok(call, data("user", userJson(register(call.in))));
        } else if (m.equals("POST") && p.equals("/users/login")) {
            ok(call, data("oauth_token", new JsonPrimitive(login(call.in))));
        } else if (m.equals("GET") && p.equals("/users/self")) {
            ok(call, data("user", userJson(auth(call.in))));
        } else if (m.equals("PUT") && p.equals("/users")) {
            ok(call, data("user", userJson(updateUser(call.in))));
        } else if (m.equals("PUT") && p.equals("/users/change_password")) {
            changePassword(call.in);
            ok(call, data("success", new JsonPrimitive(true)));
        } else if (m.equals("POST") && p.equals("/users/reset_password_request")) {
            resetPassword(call.in);
            ok(call, data("success", new JsonPrimitive(true)));
        } else if (m.equals("POST") && p.equals("/device_app_installations")) {
            ok(call, data("device_app_installation", installationJson(registerInstallation(call.in))));
        } else if (m.equals("PUT") && p.equals("/device_app_installations/self")) {
            ok(call, data("device_app_installation", installationJson(updateInstallation(call.in))));
        } else if (m.equals("GET") && p.equals("/venues")) {
            client(call.in);
            ok(call, data("venues", venuesJson()));
        } else if (m.equals("GET") && (match = match("/venues/([^/]+)/destination_venues/([^/]+)/products", p)) != null) {
            clientOrUser(call.in);
            ok(call, data("products", productsJson(venue(match.group(1)), venue(match.group(2)), null)));
        } else if (m.equals("GET") && (match = match("/venues/([^/]+)/products", p)) != null) {
            clientOrUser(call.in);
            ok(call, data("products", productsJson(venue(match.group(1)), null, null)));
        } else if (m.equals("GET") && p.equals("/products")) {
            clientOrUser(call.in);
            ok(call, data("products", productsJson(null, null, string(call.in, "event_uuid"))));
        } else if (m.equals("GET") && (p.equals("/events") || match("/[^/]+/events", p) != null)) {
            client(call.in);
            ok(call, data("events", eventsJson()));
        } else if (m.equals("POST") && p.equals("/orders")) {
            ok(call, placeOrder(call.in));
        } else if (m.equals("GET") && p.equals("/orders")) {
            ok(call, receipts(call.in));
        } else if (m.equals("GET") && p.equals("/passes")) {
            ok(call, data("passes", passesJson(userPasses(auth(call.in)))));
        } else if (m.equals("POST") && p.equals("/passes/multi/uses")) {
            ok(call, data("passes", passesJson(useMulti(call.in))));
        } else if (m.equals("POST") && p.equals("/passes/batch/uses")) {
            ok(call, useBatch(call.in));
        } else if (m.equals("PUT") && (match = match("/passes/([^/]+)", p)) != null) {
            ok(call, data("passes", passesJson(movePass(call.in, match.group(1)))));
        } else if (m.equals("POST") && (match = match("/passes/([^/]+)/uses", p)) != null) {
            ok(call, data("passes", passesJson(useSingle(call.in, match.group(1)))));
        } else if (m.equals("GET") && p.equals("/payment_methods")) {
            ok(call, paymentMethods(auth(call.in)));
        } else if (m.equals("POST") && p.equals("/cards")) {
            ok(call, data("card", cardJson(addCard(call.in))));
        } else if (m.equals("DELETE") && (match = match("/cards/([^/]+)", p)) != null) {
            deleteOwned(cards, auth(call.in), match.group(1), "card");
            ok(call, data("success", new JsonPrimitive(true)));
        } else if (m.equals("GET") && p.equals("/paypal_client_token")) {
            auth(call.in);
            // The client token is a random UUID, unlike a Braintree client token, which the
            // Braintree client SDK decodes to reach Braintree, so the SDK cannot start a real
            // PayPal flow with it.
            ok(call, data("braintree_client_token", new JsonPrimitive(UUID.randomUUID().toString())));
        } else if (m.equals("POST") && p.equals("/paypal_accounts")) {
            ok(call, data("braintree_paypal_payment_method", payPalJson(addPayPal(call.in))));
        } else if (m.equals("DELETE") && (match = match("/paypal_accounts/([^/]+)", p)) != null) {
            deleteOwned(payPalAccounts, auth(call.in), match.group(1), "PayPal account");
            ok(call, data("success", new JsonPrimitive(true)));
        } else if (m.equals("GET") && p.equals("/notifications")) {
            ok(call, data("notifications", notificationsJson(readerOf(call.in))));
        } else if (m.equals("PUT") && (match = match("/notifications/([^/]+)", p)) != null) {
            ok(call, data("notification", markRead(call.in, match.group(1))));
        } else if (m.equals("GET") && p.equals("/tiles")) {
            clientOrUser(call.in);
            ok(call, data("tiles", copies(tiles)));
        } else if (m.equals("GET") && p.equals("/user_photos")) {
            ok(call, data("user_photo", userPhotos.get(id(auth(call.in)))));
        } else if (m.equals("POST") && p.equals("/user_photos")) {
            ok(call, data("user_photo", uploadPhoto(call.in)));
        } else if (m.equals("GET") && (match = match("/visual_pass_templates/([^/]+)", p)) != null) {
            auth(call.in);
            JsonObject template = templates.get(match.group(1));
            if (template == null) {
                throw new ApiError(404, PARAMETERS_INVALID, "No visual pass template " + match.group(1));
            }
            ok(call, data("visual_pass_template", template));
        } else if (p.equals("/oauth2/authorize") && (m.equals("GET") || m.equals("POST"))) {
            authorize(call);
        } else if (m.equals("GET") && match("/gtfs/[^/]+\\.zip", p) != null) {
            gtfs(call.exchange);
        } else {
            throw new ApiError(404, API_ERROR, "No route " + m + " " + call.path);
        }
    }

    private static Matcher match(String regex, String path) {
        Matcher matcher = Pattern.compile(regex).matcher(path);
        return matcher.matches() ? matcher : null;
    }

    // ------------------------------------------------------------------ parameters

    private static String string(JsonObject in, String key) {
        JsonElement value = in.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String required(JsonObject in, String key) {
        String value = string(in, key);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(400, PARAMETERS_INVALID, "Missing parameter " + key);
        }
        return value.trim();
    }

    private static boolean bool(JsonObject in, String key, boolean fallback) {
        String value = string(in, key);
        return value == null ? fallback : Boolean.parseBoolean(value);
    }

    private static int integer(JsonObject in, String key) {
        try {
            return Integer.parseInt(required(in, key));
        } catch (NumberFormatException e) {
            throw new ApiError(400, PARAMETERS_INVALID, "Parameter " + key + " is not a number");
        }
    }

    private static String id(JsonObject object) {
        return object.get("uuid").getAsString();
    }

    private static JsonArray copies(List<JsonObject> objects) {
        JsonArray array = new JsonArray();
        for (JsonObject object : objects) {
            array.add(object.deepCopy());
        }
        return array;
    }

    static String format(Calendar calendar) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.getTime());
    }

    static Calendar parse(String text) {
        Calendar calendar = new GregorianCalendar();
        if (text != null) {
            try {
                calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text));
            } catch (ParseException e) {
                throw new ApiError(400, PARAMETERS_INVALID, "Bad time " + text);
            }
        }
        return calendar;
    }

    // ------------------------------------------------------------------ clients, tokens, accounts

    private void client(JsonObject in) {
        if (!clients.contains(string(in, "client_id"))) {
            throw new ApiError(401, CLIENT_NOT_FOUND, "Client not found");
        }
    }

    /**
     * The user of the oauth_token when one is given, else null after checking the client_id.
     */
    private JsonObject clientOrUser(JsonObject in) {
        if (string(in, "oauth_token") != null) {
            return auth(in);
        }
        client(in);
        return null;
    }

    private JsonObject auth(JsonObject in) {
        String token = string(in, "oauth_token");
        String accountId = token == null ? null : tokens.get(token);
        if (accountId == null && expiredTokens.contains(token)) {
            throw new ApiError(401, SESSION_HAS_EXPIRED, "Your session has expired. Please sign in again.");
        }
        if (accountId == null) {
            throw new ApiError(401, NOT_AUTHENTICATED, "The current session is invalid. Please log in to continue.");
        }
        return accounts.get(accountId);
    }

    private String newToken(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id(account));
        account.addProperty("total_logins", account.get("total_logins").getAsInt() + 1);
        account.addProperty("last_login_time", format(new GregorianCalendar()));
        return token;
    }

    private JsonObject accountByEmail(String email) {
        for (JsonObject account : accounts.values()) {
            if (account.has("email") && account.get("email").getAsString().equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    private JsonObject socialAccount(String profileType, String accessToken) {
        for (JsonObject account : accounts.values()) {
            if (profileType.equals(string(account, "profile_type")) && accessToken.equals(string(account, "access_token"))) {
                return account;
            }
        }
        return null;
    }

    private JsonObject register(JsonObject in) {
        String type = string(in, "registration_type") != null ? string(in, "registration_type") : "metrolinx";
        String email = required(in, "email");
        if (string(in, "confirm_email") != null && !email.equalsIgnoreCase(string(in, "confirm_email").trim())) {
            throw new ApiError(400, PARAMETERS_INVALID, "The email addresses do not match.");
        }
        if (accountByEmail(email) != null) {
            throw new ApiError(409, ACCOUNT_COLLISION, "There was an account collision: " + email + " already has an account.");
        }
        JsonObject account = new JsonObject();
        account.addProperty("uuid", "user-" + UUID.randomUUID());
        account.addProperty("email", email);
        account.addProperty("profile_type", type);
        if (type.equals("metrolinx")) {
            String password = required(in, "password");
            if (string(in, "confirm_password") != null && !password.equals(string(in, "confirm_password").trim())) {
                throw new ApiError(400, PARAMETERS_INVALID, "The passwords do not match.");
            }
            account.addProperty("password", password);
        } else {
            account.addProperty("access_token", required(in, "access_token"));
        }
        for (String key : new String[]{"first_name", "last_name", "mobile", "preferred_language"}) {
            if (string(in, key) != null) {
                account.addProperty(key, string(in, key).trim());
            }
        }
        account.addProperty("time_created", format(new GregorianCalendar()));
        account.addProperty("total_logins", 0);
        accounts.put(id(account), account);
        return account;
    }

    /**
     * Email (or username) and password for a metrolinx login; the provider's access token for a
     * social one. A Tallato login hands in a token of the OAuth page. A sign-in with no linked
     * profile is answered 200 with the error in the list, which is how the app reads it and opens
     * the sign-up form instead.
     */
    private String login(JsonObject in) {
        String type = string(in, "login_type") != null ? string(in, "login_type") : "metrolinx";
        JsonObject account;
        if (type.equals("metrolinx")) {
            String email = string(in, "email") != null ? string(in, "email") : required(in, "username");
            account = accountByEmail(email.trim());
            if (account == null || !required(in, "password").equals(string(account, "password"))) {
                throw new ApiError(401, INVALID_CREDENTIALS, "InvalidCredentials: the email or password is incorrect.");
            }
        } else if (type.equals("Tallato")) {
            String accountId = tokens.get(required(in, "access_token"));
            account = accountId == null ? null : accounts.get(accountId);
        } else {
            account = socialAccount(type, required(in, "access_token"));
        }
        if (account == null) {
            throw new ApiError(200, PROFILE_NOT_EXISTS, "MissingOnlineProfile: no account is linked to this " + type + " sign-in.");
        }
        return newToken(account);
    }

    private JsonObject updateUser(JsonObject in) {
        JsonObject account = auth(in);
        String email = string(in, "email");
        if (email != null && !email.trim().isEmpty()) {
            JsonObject other = accountByEmail(email.trim());
            if (other != null && other != account) {
                throw new ApiError(409, ACCOUNT_COLLISION, "There was an account collision: " + email + " already has an account.");
            }
            account.addProperty("email", email.trim());
        }
        String[][] fields = {{"first_name", "first_name"}, {"last_name", "last_name"}, {"phone", "mobile"}, {"mobile", "mobile"},
                {"company", "company"}, {"street_address1", "street_address1"}, {"street_address2", "street_address2"},
                {"city", "city"}, {"state", "state"}, {"postal_zip", "postal_zip"}, {"country", "country"},
                {"prefered_language", "preferred_language"}, {"preferred_language", "preferred_language"}};
        for (String[] field : fields) {
            if (string(in, field[0]) != null) {
                account.addProperty(field[1], string(in, field[0]).trim());
            }
        }
        account.addProperty("time_modified", format(new GregorianCalendar()));
        return account;
    }

    private void changePassword(JsonObject in) {
        JsonObject account = auth(in);
        if (!required(in, "current_password").equals(string(account, "password"))) {
            throw new ApiError(400, INCORRECT_PASSWORD, "IncorrectPassword: the current password is wrong.");
        }
        String password = required(in, "new_password");
        if (string(in, "confirm_new_password") != null && !password.equals(string(in, "confirm_new_password").trim())) {
            throw new ApiError(400, PARAMETERS_INVALID, "The new passwords do not match.");
        }
        account.addProperty("password", password);
    }

    /**
     * Gives a known account a reset token (the email that would carry it is not sent). Unknown
     * addresses get the same answer, so it tells nobody which addresses have accounts.
     */
    private void resetPassword(JsonObject in) {
        client(in);
        JsonObject account = accountByEmail(required(in, "email"));
        if (account != null) {
            account.addProperty("reset_token", UUID.randomUUID().toString());
        }
    }

    private static JsonObject userJson(JsonObject account) {
        JsonObject user = new JsonObject();
        String first = string(account, "first_name") != null ? string(account, "first_name") : "";
        String last = string(account, "last_name") != null ? string(account, "last_name") : "";
        user.addProperty("uuid", id(account));
        user.addProperty("username", string(account, "email"));
        user.addProperty("email", string(account, "email"));
        user.addProperty("full_name", (first + " " + last).trim());
        user.addProperty("last_login_time", string(account, "last_login_time") != null ? string(account, "last_login_time") : "");
        user.addProperty("mobile", string(account, "mobile") != null ? string(account, "mobile") : "");
        user.addProperty("total_logins", account.get("total_logins").getAsInt());
        user.addProperty("timezone", string(account, "timezone") != null ? string(account, "timezone") : "America/Toronto");
        user.addProperty("url", "/users/" + id(account));
        user.addProperty("class_type", "User");
        user.addProperty("status", "active");
        user.addProperty("type", "user");
        user.addProperty("time_created", string(account, "time_created"));
        user.addProperty("time_modified", string(account, "time_modified") != null ? string(account, "time_modified") : string(account, "time_created"));
        user.addProperty("first_name", first);
        user.addProperty("last_name", last);
        for (String key : new String[]{"company", "street_address1", "street_address2", "city", "state", "postal_zip", "country"}) {
            user.addProperty(key, string(account, key) != null ? string(account, key) : "");
        }
        user.addProperty("preferred_language", string(account, "preferred_language") != null ? string(account, "preferred_language") : "en");
        user.addProperty("profile_type", string(account, "profile_type"));
        return user;
    }

    // ------------------------------------------------------------------ device app installations

    private static final String[] INSTALLATION_FIELDS = {"aii", "osi", "app_version", "device_model", "device_os", "device_os_version", "device_time"};

    private JsonObject registerInstallation(JsonObject in) {
        client(in);
        String aii = required(in, "aii");
        JsonObject installation = null;
        for (JsonObject known : installations.values()) {
            if (aii.equals(string(known, "aii"))) {
                installation = known;
            }
        }
        if (installation == null) {
            installation = new JsonObject();
            installation.addProperty("uuid", "daiu-" + UUID.randomUUID());
            installation.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            installations.put(id(installation), installation);
        }
        copyFields(in, installation);
        return installation;
    }

    /**
     * The API server's form names the installation by its DAIU token; the account adapter's by the
     * user's token and the installation identifier (aii), registering it for the user if needed.
     */
    private JsonObject updateInstallation(JsonObject in) {
        String daiuToken = string(in, "device_app_installation_token");
        JsonObject installation = null;
        if (daiuToken != null) {
            for (JsonObject known : installations.values()) {
                if (daiuToken.equals(string(known, "token"))) {
                    installation = known;
                }
            }
            if (installation == null) {
                throw new ApiError(404, PARAMETERS_INVALID, "Unknown device app installation");
            }
            if (string(in, "oauth_token") != null) {
                installation.addProperty("account", id(auth(in)));
            }
        } else {
            JsonObject account = auth(in);
            String aii = required(in, "aii");
            for (JsonObject known : installations.values()) {
                if (aii.equals(string(known, "aii"))) {
                    installation = known;
                }
            }
            if (installation == null) {
                installation = new JsonObject();
                installation.addProperty("uuid", "daiu-" + UUID.randomUUID());
                installation.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                installations.put(id(installation), installation);
            }
            installation.addProperty("account", id(account));
        }
        copyFields(in, installation);
        return installation;
    }

    private static void copyFields(JsonObject in, JsonObject installation) {
        for (String key : INSTALLATION_FIELDS) {
            if (string(in, key) != null) {
                installation.addProperty(key, string(in, key));
            }
        }
    }

    private static JsonObject installationJson(JsonObject installation) {
        JsonObject json = new JsonObject();
        json.addProperty("uuid", id(installation));
        json.addProperty("token", string(installation, "token"));
        return json;
    }

    // ------------------------------------------------------------------ venues, events, products

    private JsonObject venue(String uuid) {
        JsonObject venue = venues.get(uuid);
        if (venue == null) {
            throw new ApiError(404, PARAMETERS_INVALID, "No venue " + uuid);
        }
        return venue;
    }

    private JsonObject product(String uuid) {
        JsonObject product = products.get(uuid);
        if (product == null) {
            throw new ApiError(404, PARAMETERS_INVALID, "No product " + uuid);
        }
        return product;
    }

    private JsonArray venuesJson() {
        JsonArray array = new JsonArray();
        for (JsonObject venue : venues.values()) {
            JsonObject json = new JsonObject();
            for (String key : new String[]{"uuid", "name", "display_name", "stop_id"}) {
                json.add(key, venue.get(key));
            }
            array.add(json);
        }
        return array;
    }

    private JsonArray eventsJson() {
        JsonArray array = new JsonArray();
        for (JsonObject event : events.values()) {
            array.add(eventJson(event));
        }
        return array;
    }

    private JsonObject eventJson(JsonObject event) {
        JsonObject json = new JsonObject();
        json.add("uuid", event.get("uuid"));
        json.add("name", event.get("name"));
        json.add("short_name", event.get("short_name"));
        json.add("venue_name", venues.get(event.get("origin").getAsString()).get("name"));
        return json;
    }

    /**
     * The products of the origin (and destination), or of the event; null takes any.
     */
    private JsonArray productsJson(JsonObject origin, JsonObject destination, String eventUuid) {
        JsonArray array = new JsonArray();
        for (JsonObject product : products.values()) {
            JsonObject event = events.get(product.get("event").getAsString());
            if ((origin == null || id(origin).equals(event.get("origin").getAsString()))
                    && (destination == null || id(destination).equals(event.get("destination").getAsString()))
                    && (eventUuid == null || eventUuid.equals(id(event)))) {
                array.add(productJson(product));
            }
        }
        return array;
    }

    private JsonObject productJson(JsonObject product) {
        JsonObject event = events.get(product.get("event").getAsString());
        JsonObject json = new JsonObject();
        for (String key : new String[]{"uuid", "label_name", "french_parent_label_name", "sub_type_name", "sale_price"}) {
            json.add(key, product.get(key));
        }
        json.add("alert_message", JsonNull.INSTANCE);
        JsonObject productEvent = new JsonObject();
        productEvent.add("event_uuid", event.get("uuid"));
        productEvent.add("event_name", event.get("name"));
        JsonArray productEvents = new JsonArray();
        productEvents.add(productEvent);
        json.add("product_events", productEvents);
        json.add("attributes", attributes(event));
        return json;
    }

    private JsonObject attributes(JsonObject event) {
        JsonObject attributes = new JsonObject();
        attributes.add("origin_name", venues.get(event.get("origin").getAsString()).get("name"));
        attributes.add("destination_name", venues.get(event.get("destination").getAsString()).get("name"));
        return attributes;
    }

    // ------------------------------------------------------------------ payment methods

    private JsonObject paymentMethods(JsonObject account) {
        JsonArray cardArray = new JsonArray();
        for (JsonObject card : cards.values()) {
            if (id(account).equals(string(card, "account"))) {
                cardArray.add(cardJson(card));
            }
        }
        JsonArray payPalArray = new JsonArray();
        for (JsonObject payPal : payPalAccounts.values()) {
            if (id(account).equals(string(payPal, "account"))) {
                payPalArray.add(payPalJson(payPal));
            }
        }
        JsonObject data = data("cards", cardArray);
        data.add("braintree_paypal_payment_methods", payPalArray);
        return data;
    }

    private static JsonObject cardJson(JsonObject card) {
        JsonObject json = card.deepCopy();
        json.remove("account");
        return json;
    }

    private static JsonObject payPalJson(JsonObject payPal) {
        JsonObject json = payPal.deepCopy();
        json.remove("account");
        return json;
    }

    /**
     * Checks the number (Luhn), expiry and CVV; only the type and last four digits are kept.
     */
    private JsonObject addCard(JsonObject in) {
        JsonObject account = auth(in);
        String number = required(in, "number").replaceAll("[^0-9]", "");
        if (number.length() < 12 || number.length() > 19 || !luhn(number)) {
            throw new ApiError(400, PARAMETERS_INVALID, "InvalidCardNumber: the card number is not valid.");
        }
        int month = integer(in, "expiration_month");
        int year = integer(in, "expiration_year");
        Calendar now = new GregorianCalendar();
        if (month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
            throw new ApiError(400, PARAMETERS_INVALID, "CardExpired: the expiration date is not valid.");
        }
        // The CVV is checked only for three or four digits. A real card processor also matches it
        // against the card with its issuer.
        if (!required(in, "cvv").matches("[0-9]{3,4}")) {
            throw new ApiError(400, PARAMETERS_INVALID, "InvalidCvv: the security code is not valid.");
        }
        required(in, "postal_code");
        JsonObject card = new JsonObject();
        card.addProperty("uuid", "card-" + UUID.randomUUID());
        card.addProperty("account", id(account));
        card.addProperty("type_name", cardType(number));
        card.addProperty("last_four", number.substring(number.length() - 4));
        String nickname = string(in, "nickname");
        card.addProperty("nickname", nickname == null || nickname.trim().isEmpty() ? null : nickname.trim());
        card.addProperty("cvv_required", false);
        cards.put(id(card), card);
        return card;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    private static String cardType(String number) {
        if (number.startsWith("4")) {
            return "Visa";
        } else if (number.matches("^(5[1-5]|2[2-7]).*")) {
            return "MasterCard";
        } else if (number.matches("^3[47].*")) {
            return "American Express";
        } else if (number.matches("^(6011|65).*")) {
            return "Discover";
        }
        return "Card";
    }

    private JsonObject addPayPal(JsonObject in) {
        JsonObject account = auth(in);
        // The nonce only has to be present. Braintree itself accepts only a nonce that it issued
        // and that has not been used.
        required(in, "braintree_payment_method_nonce");
        boolean first = true;
        for (JsonObject payPal : payPalAccounts.values()) {
            first &= !id(account).equals(string(payPal, "account"));
        }
        JsonObject payPal = new JsonObject();
        payPal.addProperty("email", string(account, "email"));
        payPal.addProperty("token", "paypal-" + UUID.randomUUID());
        payPal.addProperty("default", first);
        payPal.addProperty("account", id(account));
        payPalAccounts.put(string(payPal, "token"), payPal);
        return payPal;
    }

    private static void deleteOwned(Map<String, JsonObject> map, JsonObject account, String key, String what) {
        JsonObject owned = map.get(key);
        if (owned == null || !id(account).equals(string(owned, "account"))) {
            throw new ApiError(404, PARAMETERS_INVALID, "No " + what + " " + key);
        }
        map.remove(key);
    }

    // ------------------------------------------------------------------ orders and receipts

    /**
     * Checks the items and payments, charges the payments (declined unless paid) and issues one
     * pass per ticket. A trace number already placed gives the first answer again.
     */
    private JsonObject placeOrder(JsonObject in) {
        JsonObject account = auth(in);
        String traceNumber = required(in, "trace_number");
        for (JsonObject order : orders) {
            if (id(account).equals(string(order, "account")) && traceNumber.equals(string(order, "trace_number"))) {
                return orderAnswer(order);
            }
        }
        JsonArray items = in.has("items") && in.get("items").isJsonArray() ? in.getAsJsonArray("items") : new JsonArray();
        JsonArray payments = in.has("payments") && in.get("payments").isJsonArray() ? in.getAsJsonArray("payments") : new JsonArray();
        if (items.size() == 0 || payments.size() == 0) {
            throw new ApiError(400, ORDER_NOT_VALID, "The submitted order is not valid for processing.");
        }
        int total = 0;
        JsonArray orderItems = new JsonArray();
        List<JsonObject> tickets = new ArrayList<>();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = product(required(item, "product_uuid"));
            int quantity = integer(item, "quantity");
            if (quantity < 1) {
                throw new ApiError(400, ORDER_NOT_VALID, "The submitted order is not valid for processing.");
            }
            for (int i = 0; i < quantity; i++) {
                JsonObject orderItem = new JsonObject();
                orderItem.add("product", productJson(product));
                orderItem.add("original_price", product.get("sale_price"));
                orderItem.addProperty("discount", 0);
                orderItems.add(orderItem);
                tickets.add(product);
                total += product.get("sale_price").getAsInt();
            }
        }
        int paidTotal = 0;
        JsonArray receiptPayments = new JsonArray();
        for (JsonElement element : payments) {
            JsonObject payment = element.getAsJsonObject();
            JsonObject receiptPayment = new JsonObject();
            if ("paypal".equals(string(payment, "type"))) {
                boolean hasPayPal = false;
                for (JsonObject payPal : payPalAccounts.values()) {
                    hasPayPal |= id(account).equals(string(payPal, "account"));
                }
                if (!hasPayPal) {
                    throw new ApiError(400, PARAMETERS_INVALID, "No PayPal account is saved.");
                }
                receiptPayment.add("card_uuid", JsonNull.INSTANCE);
                receiptPayment.addProperty("card_type", "PAYPAL");
                receiptPayment.addProperty("card_last_four", "");
            } else {
                JsonObject card = cards.get(required(payment, "card_uuid"));
                if (card == null || !id(account).equals(string(card, "account"))) {
                    throw new ApiError(404, PARAMETERS_INVALID, "No card " + string(payment, "card_uuid"));
                }
                if (card.get("cvv_required").getAsBoolean() && (string(payment, "cvv") == null || !string(payment, "cvv").matches("[0-9]{3,4}"))) {
                    throw new ApiError(400, CARD_CVV_REQUIRED, "Card requires CVV entry at each time of purchase.");
                }
                receiptPayment.add("card_uuid", card.get("uuid"));
                receiptPayment.add("card_type", card.get("type_name"));
                receiptPayment.add("card_last_four", card.get("last_four"));
            }
            int amount = integer(payment, "amount");
            receiptPayment.addProperty("amount", amount);
            receiptPayments.add(receiptPayment);
            paidTotal += amount;
        }
        if (paidTotal != total) {
            throw new ApiError(400, ORDER_NOT_VALID, "The payments (" + paidTotal + ") do not cover the order (" + total + ").");
        }
        JsonObject receipt = new JsonObject();
        receipt.addProperty("uuid", "order-" + UUID.randomUUID());
        receipt.addProperty("time_purchased", format(new GregorianCalendar()));
        receipt.addProperty("total", total);
        receipt.addProperty("original_total", total);
        receipt.addProperty("total_order_discount", 0);
        receipt.add("order_items", orderItems);
        receipt.add("payments", receiptPayments);
        if (!bool(in, "process", true)) {
            JsonObject data = data("order", receipt);
            data.add("passes", new JsonArray());
            return data;
        }
        if (!paid) {
            throw new ApiError(402, PAYMENT_DECLINED, "PaymentDeclined: the payment was not approved.");
        }
        receipt.addProperty("reference_number", "UP-" + (orderNumber++));
        receipt.addProperty("account", id(account));
        receipt.addProperty("trace_number", traceNumber);
        JsonArray passUuids = new JsonArray();
        if (bool(in, "fulfill_digital_passes", true)) {
            String device = bool(in, "save_to_device", false) ? string(in, "device_app_installation_uuid") : null;
            for (JsonObject product : tickets) {
                JsonObject pass = issuePass(product, account, device, new GregorianCalendar());
                passes.put(id(pass), pass);
                passUuids.add(pass.get("uuid"));
            }
        }
        receipt.add("pass_uuids", passUuids);
        orders.add(receipt);
        return orderAnswer(receipt);
    }

    private JsonObject orderAnswer(JsonObject receipt) {
        List<JsonObject> issued = new ArrayList<>();
        for (JsonElement uuid : receipt.getAsJsonArray("pass_uuids")) {
            issued.add(passes.get(uuid.getAsString()));
        }
        JsonObject data = data("order", receiptJson(receipt));
        data.add("passes", passesJson(issued));
        return data;
    }

    private static JsonObject receiptJson(JsonObject receipt) {
        JsonObject json = receipt.deepCopy();
        json.remove("account");
        json.remove("trace_number");
        json.remove("pass_uuids");
        return json;
    }

    /**
     * One page (from 1) of the user's orders, newest first; page_count counts the pages after it.
     */
    private JsonObject receipts(JsonObject in) {
        JsonObject account = auth(in);
        int page = string(in, "page") != null ? Math.max(1, integer(in, "page")) : 1;
        int perPage = string(in, "per_page") != null ? Math.max(1, integer(in, "per_page")) : 10;
        List<JsonObject> own = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (id(account).equals(string(orders.get(i), "account"))) {
                own.add(orders.get(i));
            }
        }
        JsonArray array = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(own.size(), page * perPage); i++) {
            array.add(receiptJson(own.get(i)));
        }
        int pages = (own.size() + perPage - 1) / perPage;
        JsonObject pagination = new JsonObject();
        pagination.addProperty("page", page);
        pagination.addProperty("per_page", perPage);
        pagination.addProperty("page_count", Math.max(0, pages - page));
        pagination.addProperty("total_count", own.size());
        JsonObject data = data("orders", array);
        data.add("pagination", pagination);
        return data;
    }

    // ------------------------------------------------------------------ passes and uses

    private JsonObject issuePass(JsonObject product, JsonObject account, String deviceUuid, Calendar now) {
        JsonObject event = events.get(product.get("event").getAsString());
        JsonObject pass = new JsonObject();
        pass.addProperty("uuid", "pass-" + UUID.randomUUID());
        pass.add("label_name", product.get("label_name"));
        pass.add("french_parent_label_name", product.get("french_parent_label_name"));
        pass.addProperty("allowed_uses", product.has("allowed_uses") ? product.get("allowed_uses").getAsInt() : 1);
        Calendar expiration = (Calendar) now.clone();
        expiration.add(Calendar.DAY_OF_MONTH, product.has("valid_days") ? product.get("valid_days").getAsInt() : 30);
        pass.addProperty("expiration", format(expiration));
        JsonObject passEvent = new JsonObject();
        passEvent.addProperty("uuid", "pass-event-" + UUID.randomUUID());
        passEvent.addProperty("weight", 1);
        passEvent.add("event", eventJson(event));
        JsonObject durationRule = new JsonObject();
        durationRule.addProperty("duration_seconds", (product.has("use_minutes") ? product.get("use_minutes").getAsInt() : 120) * 60);
        passEvent.add("duration_rule", durationRule);
        JsonArray passEvents = new JsonArray();
        passEvents.add(passEvent);
        pass.add("pass_events", passEvents);
        pass.add("attributes", attributes(event));
        pass.add("activation_restrictions", new JsonArray());
        pass.add("required_enabler_types", new JsonArray());
        JsonObject installation = deviceUuid == null ? null : installations.get(deviceUuid);
        pass.addProperty("device_app_installation_uuid", deviceUuid);
        pass.addProperty("device_nickname", installation != null ? string(installation, "device_model") : null);
        pass.add("pass_uses", new JsonArray());
        pass.addProperty("account", id(account));
        return pass;
    }

    private List<JsonObject> userPasses(JsonObject account) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject pass : passes.values()) {
            if (id(account).equals(string(pass, "account"))) {
                own.add(pass);
            }
        }
        return own;
    }

    private static JsonArray passesJson(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject pass : list) {
            JsonObject json = pass.deepCopy();
            json.remove("account");
            array.add(json);
        }
        return array;
    }

    private JsonObject ownPass(JsonObject account, String uuid) {
        JsonObject pass = passes.get(uuid);
        if (pass == null || !id(account).equals(string(pass, "account"))) {
            throw new ApiError(404, PASS_NOT_FOUND, "The selected pass(es) could not be found.");
        }
        return pass;
    }

    /**
     * Keeps the pass on the given device app installation (destination "device") or in the cloud.
     */
    private List<JsonObject> movePass(JsonObject in, String uuid) {
        JsonObject pass = ownPass(auth(in), uuid);
        String device = "device".equals(string(in, "destination")) ? required(in, "device_app_installation_uuid") : null;
        if (device != null && !installations.containsKey(device)) {
            throw new ApiError(404, PARAMETERS_INVALID, "No device app installation " + device);
        }
        pass.addProperty("device_app_installation_uuid", device);
        pass.addProperty("device_nickname", device != null ? string(installations.get(device), "device_model") : null);
        List<JsonObject> moved = new ArrayList<>();
        moved.add(pass);
        return moved;
    }

    private static void checkUsable(JsonObject pass, Calendar time) {
        if (string(pass, "expiration") != null && !time.before(parse(string(pass, "expiration")))) {
            throw new ApiError(400, PASS_EXPIRED, "A pass was expired.");
        }
        if (pass.get("allowed_uses").getAsInt() == 0) {
            throw new ApiError(400, PASS_USES_GONE, "There were not any remaining uses available for a pass.");
        }
    }

    /**
     * Records one use: one use fewer (unless unlimited) and a use window as long as the event's
     * duration rule.
     */
    private static void recordUse(JsonObject pass, Calendar time, String eventUuid, String lat, String lon) {
        int allowed = pass.get("allowed_uses").getAsInt();
        if (allowed > 0) {
            pass.addProperty("allowed_uses", allowed - 1);
        }
        JsonObject passEvent = pass.getAsJsonArray("pass_events").get(0).getAsJsonObject();
        for (JsonElement element : pass.getAsJsonArray("pass_events")) {
            if (element.getAsJsonObject().getAsJsonObject("event").get("uuid").getAsString().equals(eventUuid)) {
                passEvent = element.getAsJsonObject();
            }
        }
        Calendar end = (Calendar) time.clone();
        end.add(Calendar.SECOND, passEvent.getAsJsonObject("duration_rule").get("duration_seconds").getAsInt());
        JsonObject use = new JsonObject();
        use.addProperty("time_used", format(time));
        use.addProperty("use_end", format(end));
        use.add("event_uuid", passEvent.getAsJsonObject("event").get("uuid"));
        use.addProperty("lat", lat);
        use.addProperty("lon", lon);
        pass.getAsJsonArray("pass_uses").add(use);
    }

    private List<JsonObject> useSingle(JsonObject in, String uuid) {
        JsonObject pass = ownPass(auth(in), uuid);
        Calendar now = new GregorianCalendar();
        checkUsable(pass, now);
        recordUse(pass, now, null, string(in, "lat"), string(in, "lon"));
        List<JsonObject> used = new ArrayList<>();
        used.add(pass);
        return used;
    }

    /**
     * All the passes are used together, or none when one of them can't be.
     */
    private List<JsonObject> useMulti(JsonObject in) {
        JsonObject account = auth(in);
        if (!in.has("pass_uuids") || !in.get("pass_uuids").isJsonArray() || in.getAsJsonArray("pass_uuids").size() == 0) {
            throw new ApiError(400, PASS_NOT_FOUND, "No pass was specified. Please select a pass and try again.");
        }
        Calendar now = new GregorianCalendar();
        List<JsonObject> used = new ArrayList<>();
        for (JsonElement uuid : in.getAsJsonArray("pass_uuids")) {
            JsonObject pass = ownPass(account, uuid.getAsString());
            checkUsable(pass, now);
            used.add(pass);
        }
        for (JsonObject pass : used) {
            recordUse(pass, now, null, string(in, "lat"), string(in, "lon"));
        }
        return used;
    }

    /**
     * Uses made offline, each with the token it was made with and its own time. Uses that can't be
     * taken (unknown token or pass, no use left) are listed as rejected; the rest are recorded.
     */
    private JsonObject useBatch(JsonObject in) {
        JsonArray accepted = new JsonArray();
        JsonArray rejected = new JsonArray();
        JsonArray uses = in.has("pass_uses") && in.get("pass_uses").isJsonArray() ? in.getAsJsonArray("pass_uses") : new JsonArray();
        for (JsonElement element : uses) {
            JsonObject use = element.getAsJsonObject();
            try {
                JsonObject pass = ownPass(auth(use), required(use, "pass_uuid"));
                Calendar time = parse(string(use, "time_used"));
                if (pass.get("allowed_uses").getAsInt() == 0) {
                    throw new ApiError(400, PASS_USES_GONE, "There were not any remaining uses available for a pass.");
                }
                recordUse(pass, time, string(use, "event_uuid"), string(use, "lat"), string(use, "lon"));
                accepted.add(pass.get("uuid"));
            } catch (ApiError e) {
                JsonObject reject = new JsonObject();
                reject.add("pass_uuid", use.get("pass_uuid"));
                reject.addProperty("code", e.code);
                reject.addProperty("message", e.getMessage());
                rejected.add(reject);
            }
        }
        JsonObject data = data("accepted", accepted);
        data.add("rejected", rejected);
        return data;
    }

    // ------------------------------------------------------------------ notifications, photos

    /**
     * Read status is kept per user, or per client for signed-out readers.
     */
    private String readerOf(JsonObject in) {
        JsonObject account = clientOrUser(in);
        return account != null ? id(account) : "client:" + string(in, "client_id");
    }

    private JsonArray notificationsJson(String reader) {
        Set<String> read = readNotifications.get(reader);
        JsonArray array = new JsonArray();
        for (JsonObject notification : notifications) {
            JsonObject json = notification.deepCopy();
            json.addProperty("read", read != null && read.contains(notification.get("id").getAsString()));
            array.add(json);
        }
        return array;
    }

    private JsonObject markRead(JsonObject in, String notificationId) {
        String reader = readerOf(in);
        for (JsonObject notification : notifications) {
            if (notification.get("id").getAsString().equals(notificationId)) {
                Set<String> read = readNotifications.get(reader);
                if (read == null) {
                    read = new HashSet<>();
                    readNotifications.put(reader, read);
                }
                if (bool(in, "read", true)) {
                    read.add(notificationId);
                } else {
                    read.remove(notificationId);
                }
                JsonObject json = notification.deepCopy();
                json.addProperty("read", read.contains(notificationId));
                return json;
            }
        }
        throw new ApiError(404, PARAMETERS_INVALID, "No notification " + notificationId);
    }

    /**
     * A new photo waits for review ("pending").
     */
    private JsonObject uploadPhoto(JsonObject in) {
        JsonObject account = auth(in);
        String data = required(in, "data");
        if (!data.matches("[A-Za-z0-9+/=\\s]+")) {
            throw new ApiError(400, PARAMETERS_INVALID, "The photo is not Base64 data.");
        }
        JsonObject photo = new JsonObject();
        photo.addProperty("uuid", "photo-" + UUID.randomUUID());
        photo.addProperty("status", "pending");
        photo.addProperty("data", data);
        userPhotos.put(id(account), photo);
        return photo;
    }

    // ------------------------------------------------------------------ OAuth login page

    /**
     * GET shows the sign-in form; POST signs in with email and password, or with a Facebook or
     * Google token (service, service_access_token), and redirects to the redirect URI with the
     * token in the fragment.
     */
    private void authorize(Call call) throws IOException {
        JsonObject in = call.in;
        // Every failed check, a wrong response_type included, gets a 400 page here. OAuth 2.0
        // keeps the error page only for an unknown client or a bad redirect URI; other errors go
        // back to the redirect URI with an error in the fragment.
        if (!clients.contains(string(in, "client_id")) || !"token".equals(string(in, "response_type")) || string(in, "redirect_uri") == null) {
            page(call.exchange, 400, "Sign in", "<p>Unknown client or request.</p>");
            return;
        }
        String message = "";
        if (call.method.equals("POST")) {
            JsonObject account = null;
            String service = string(in, "service");
            if (service != null) {
                account = socialAccount(service.equals("googleplus") ? "google" : service,
                        string(in, "service_access_token") != null ? string(in, "service_access_token") : "");
            } else if (string(in, "username") != null) {
                account = accountByEmail(string(in, "username").trim());
                if (account != null && !String.valueOf(string(in, "password")).equals(string(account, "password"))) {
                    account = null;
                }
            }
            if (account != null) {
                String location = string(in, "redirect_uri") + "#access_token=" + newToken(account) + "&token_type=bearer"
                        + (string(in, "state") != null ? "&state=" + URLEncoder.encode(string(in, "state"), "UTF-8") : "");
                call.exchange.getResponseHeaders().set("Location", location);
                send(call.exchange, 302, new byte[0]);
                return;
            }
            message = "<p class=\"error\">The email or password is incorrect.</p>";
        }
        String query = call.exchange.getRequestURI().getRawQuery();
        page(call.exchange, 200, "Sign in", message
                + "<form method=\"post\" action=\"?" + escape(query == null ? "" : query) + "\">"
                + "<label>Email <input id=\"login_username\" name=\"username\" type=\"email\"></label>"
                + "<label>Password <input name=\"password\" type=\"password\"></label>"
                + "<button type=\"submit\">Sign in</button></form>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void page(HttpExchange exchange, int status, String title, String body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(exchange, status, ("<!DOCTYPE html><html><head><title>" + escape(title) + "</title></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ web pages

    /**
     * A web page the app opens: its heading and text, and on the notifications page the
     * notifications themselves.
     */
    private void webPage(HttpExchange exchange, String path) throws IOException {
        JsonObject page = pages.get(path);
        StringBuilder body = new StringBuilder("<h1>").append(escape(string(page, "title"))).append("</h1><p>")
                .append(escape(string(page, "text"))).append("</p>");
        for (JsonObject notification : path.equals("/notifications") ? notifications : new ArrayList<JsonObject>()) {
            body.append("<h2>").append(escape(string(notification, "title"))).append("</h2><p>")
                    .append(escape(string(notification, "body"))).append("</p>");
        }
        page(exchange, 200, string(page, "title"), body.toString());
    }

    // ------------------------------------------------------------------ GTFS

    private void gtfs(HttpExchange exchange) throws IOException {
        String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (since != null) {
            try {
                SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                if (http.parse(since).getTime() >= startedAt) {
                    send(exchange, 304, new byte[0]);
                    return;
                }
            } catch (ParseException e) {
                // an unreadable date asks for the whole feed
            }
        }
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        exchange.getResponseHeaders().set("Last-Modified", http.format(new Date(startedAt)));
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        send(exchange, 200, GtfsFeed.build(line, new ArrayList<>(venues.values()), new Date(startedAt)));
    }
}
