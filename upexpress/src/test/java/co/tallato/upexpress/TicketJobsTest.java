/*
 * Drives a signed-in rider's ticket tasks through the app's own screens with Robolectric. The
 * tasks are buying and paying by card, activating passes, moving passes between cloud and device
 * storage, purchase history, payment cards, the PIN and the settings rows. Before each test,
 * signedIn starts the local test server, launches MainActivity into main and signs in. Helpers
 * chain into longer paths: payWithCard builds on fillCart and agreeToTerms, while openUseTickets
 * and activate drive the use-tickets screen. serverPasses and uses read the server's JSON to check
 * what the app sent, and network state is changed through Robolectric's ConnectivityManager
 * shadow.
 */
package co.tallato.upexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import co.tallato.MVP.View.settings.payment_methods.AddCard;
import co.tallato.MVP.View.settings.payment_methods.PaymentMethodsViewImpl;
import co.tallato.MVP.View.settings.pin.PinViewImpl;
import co.tallato.MVP.View.settings.purchase_history.ReceiptFragment;
import co.tallato.MVP.View.ticket_storage.TicketStorageViewImpl;
import co.tallato.MVP.View.use_tickets.UseTicketsNewImpl;
import co.tallato.MVP.View.use_tickets.rec_view.ActivateTicketsAdapter;
import co.tallato.MasterActivity;
import co.tallato.V3ActivityContainer;
import co.tallato.WebViewFragment;
import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterNew;
import co.tallato.sdk.Pass;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.UsePassesActivity;
import co.tallato.sdk.V3Screen;
import co.tallato.upexpress.MVP.View.buy_tickets.BuyTicketsScreenImpl;
import co.tallato.upexpress.MVP.View.confirm_purchase.ConfirmPurchaseScreenImpl;
import co.tallato.upexpress.MVP.View.settings.SettingsScreen;
import co.tallato.upexpress.MVP.View.settings.purchase_history.PurchaseHistoryScreen;
import co.tallato.upexpress.MVP.View.use_tickets.SelectTripsScreen;
import co.tallato.upexpress.MVP.View.use_tickets.UseTicketsScreen;


