/*
 * Exercises the SDK's request classes against a TicketingServer started fresh for each test. setUp
 * points the SDK at that server and signs out, and most tests then sign in through login(). Each
 * request's callback fills an AtomicReference, and await runs the main looper until that reference
 * is set. Server state, such as the paid flag, decides whether an order is declined or placed.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.os.Looper;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;
import co.tallato.sdk.authentication.model.Response;
import co.tallato.sdk.authentication.network.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.upexpress.TicketingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's own requests against the ticketing stand-in (stubs.upexpress.TicketingServer) on a free
 * local port.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkRequestsTest {

    private TicketingServer server;
    private String api;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 leaves the choice of port to the system, and getPort reads it back so every URL
        // below targets this server.
        server = new TicketingServer(0).start();
        String base = "http://localhost:" + server.getPort();
        api = base + "/api/";
        // Sets the API, account and OAuth callback URLs before any request runs, and isInitialized
        // is checked right after.
        TallatoSDK.setupEnvironment("Union Pearson Express", "upexpress-android", api, base + "/account/", base + "/oauth2/callback", true);
        // Every request takes an Activity, and this Robolectric activity, taken through its setup
        // lifecycle, serves that role for the whole test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(TallatoSDK.isInitialized());
        // The SDK's singletons outlive Robolectric's application, and with them the last test's token.
        TallatoSDK.logout(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginAndUserInfo() {
        login();
        // The email is read straight after login, so doLogin must already have stored the user;
        // the request below fetches the user again from the server.
        assertEquals("rider@example.com", TallatoSDK.SDKUtility.getUserInfo().getEmail());

        final AtomicReference<User> user = new AtomicReference<>();
        new GetUserInfoRequest(activity, new GetUserInfoRequest.GetUserInfoRequestListener() {
            public void onGetUserInfoRequestSuccess(User userInfo) { user.set(userInfo); }
            // An error throws inside the callback, so a failed request fails the test instead of
            // only leaving the reference empty.
            public void onGetUserInfoRequestError(BMErrors errors) { throw new AssertionError(errors.toString()); }
        }, null).execute();
        assertEquals("Riley Rider", await(user).getFullName());
    }

    @Test
    public void productList() {
        // The count, price and destination asserted below all come from the server's product data
        // for these two venues.
        List<Product> products = products("venue-union", "venue-pearson");
        assertEquals(2, products.size());
        assertEquals(1235, products.get(0).getSalePrice());
        assertEquals("Pearson", products.get(0).getAttributes().get("destination_name"));
    }

    @Test
    public void orderDeclinedUntilPaid() {
        login();
        Card card = cards().get(1);
        Order order = new Order(true, true);
        // Orders two of the first product, to be paid with the second saved card.
        order.setQuantityForProduct(2, products("venue-union", "venue-pearson").get(0));

        final AtomicReference<Object> declined = new AtomicReference<>();
        // The server starts unpaid, so this attempt must reach the error callback with the
        // asserted code. One listener stores either outcome in one reference, hence the casts.
        new ProcessOrderRequest(activity, orderListener(declined), null, order, card, null, false).execute();
        assertEquals(24010, ((BMErrors) await(declined)).getErrors().get(0).getCode());

        // After setPaid(true) the same order must come back as two passes, matching the quantity
        // of two.
        server.setPaid(true);
        final AtomicReference<Object> placed = new AtomicReference<>();
        new ProcessOrderRequest(activity, orderListener(placed), null, order, card, null, false).execute();
        assertEquals(2, ((Passes) await(placed)).getPasses().size());
    }

    @Test
    public void passListAndUse() throws Exception {
        login();
        final AtomicReference<Passes> passes = new AtomicReference<>();
        new GetPassesRequest(activity, new GetPassesRequest.GetPassesRequestListener() {
            public void onGetPassesRequestSuccess(Passes result) { passes.set(result); }
            // Locally stored passes are ignored; only the server's answer sets the reference.
            public void onGetPassesRequestLocalPasses(ArrayList<Pass> localPasses) { }
            public void onGetPassesRequestError(BMErrors errors) { throw new AssertionError(errors.toString()); }
        }, null).execute();
        Pass pass = await(passes).getPasses().get(0);
        assertEquals(Pass.USABLE, pass.getStatus());

        // The use is posted directly through post(), and the first pass in the answer must have
        // moved from USABLE to USING.
        JsonResponse used = post(api + "/passes/" + pass.getUuid() + "/uses", useBody());
        assertEquals(0, used.getErrors().length());
        assertEquals(Pass.USING, Pass.createListFromJson(used).get(0).getStatus());
    }

    @Test
    public void cardAddAndDelete() throws Exception {
        login();
        // The token travels in the body here. The new card's uuid is read from data.card.uuid for
        // the delete, and the card count goes to 3 and back to 2.
        JSONObject body = new JSONObject().put("oauth_token", TallatoSDK.SDKUtility.getAuthToken()).put("number", "4111111111111111")
                .put("expiration_month", "12").put("expiration_year", "2099").put("cvv", "123").put("postal_code", "M5J 1E6").put("nickname", "Travel");
        String uuid = post(api + "/cards", body).getData().getJSONObject("card").getString("uuid");
        assertEquals(3, cards().size());

        final AtomicReference<JsonResponse> deleted = new AtomicReference<>();
        // The delete carries the token as a query parameter because it has no body.
        new JsonRestRequest(activity, null, listener(deleted), false)
                .delete(api + "/cards/" + uuid + "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken());
        assertEquals(0, await(deleted).getErrors().length());
        assertEquals(2, cards().size());
    }

    @Test
    public void badTokenAndErrorAnswer() throws Exception {
        login();
        // Replaces the stored token with one the server does not know, so the user request must
        // end in the error callback with NOT_AUTHENTICATED.
        TallatoSDK.SDKUtility.setAuthToken(activity, "not-a-token");
        final AtomicReference<BMErrors> errors = new AtomicReference<>();
        new GetUserInfoRequest(activity, new GetUserInfoRequest.GetUserInfoRequestListener() {
            public void onGetUserInfoRequestSuccess(User userInfo) { throw new AssertionError("signed in with a bad token"); }
            public void onGetUserInfoRequestError(BMErrors result) { errors.set(result); }
        }, null).execute();
        assertEquals(TallatoSDK.ResponseCode.NOT_AUTHENTICATED, await(errors).getErrors().get(0).getCode());

        // Signs in again to get a valid token. pass-0001 is then used twice, and only the second
        // answer must carry PASS_USES_GONE.
        login();
        post(api + "/passes/pass-0001/uses", useBody());
        JsonResponse again = post(api + "/passes/pass-0001/uses", useBody());
        assertEquals(TallatoSDK.ResponseCode.PASS_USES_GONE, new BMErrors(again).getErrors().get(0).getCode());
    }

    /**
     * The sign-in chain of the app's AuthenticationPresenter: POST /users/login, then doLogin.
     */
    private static void login() {
        Map<String, String> params = new HashMap<>();
        params.put("email", "rider@example.com");
        params.put("password", "Secret123");
        params.put("login_type", "metrolinx");
        params.put("client_id", TallatoSDK.SDKUtility.getClientId());
        // Posts the credentials for an OAuth token, turns error answers into errors through
        // errorTransformer, then passes the token to doLogin. toBlocking().single() waits on this
        // thread for the one Response.
        Response response = RestClient.get(false).getOAuthToken(params).compose(RestClient.errorTransformer())
                .flatMap(r -> TallatoSDK.doLogin(r.getData().getOauthToken())).toBlocking().single();
        assertNotNull(response.getData().getUser());
    }

    private List<Product> products(String origin, String destination) {
        final List<Product> products = new ArrayList<>();
        // onCompleted sets done, so await has a non-null value to wait on even if no product
        // arrives.
        final AtomicReference<Boolean> done = new AtomicReference<>();
        GetProductObservable request = new GetProductObservable();
        request.setUpProductsByVenues("en", origin, destination, new GetProductObservable.ProductObservableCallback() {
            public void onCompleted() { done.set(true); }
            public void onNext(Product product) { products.add(product); }
            public void onError(Throwable error) { throw new AssertionError(error); }
        });
        // onNext collects products as they arrive, and await returns once onCompleted has fired.
        request.execute();
        await(done);
        return products;
    }

    private ArrayList<Card> cards() {
        final AtomicReference<ArrayList<Card>> cards = new AtomicReference<>();
        new GetCardsRequest(activity, new GetCardsRequest.GetCardsRequestListener() {
            public void onGetCardsRequestSuccess(ArrayList<Card> result) { cards.set(result); }
            public void onGetCardsRequestError(BMErrors errors) { throw new AssertionError(errors.toString()); }
        }, null).execute();
        return await(cards);
    }

    /**
     * Success stores Passes and error stores BMErrors in the same reference, so callers cast to
     * the outcome they expect.
     */
    private static ProcessOrderRequest.ProcessOrderRequestListener orderListener(final AtomicReference<Object> result) {
        return new ProcessOrderRequest.ProcessOrderRequestListener() {
            public void onProcessOrderRequestSuccess(Passes passes) { result.set(passes); }
            public void onProcessOrderRequestError(BMErrors errors) { result.set(errors); }
        };
    }

    /**
     * The body UsePassesActivity sends.
     */
    private static JSONObject useBody() throws Exception {
        // The token is read at call time, so this must be called after login().
        return new JSONObject().put("oauth_token", TallatoSDK.SDKUtility.getAuthToken()).put("lat", "43.6453").put("lon", "-79.3806");
    }

    private JsonResponse post(String url, JSONObject body) {
        AtomicReference<JsonResponse> response = new AtomicReference<>();
        // Successful and erroneous answers both land in the reference, so callers must check
        // getErrors themselves.
        new JsonRestRequest(activity, null, listener(response), false).post(url, body);
        return await(response);
    }

    private static JsonRestRequestListener listener(final AtomicReference<JsonResponse> response) {
        return new JsonRestRequestListener() {
            public void onSuccessfulResponse(JsonResponse result) { response.set(result); }
            public void onErroneousResponse(JsonResponse result) { response.set(result); }
        };
    }

    /**
     * Runs the main looper until the answer is in (the SDK hands answers over on the main thread).
     */
    private static <T> T await(AtomicReference<T> result) {
        // Waits at most 20 seconds. Each pass runs the pending main-looper tasks, where the SDK
        // posts its callbacks, then sleeps 10 ms so background work can progress.
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A timeout fails here with a message instead of returning null to the caller.
        assertNotNull("no answer from the stand-in", result.get());
        return result.get();
    }
}