/**
 * The ticket jobs, each from the main screen of a signed-in rider through the app's own screens
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketJobsTest extends UserJobsTestBase {

    /**
     * Set by signedIn before each test and shared by every helper that opens screens, reads
     * strings for dialogs or starts activities.
     */
    private MainActivity main;

    /**
     * The order matters: the server runs before start so the app's first calls can reach it, and
     * signIn needs the activity that start returns.
     */
    @Before
    public void signedIn() throws Exception {
        startServer();
        main = start();
        signIn(main);
    }

    /**
     * The w360dp-h640dp size fixes the window that assertWhole measures rows and buttons against.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void buyTicketsAddsAProductToTheCartAndMinusTakesItOut() throws Exception {
        final BuyTicketsScreenImpl buy = fillCart();
        assertTrue(buy.getView().findViewById(R.id.btn_purchase_tickets).isShown());
        final ListView cart = (ListView) buy.getView().findViewById(R.id.lv_shopping_cart);
        waitFor("the cart's row", () -> cart.getChildCount() > 0);
        View row = cart.getChildAt(0);
        // The row's quantity, price and minus must each lie fully inside the window, with none
        // clipped at the screen's edge.
        assertWhole(row.findViewById(R.id.tv_quantity), row.findViewById(R.id.tv_price), row.findViewById(R.id.iv_minus));
        tap(row.findViewById(R.id.iv_minus));
        // The purchase button hides once the last product leaves the cart, and that is the
        // condition this wait checks.
        waitFor("an empty cart", () -> !buy.getView().findViewById(R.id.btn_purchase_tickets).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void confirmPurchaseIsDeclinedUnlessPaid() throws Exception {
        // Pays with card 0 and CVV 123. setPaid is not called in this test, so the failure dialog
        // must show and the confirmation screen must stay.
        payWithCard(0, "123");
        waitFor("the purchase-failed dialog", dialogShows(R.string.confirm_purchase_dialog_title_failure));
        shown(main, ConfirmPurchaseScreenImpl.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void confirmPurchaseWhenPaidGivesPasses() throws Exception {
        // In this test the server is set to paid before the purchase.
        server.setPaid(true);
        payWithCard(0, "123");
        acceptPurchaseComplete();
        waitFor("the trips of the passes", shownScreen(SelectTripsScreen.class));
        // The rider now holds passes on two trips: the drawer's use tickets lists them.
        select(main, R.id.nav_use_tickets);
        shown(main, SelectTripsScreen.class);
    }

    @Test
    public void confirmPurchaseWithShortCvvIsNotSent() throws Exception {
        server.setPaid(true);
        // Uses a two-digit CVV. After twenty rounds of awhile no success dialog may show and the
        // confirmation screen stays, so the short value led to no completed purchase.
        payWithCard(0, "12");
        for (int i = 0; i < 20; i++) {
            awhile();
        }
        assertFalse(dialogShows(R.string.confirm_purchase_dialog_title_success).call());
        shown(main, ConfirmPurchaseScreenImpl.class);
    }

    @Test
    public void useTicketsActivatesAPassAndShowsIt() throws Exception {
        // The rider lets the app use the location that activation sends.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Passing null picks the first trip whenever the trip list shows.
        Fragment use = openUseTickets(null);
        final RecyclerView available = (RecyclerView) use.getView().findViewById(R.id.availableTicketsRecView);
        waitFor("passes", itemsIn(available));
        // The click and the looper idle move the first pass into the activation cart before
        // Activate is touched.
        available.getChildAt(0).findViewById(R.id.llUseTicketItem).performClick();
        ShadowLooper.idleMainLooper();
        UsePassesActivity activation = activate(use);
        // The ticket shows full screen and the screen stays on.
        int shownOn = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masking with both flags and comparing the result to both checks that each flag is set,
        // whatever other flags the window carries.
        assertEquals(shownOn, activation.getWindow().getAttributes().flags & shownOn);

        // The active ticket tile on the home screen shows the ticket again, and still after the
        // phone is turned.
        RecyclerView tiles = firstList(shown(select(main, R.id.nav_home), Fragment.class).getView());
        waitFor("the tiles", itemsIn(tiles));
        tap(tiles.getChildAt(0));
        // The tile's click only records an intent for V3ActivityContainer, so the activity is
        // built from that intent here.
        ActivityController<V3ActivityContainer> display = Robolectric.buildActivity(V3ActivityContainer.class,
                shadowOf(main).getNextStartedActivity()).setup();
        assertNotNull(find(display.get().getWindow().getDecorView(), V3Screen.class));
        // Adding the land qualifier and passing the new configuration to the controller simulates
        // turning the phone. The ticket screen must still be found in the window afterwards.
        RuntimeEnvironment.setQualifiers("+land");
        display.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        ShadowLooper.idleMainLooper();
        assertNotNull(find(display.get().getWindow().getDecorView(), V3Screen.class));
    }

    @Test
    public void useTicketsActivatesOnlyThePassNotYetInUse() throws Exception {
        // Two passes of one trip.
        JsonObject data = standInData();
        // deepCopy leaves the first pass as it is, while the copy gets its own uuid and keeps the
        // same product and trip.
        JsonObject second = data.getAsJsonArray("passes").get(0).getAsJsonObject().deepCopy();
        second.addProperty("uuid", "pass-0002");
        data.getAsJsonArray("passes").add(second);
        signInAgainOn(data);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        // One pass is used first, then it and the other go to the cart together.
        for (int round = 1; round <= 2; round++) {
            Fragment use = openUseTickets(null);
            RecyclerView available = (RecyclerView) use.getView().findViewById(R.id.availableTicketsRecView);
            waitFor("passes", itemsIn(available));
            // Round 1 taps the first row once and activates that pass. Round 2 taps the first row
            // twice, because each tap moves that row into the cart and the next pass takes its
            // place, so both passes are queued. The final counts of one use each show that the
            // second activation added a use only to the pass that had none.
            for (int pass = 0; pass < round; pass++) {
                tap(available.getChildAt(0).findViewById(R.id.llUseTicketItem));
            }
            assertEquals(round, passesToActivate(use).size());
            activate(use);
        }
        assertEquals(1, uses("pass-0001"));
        assertEquals(1, uses("pass-0002"));
    }

    @Test
    public void aPassTakenOutOfTheCartGoesBackToTheRowOfItsOwnEvent() throws Exception {
        // A second pass like the first, of another event of the same trip.
        JsonObject data = standInData();
        // A copy of the first event with a new uuid and short name, a product for it, and a pass
        // of that product together give two passes of one trip on different events.
        JsonObject event = data.getAsJsonArray("events").get(0).getAsJsonObject().deepCopy();
        event.addProperty("uuid", "event-union-pearson-2");
        event.addProperty("short_name", "UN-PA-2");
        data.getAsJsonArray("events").add(event);
        JsonObject product = data.getAsJsonArray("products").get(0).getAsJsonObject().deepCopy();
        product.addProperty("uuid", "product-adult-union-pearson-2");
        product.addProperty("event", "event-union-pearson-2");
        data.getAsJsonArray("products").add(product);
        JsonObject second = data.getAsJsonArray("passes").get(0).getAsJsonObject().deepCopy();
        second.addProperty("uuid", "pass-0002");
        second.addProperty("product", "product-adult-union-pearson-2");
        data.getAsJsonArray("passes").add(second);
        signInAgainOn(data);

        Fragment use = openUseTickets(null);
        RecyclerView available = (RecyclerView) use.getView().findViewById(R.id.availableTicketsRecView);
        waitFor("passes", itemsIn(available));
        // There is one row per event. Tapping the first leaves 1 row, and tapping its cart row
        // empties the cart and brings the list back to 2.
        assertEquals(2, available.getAdapter().getItemCount());
        tap(available.getChildAt(0).findViewById(R.id.llUseTicketItem));
        assertEquals(1, available.getAdapter().getItemCount());
        RecyclerView cart = (RecyclerView) use.getView().findViewById(R.id.activationCartRecView);
        tap(cart.getChildAt(0).findViewById(R.id.llUseTicketItem));
        assertEquals(0, passesToActivate(use).size());
        assertEquals(2, available.getAdapter().getItemCount());
    }

    @Test
    public void anExpiredOrNotYetActivePassIsRefusedOffline() throws Exception {
        JsonObject expired = serverPasses().get(0).getAsJsonObject();
        Calendar yesterday = new GregorianCalendar();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Expiration is written in the yyyy-MM-dd HH:mm:ss Z form, with a numeric zone offset, set
        // exactly one day before now.
        expired.addProperty("expiration", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(yesterday.getTime()));
        // Passes of their own: a cached copy of a pass would stand in for the one handed over.
        expired.addProperty("uuid", "pass-expired");
        assertEquals(Pass.EXPIRED, pass(expired).getStatus());

        // Not active today: a restriction that holds for the whole of today's date.
        JsonObject notYetActive = serverPasses().get(0).getAsJsonObject();
        Calendar today = new GregorianCalendar();
        JsonObject restriction = new JsonObject();
        // Start and stop cutoffs both take today's year, month and day. Calendar.MONTH counts from
        // zero, so a March date stores 2 + 1 = 3.
        for (String part : new String[] {"year", "month", "day"}) {
            int value = part.equals("year") ? today.get(Calendar.YEAR)
                    : part.equals("month") ? today.get(Calendar.MONTH) + 1 : today.get(Calendar.DAY_OF_MONTH);
            restriction.addProperty("start_cutoff_" + part, String.valueOf(value));
            restriction.addProperty("stop_cutoff_" + part, String.valueOf(value));
        }
        // The cutoff zone is this device's own zone, so the restricted day is the same date the
        // calendar above read.
        restriction.addProperty("cutoff_timezone", today.getTimeZone().getID());
        JsonArray restrictions = new JsonArray();
        restrictions.add(restriction);
        notYetActive.add("activation_restrictions", restrictions);
        notYetActive.addProperty("uuid", "pass-not-yet-active");
        // The pass reads USABLE by status; only the offline activation below turns it away.
        assertEquals(Pass.USABLE, pass(notYetActive).getStatus());

        // With no active network, each pass is handed to UsePassesActivity on its own. The result
        // code that the activity finishes with is compared to the value asserted for that pass.
        setOnline(false);
        assertEquals(113, usePasses(pass(expired)));
        assertEquals(123, usePasses(pass(notYetActive)));
    }

    @Test
    public void anOfflineActivationIsUploadedWhenBackOnline() throws Exception {
        // New passes kept on this device, as the ticket storage screen sets it.
        Fragment storage = settingsRow(R.string.settings_ticket_strg, TicketStorageViewImpl.class);
        // Opens the storage choice. Index 1 of its list is the option after which the
        // saved-to-cloud preference reads false, as checked next.
        click(storage.getView(), R.id.dialog_ticket_save_location_edit_storage);
        MaterialDialog where = (MaterialDialog) ShadowDialog.getLatestDialog();
        where.setSelectedIndex(1);
        where.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AppConstants.getIsPreferenceSavedToCloud());

        server.setPaid(true);
        payWithCard(0, "123");
        acceptPurchaseComplete();
        waitFor("the trips of the passes", shownScreen(SelectTripsScreen.class));
        // Passes bought after the storage change carry this installation's uuid on the server. The
        // loop keeps the last such pass, along with the name of its first event, which
        // openUseTickets uses to pick the trip row.
        final String device = TallatoSDK.SDKUtility.getDeviceAppInstallationUUID();
        String bought = null;
        String trip = null;
        for (JsonElement pass : serverPasses()) {
            if (device.equals(string(pass.getAsJsonObject(), "device_app_installation_uuid"))) {
                bought = pass.getAsJsonObject().get("uuid").getAsString();
                trip = pass.getAsJsonObject().getAsJsonArray("pass_events").get(0).getAsJsonObject()
                        .getAsJsonObject("event").get("name").getAsString();
            }
        }
        // If no pass matches the device, the purchase did not keep its passes on this device.
        assertNotNull(bought);

        Fragment use = openUseTickets(trip);
        RecyclerView available = (RecyclerView) use.getView().findViewById(R.id.availableTicketsRecView);
        waitFor("passes", itemsIn(available));
        // The row of the pass kept on this device.
        for (int i = 0; i < available.getChildCount(); i++) {
            // Each row is tapped into the cart. If the cart then holds exactly the bought pass,
            // the search stops. Otherwise the same row is tapped again, taking its pass back out
            // so the cart is empty for the next try.
            available.getChildAt(i).findViewById(R.id.llUseTicketItem).performClick();
            ShadowLooper.idleMainLooper();
            ArrayList<Pass> queued = passesToActivate(use);
            if (queued.size() == 1 && bought.equals(queued.get(0).getUuid())) {
                break;
            }
            available.getChildAt(i).findViewById(R.id.llUseTicketItem).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, passesToActivate(use).size());
        assertEquals(bought, passesToActivate(use).get(0).getUuid());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Offline, the activation still shows the ticket, but the server records no use of the
        // pass.
        setOnline(false);
        activate(use);
        assertEquals(0, uses(bought));

        setOnline(true);
        // setOnline only changes what ConnectivityManager reports, so the connectivity broadcast
        // is sent here for receivers that listen for CONNECTIVITY_ACTION.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // This final copy is needed because bought is reassigned in the loop, and the anonymous
        // Callable can capture only a final local.
        final String uploaded = bought;
        waitFor("the use on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return uses(uploaded) == 1;
            }
        });
    }

    @Test
    public void ticketStorageMovesAPassToThisDevice() throws Exception {
        Fragment storage = settingsRow(R.string.settings_ticket_strg, TicketStorageViewImpl.class);
        final RecyclerView cloud = (RecyclerView) storage.getView().findViewById(R.id.lv_cloud_storage);
        final RecyclerView device = (RecyclerView) storage.getView().findViewById(R.id.lv_device_storage);
        waitFor("cloud passes", itemsIn(cloud));
        // The device list starts empty, so a count of 1 later can only be the moved pass.
        assertEquals(0, device.getAdapter().getItemCount());
        cloud.getChildAt(0).performClick();
        // Index 1 picks this device. The positive button starts the move, and a progress dialog
        // must show at once.
        MaterialDialog where = (MaterialDialog) ShadowDialog.getLatestDialog();
        where.setSelectedIndex(1);
        where.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        // The move is done when the pass has left the cloud list, reached the device list, and the
        // progress dialog has closed.
        waitFor("the pass on this device, reloaded", () -> device.getAdapter().getItemCount() == 1
                && cloud.getAdapter().getItemCount() == 0 && !ShadowDialog.getLatestDialog().isShowing());
        // On the server, the first pass now carries this installation's uuid.
        assertEquals(TallatoSDK.SDKUtility.getDeviceAppInstallationUUID(),
                string(serverPasses().get(0).getAsJsonObject(), "device_app_installation_uuid"));
    }

    @Test
    public void ticketStorageTellsOfALostConnectionOnlyOnceAfterComingBackToIt() throws Exception {
        select(main, R.id.nav_settings);
        tap(find(main.findViewById(R.id.container), main.getString(R.string.settings_ticket_strg)));
        Fragment storage = shown(main, TicketStorageViewImpl.class);
        waitFor("cloud passes", itemsIn((RecyclerView) storage.getView().findViewById(R.id.lv_cloud_storage)));
        // once counts the no-connection dialogs after the first loss of the connection.
        connectionChanges(false);
        int once = noConnectionDialogs();
        connectionChanges(true);
        waitFor("cloud passes", itemsIn((RecyclerView) storage.getView().findViewById(R.id.lv_cloud_storage)));

        // Away to the trip planner, and Back to the storage.
        shown(select(main, R.id.nav_trip_planner), WebViewFragment.class);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        storage = shown(main, TicketStorageViewImpl.class);
        waitFor("cloud passes", itemsIn((RecyclerView) storage.getView().findViewById(R.id.lv_cloud_storage)));
        connectionChanges(false);
        // After the trip through the trip planner and Back, the second loss must add exactly as
        // many dialogs as the first. For example, once = 1 needs a total of 2, and a total of 3
        // fails.
        assertEquals(2 * once, noConnectionDialogs());
    }

    @Test
    public void purchaseHistoryShowsAReceiptToPurchaseAgain() throws Exception {
        server.setPaid(true);
        // The card that needs no CVV, as a purchase again asks for none.
        payWithCard(1, null);
        acceptPurchaseComplete();
        waitFor("the trips of the passes", shownScreen(SelectTripsScreen.class));
        Fragment history = settingsRow(R.string.settings_purchase_hist, PurchaseHistoryScreen.class);
        final RecyclerView receipts = firstList(history.getView());
        waitFor("receipts", itemsIn(receipts));
        // The reference number's spoken text must begin "Order number is " and then hold at least
        // two characters, the first of them not blank.
        String spoken = receipts.getChildAt(0).findViewById(R.id.refNumber).getContentDescription().toString();
        assertTrue(spoken, spoken.matches("Order number is \\S.+"));
        receipts.getChildAt(0).performClick();

        // Purchase again opens a confirm dialog and then the terms dialog. With no CVV asked for,
        // the purchase-complete dialog follows.
        click(shown(main, ReceiptFragment.class).getView(), R.id.receiptPurchaseAgainButton);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        agreeToTerms();
        waitFor("the purchase-complete dialog", dialogShows(R.string.purchase_complete));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the trips of the passes", shownScreen(SelectTripsScreen.class));
    }

    @Test
    public void paymentMethodsListsAndAddsCards() throws Exception {
        Fragment methods = settingsRow(R.string.settings_payment_methods, PaymentMethodsViewImpl.class);
        final RecyclerView cards = (RecyclerView) methods.getView().findViewById(R.id.creditCardRecView);
        waitFor("cards", itemsIn(cards));
        // The server's rider starts with two cards, one of them shown as ending in 1111.
        assertEquals(2, cards.getAdapter().getItemCount());
        assertTrue(texts(cards), texts(cards).contains("Visa ending in 1111"));

        shadowOf(main).clickMenuItem(R.id.add_new_card);
        Fragment add = shown(main, AddCard.class);
        ((EditText) add.getView().findViewById(R.id.creditCardNumberField)).setText("4012888888881881");
        ((EditText) add.getView().findViewById(R.id.expirationField)).setText("12/30");
        ((EditText) add.getView().findViewById(R.id.cvvField)).setText("321");
        ((EditText) add.getView().findViewById(R.id.zipCodeField)).setText("M5V 1J1");
        ((EditText) add.getView().findViewById(R.id.cardNickname)).setText("Travel");
        // The number, expiry, CVV, postal code and nickname are filled in before Save, and the
        // list must then hold three cards.
        click(add.getView(), R.id.saveCard);
        waitFor("the card list again", shownScreen(PaymentMethodsViewImpl.class));
        // The list is looked up again from the container, since the one shown after saving may
        // belong to a fragment other than methods.
        final RecyclerView listed = (RecyclerView) main.getSupportFragmentManager()
                .findFragmentById(R.id.container).getView().findViewById(R.id.creditCardRecView);
        waitFor("three cards", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listed.getAdapter() != null && listed.getAdapter().getItemCount() == 3;
            }
        });
    }

    @Test
    public void paymentMethodsDeletesASwipedCard() throws Exception {
        Fragment methods = settingsRow(R.string.settings_payment_methods, PaymentMethodsViewImpl.class);
        final RecyclerView cards = (RecyclerView) methods.getView().findViewById(R.id.creditCardRecView);
        waitFor("cards", itemsIn(cards));
        View row = cards.getChildAt(0);
        // list receives the list's screen position, and the swipe runs along the first row's
        // middle. For example, a list at y 200 with a 72-pixel first row at top 0 gives y = 200 +
        // 0 + 36 = 236.
        int[] list = new int[2];
        cards.getLocationOnScreen(list);
        float y = list[1] + row.getTop() + row.getHeight() / 2f;
        long at = SystemClock.uptimeMillis();
        // A left-to-right drag from 5 pixels inside each edge, lasting 300 ms, must uncover the
        // row's delete button.
        touch(cards, at, MotionEvent.ACTION_DOWN, list[0] + 5, y);
        touch(cards, at + 100, MotionEvent.ACTION_MOVE, list[0] + cards.getWidth() / 2f, y);
        touch(cards, at + 200, MotionEvent.ACTION_MOVE, list[0] + cards.getWidth() - 5, y);
        touch(cards, at + 300, MotionEvent.ACTION_UP, list[0] + cards.getWidth() - 5, y);
        final View delete = row.findViewById(R.id.txt_delete);
        waitFor("the delete button", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return delete.isShown();
            }
        });
        // A tap on the row's delete button, in the list's own coordinates.
        float x = delete.getLeft() + delete.getWidth() / 2f;
        float tapY = row.getTop() + row.getHeight() / 2f;
        at = SystemClock.uptimeMillis();
        touch(cards, at, MotionEvent.ACTION_DOWN, x, tapY);
        touch(cards, at + 50, MotionEvent.ACTION_UP, x, tapY);
        // The delete tap opens a confirm dialog. Its positive button removes the card, leaving one
        // of the two.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("one card", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cards.getAdapter().getItemCount() == 1;
            }
        });
    }

    @Test
    public void pinIsAskedForOnSettings() throws Exception {
        PinViewImpl pin = new PinViewImpl();
        // The PIN screen is pushed straight into the container with a back stack entry, rather
        // than reached from the drawer.
        MasterActivity.switchFragmentsWithBackStack(R.id.container, pin, true);
        // An all-zero PIN is not kept, and the switch shows it off.
        Switch onOff = (Switch) shown(main, PinViewImpl.class).getView().findViewById(R.id.pinCodeSwitch);
        tap(onOff);
        MaterialDialog zeros = (MaterialDialog) ShadowDialog.getLatestDialog();
        zeros.getInputEditText().setText("0000");
        tap(zeros.getActionButton(DialogAction.POSITIVE));
        assertFalse(onOff.isChecked() || AppConstants.isPinSet());
        click(shown(main, PinViewImpl.class).getView(), R.id.pinCodeSwitch);
        MaterialDialog set = (MaterialDialog) ShadowDialog.getLatestDialog();
        set.getInputEditText().setText("4321");
        set.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppConstants.isPinSet());

        // With a PIN set, opening settings asks for it in an input dialog, and entering the same
        // PIN closes that dialog.
        select(main, R.id.nav_settings);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getInputEditText().setText("4321");
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());

        // Back on the PIN screen the PIN is still on, and switching it off removes it.
        MasterActivity.switchFragmentsWithBackStack(R.id.container, new PinViewImpl(), true);
        onOff = (Switch) shown(main, PinViewImpl.class).getView().findViewById(R.id.pinCodeSwitch);
        // A fresh PinViewImpl must show the switch on while the PIN is stored. Tapping the switch
        // off clears the PIN.
        assertTrue(onOff.isChecked() && AppConstants.isPinSet());
        tap(onOff);
        assertFalse(AppConstants.isPinSet());
    }

    @Test
    public void settingsShowTheRidersRows() throws Exception {
        // The gathered text of the settings screen must hold the signed-in email and the title of
        // each listed row.
        Fragment settings = shown(select(main, R.id.nav_settings), SettingsScreen.class);
        String shown = texts(settings.getView());
        assertTrue(shown, shown.contains("rider@example.com"));
        for (int row : new int[] {R.string.settings_your_profile, R.string.settings_change_pwd,
                R.string.settings_ticket_strg, R.string.settings_purchase_hist,
                R.string.settings_payment_methods, R.string.settings_sign_out}) {
            assertTrue(shown, shown.contains(main.getString(row)));
        }
    }

    /**
     * Opens buy tickets from the drawer, picks the first origin and destination and adds the first
     * product of that trip.
     */
    private BuyTicketsScreenImpl fillCart() throws Exception {
        // Each wait guards the next step: origins must load before one is selected, destinations
        // before theirs, and products before the first one is added.
        final BuyTicketsScreenImpl buy = shown(select(main, R.id.nav_buy_tickets), BuyTicketsScreenImpl.class);
        final Spinner origin = (Spinner) buy.getView().findViewById(R.id.spinner_origin);
        waitFor("stations", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return origin.getCount() > 0;
            }
        });
        origin.setSelection(0);
        final Spinner destination = (Spinner) buy.getView().findViewById(R.id.spinner_destination);
        waitFor("destinations", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return destination.getCount() > 0;
            }
        });
        destination.setSelection(0);
        final ListView products = (ListView) buy.getView().findViewById(R.id.lv_buy_tickets);
        waitFor("products", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return products.getCount() > 0 && products.getChildCount() > 0;
            }
        });
        View product = products.getChildAt(0);
        // The first product's type, price and plus must each show whole before the plus is tapped.
        assertWhole(product.findViewById(R.id.tv_type), product.findViewById(R.id.tv_price), product.findViewById(R.id.iv_plus));
        tap(product.findViewById(R.id.iv_plus));
        final ListView cart = (ListView) buy.getView().findViewById(R.id.lv_shopping_cart);
        waitFor("the cart", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cart.getCount() > 0;
            }
        });
        return buy;
    }

    /**
     * Fills the cart, opens the confirmation, picks a card, agrees to the terms and gives the CVV
     * (null for a card that needs none).
     */
    private void payWithCard(int card, String cvv) throws Exception {
        tap(fillCart().getView().findViewById(R.id.btn_purchase_tickets));
        Fragment confirm = shown(main, ConfirmPurchaseScreenImpl.class);
        // The whole cart: its rows and, under them, the total.
        ListView cart = (ListView) confirm.getView().findViewById(R.id.lv_shopping_cart);
        // scrollTo drags the page until the cart shows whole. Then every adapter item must have a
        // laid-out child, so all rows and the total are on screen.
        scrollTo(cart);
        assertEquals("rows and total shown", cart.getCount(), cart.getChildCount());
        // The cart's text must hold a total such as "Total: $12.50 CAD" followed by more text.
        assertTrue(texts(cart), texts(cart).matches(".*Total: \\$\\d+\\.\\d\\d CAD .*"));
        final ListView cards = (ListView) confirm.getView().findViewById(R.id.lv_payment_method);
        waitFor("cards", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cards.getCount() > 0 && cards.getChildCount() > 0;
            }
        });
        // The chosen card row is scrolled into full view first so the tap lands on it.
        scrollTo(cards.getChildAt(card));
        tap(cards.getChildAt(card));
        waitFor("the confirm dialog", dialogShows(R.string.dialog_confirm_purchase_title));
        agreeToTerms();
        // A null CVV returns right after the terms, for a card whose purchase shows no CVV dialog.
        if (cvv == null) {
            return;
        }
        // Otherwise the latest dialog is the CVV one, and its edit text takes the value before the
        // positive tap.
        MaterialDialog cvvDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) cvvDialog.getCustomView().findViewById(R.id.required_cvn_edittext)).setText(cvv);
        tap(cvvDialog.getActionButton(DialogAction.POSITIVE));
    }

    /**
     * Waits for the purchase-complete dialog and presses its OK.
     */
    private static void agreeToTerms() {
        // Treats the latest dialog as the terms dialog: it checks the dialog's checkbox, then taps
        // its positive button.
        MaterialDialog terms = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) terms.getCustomView().findViewById(R.id.confirmPurchaseCheckBox)).setChecked(true);
        tap(terms.getActionButton(DialogAction.POSITIVE));
    }

    /**
     * Touches Activate, answers the activation warning with Yes and waits for the ticket display.
     */
    private UsePassesActivity activate(Fragment use) throws Exception {
        tap(use.getView().findViewById(R.id.activateTicketsBtn));
        // The activation warning must be showing before its positive button is tapped, and the
        // ticket display counts as shown once a V3Screen sits in the activity's window.
        final UsePassesActivity activation = next(main, UsePassesActivity.class);
        waitFor("the activation warning", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the ticket display", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(activation.getWindow().getDecorView(), V3Screen.class) != null;
            }
        });
        return activation;
    }

    private void acceptPurchaseComplete() throws Exception {
        // Waits for the success dialog, presses its positive button, and idles the looper so the
        // navigation that follows can run.
        waitFor("the purchase-complete dialog", dialogShows(R.string.confirm_purchase_dialog_title_success));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Callable<Boolean> dialogShows(final int title) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest dialog counts, so a matching title in an older dialog behind it
                // does not end the wait.
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && find(dialog.getWindow().getDecorView(), main.getString(title)) != null;
            }
        };
    }

    private <T extends Fragment> T settingsRow(int title, Class<T> screen) {
        select(main, R.id.nav_settings);
        // Opens settings from the drawer and clicks the row by its title text. shown then checks
        // that the expected screen class is the one in front.
        click(main.findViewById(R.id.container), main.getString(title));
        return shown(main, screen);
    }

    private static void touch(View view, long at, int action, float x, float y) {
        // Both the down time and the event time are set to at. The event is recycled after
        // dispatch, and the looper is idled so work posted by the touch runs.
        MotionEvent event = MotionEvent.obtain(at, at, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fails unless each view shows whole in the window.
     */
    private static void assertWhole(View... views) {
        for (View view : views) {
            assertTrue(view + " is not whole in the window", whole(view));
        }
    }

    private static boolean whole(View view) {
        // getGlobalVisibleRect gives the part of the view inside the window. A clipped view's rect
        // is smaller than its own size, so equal sizes mean the view is whole.
        Rect shown = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(shown)
                && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    /**
     * Drags a finger over the scrolling container that holds the view, as a user does, until the
     * view shows whole in the window.
     */
    private static void scrollTo(View view) {
        // Makes up to 20 drags. Each one walks up the parents to the first that can scroll either
        // way, and fails when no parent can.
        for (int i = 0; i < 20 && !whole(view); i++) {
            View container = view;
            do {
                assertTrue("nothing scrolls to " + view, container.getParent() instanceof View);
                container = (View) container.getParent();
            } while (!container.canScrollVertically(1) && !container.canScrollVertically(-1));
            // area is the container's visible part, and step is an eighth of its height. For
            // example, a height of 800 gives a step of -100 when the view sits below the top. The
            // finger then starts at the centre plus 200 and moves up 400 in four moves.
            Rect area = new Rect();
            assertTrue(container.getGlobalVisibleRect(area));
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // Upwards to bring up what is below, downwards for what is above.
            float step = (at[1] > area.top ? -1 : 1) * area.height() / 8f;
            float x = area.exactCenterX();
            float y = area.exactCenterY() - 2 * step;
            long time = SystemClock.uptimeMillis();
            View root = view.getRootView();
            // The touches go to the root view at window positions, so the scrolling container
            // receives them as a user's drag.
            touch(root, time, MotionEvent.ACTION_DOWN, x, y);
            for (int move = 1; move <= 4; move++) {
                touch(root, time + 20 * move, MotionEvent.ACTION_MOVE, x, y + move * step);
            }
            // The finger rests before it lifts, so the container does not fling.
            touch(root, time + 500, MotionEvent.ACTION_MOVE, x, y + 4 * step);
            touch(root, time + 520, MotionEvent.ACTION_UP, x, y + 4 * step);
        }
        assertWhole(view);
    }

    private Callable<Boolean> shownScreen(final Class<? extends Fragment> screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isInstance is false for an empty container, so the wait keeps polling until a
                // fragment is placed.
                return screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container));
            }
        };
    }

    /**
     * The use-tickets screen from the drawer, through the trip list when there is one (the given
     * trip, or the first for null).
     */
    private Fragment openUseTickets(String trip) throws Exception {
        select(main, R.id.nav_use_tickets);
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Without a trip list, the drawer shows the use-tickets screen directly and the trip
        // argument is not used.
        if (screen instanceof SelectTripsScreen) {
            final RecyclerView trips = (RecyclerView) screen.getView().findViewById(R.id.selectTripRecView);
            waitFor("trips", itemsIn(trips));
            if (trip == null) {
                trips.getChildAt(0).performClick();
            } else {
                // Clicks the trip row whose text is the given trip name.
                click(trips, trip);
            }
            ShadowLooper.idleMainLooper();
        }
        return shown(main, UseTicketsScreen.class);
    }

    /**
     * Restarts the stand-in server on the given data and signs the rider in again.
     */
    private void signInAgainOn(JsonObject data) throws Exception {
        // The server restarts on the new JSON before the SDK signs out and the rider signs in
        // again, so the new sign-in reads the changed data.
        stopServer();
        startServer(data.toString());
        TallatoSDK.logout(main);
        signIn(main);
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<Pass> passesToActivate(Fragment use) throws Exception {
        // Reads the private activateTicketsAdapter field by reflection. use must be a
        // UseTicketsNewImpl, or Field.get throws IllegalArgumentException.
        Field adapter = UseTicketsNewImpl.class.getDeclaredField("activateTicketsAdapter");
        adapter.setAccessible(true);
        return ((ActivateTicketsAdapter) adapter.get(use)).getPassesToActivate();
    }

    /**
     * Starts the activation as the use-tickets presenter does and returns the code it finishes with.
     */
    private int usePasses(Pass pass) {
        // Uses the same extras and request code as the presenter. The activity must already be
        // finishing when next returns it, so its result code is set.
        ArrayList<Pass> passes = new ArrayList<>();
        passes.add(pass);
        Intent intent = new Intent(main, UsePassesActivity.class);
        intent.putParcelableArrayListExtra("passes", passes);
        intent.putExtra("loadingMessage", main.getString(R.string.activating_passes));
        intent.putExtra("showBottomText", true);
        main.startActivityForResult(intent, UseTicketsPresenterNew.USE_PASSES_REQUEST);
        UsePassesActivity activation = next(main, UsePassesActivity.class);
        assertTrue(activation.isFinishing());
        return shadowOf(activation).getResultCode();
    }

    /**
     * A pass as the SDK reads it from the server's JSON.
     */
    private static Pass pass(JsonObject json) {
        // The parcel holds only the JSON text. Rewinding to position 0 lets createFromParcel read
        // it from the start, and recycle returns the parcel to the pool.
        Parcel parcel = Parcel.obtain();
        parcel.writeString(json.toString());
        parcel.setDataPosition(0);
        Pass pass = Pass.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return pass;
    }

    private static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info reads as no connection; otherwise the shadow reports a
        // connected Wi-Fi network.
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * The phone's connection comes or goes, as the system tells the app's network callbacks.
     */
    private static void connectionChanges(boolean online) throws InterruptedException {
        setOnline(online);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The callbacks are copied so that one registering or unregistering while it is called
        // does not change the list being walked.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            if (online) {
                callback.onAvailable(ShadowNetwork.newInstance(1));
            } else {
                callback.onLost(ShadowNetwork.newInstance(1));
            }
        }
        awhile();
    }

    /**
     * How many no-connection dialogs the app has shown.
     */
    private static int noConnectionDialogs() {
        int count = 0;
        String noConnection = RuntimeEnvironment.getApplication().getString(R.string.cannot_proc_no_conn);
        // getShownDialogs lists each dialog shown so far, closed ones included, so the count only
        // grows across a test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog && ((MaterialDialog) dialog).getContentView() != null
                    && noConnection.contentEquals(((MaterialDialog) dialog).getContentView().getText())) {
                count++;
            }
        }
        return count;
    }

    /**
     * The rider's passes as the server holds them.
     */
    private static JsonArray serverPasses() throws Exception {
        // Queries the local server with the SDK's current token, so the passes are those of the
        // rider the app is signed in as.
        URL url = new URL("http://localhost:8089/api/passes?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken());
        JsonObject answer = new JsonParser().parse(new InputStreamReader(url.openStream(), "UTF-8")).getAsJsonObject();
        return answer.getAsJsonObject("data").getAsJsonArray("passes");
    }

    private static int uses(String pass) throws Exception {
        for (JsonElement element : serverPasses()) {
            if (pass.equals(element.getAsJsonObject().get("uuid").getAsString())) {
                return element.getAsJsonObject().getAsJsonArray("pass_uses").size();
            }
        }
        // An unknown uuid fails the test instead of counting as zero uses.
        throw new AssertionError("no pass " + pass);
    }

    private static String string(JsonObject json, String key) {
        // Returns null both for a missing key and for a JSON null value.
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private static Callable<Boolean> itemsIn(final RecyclerView list) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Also requires laid-out children, so callers can use getChildAt(0) straight after
                // the wait.
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
            }
        };
    }
}
