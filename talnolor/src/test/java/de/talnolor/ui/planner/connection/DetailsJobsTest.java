/*
 * Robolectric tests for a planned connection's details page. Each test reaches the page through
 * details(), which borrows the planner tests' helpers to plan a trip from the app's start screen
 * and open the first result. The tests then press the page's buttons and menu entries and check
 * what follows. Sharing is checked through intents caught by Robolectric's shadows, saving through
 * the FavoriteManager store, refresh through a replaced connection, navigation through the
 * navigation manager's state, and tariffs through the tariff screen's texts. Dialogs are read
 * through ShadowDialog after the main looper is idled, because they show only once posted work has
 * run.
 */
package de.talnolor.ui.planner.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import de.talnolor.AppRule;
import de.talnolor.ShadowMainThreadFilter;
import de.talnolor.android.R;
import de.talnolor.data.Connection2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.navigation.NavigationHolder;
import de.talnolor.navigation.SimpleNavigationManager;
import de.talnolor.navigation.api.NavigationEvent;
import de.talnolor.navigation.api.NavigationManager;
import de.talnolor.navigation.map.NavigationMapScreen;
import de.talnolor.tariff.TariffScreen;
import de.talnolor.utils.ExportTexts;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A planned connection's details and their actions: share, calendar, save, refresh, navigation, tariffs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMainThreadFilter.class)
public class DetailsJobsTest {

    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void openDetailsOfPlannedConnection() {
        ConnectionDetailsPage details = details();
        String texts = AppRule.texts(details.getView());
        // Both end stops and the change stop must be named. texts is the failure message, so a
        // miss prints the whole page.
        assertTrue(texts, texts.contains("Harbour") && texts.contains("Central Station") && texts.contains("Airport"));
        assertTrue(texts, texts.contains("S 1") && texts.contains("RE 7"));
    }

    @Test
    public void shareByMessageMailAndCalendar() {
        ConnectionDetailsPage details = details();
        Dialog share = openShareDialog(details);
        AppRule.tap(share.findViewById(R.id.button_sms));
        // The tapped button's activity start is caught as an intent rather than run, and only its
        // action and extras are checked.
        Intent sms = nextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("Harbour"));

        // Each share choice closes the dialog, so the dialog is opened again before the next
        // button is tapped.
        share = openShareDialog(details);
        AppRule.tap(share.findViewById(R.id.button_email));
        Intent mail = nextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Harbour"));

        share = openShareDialog(details);
        AppRule.tap(share.findViewById(R.id.button_calendar));
        Intent chooser = nextStartedActivity();
        // The calendar choice starts a chooser, and the actual send intent travels wrapped in the
        // chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // the connection's text, once
        assertEquals(ExportTexts.getConnectionText(rule.app, details.connection), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void saveAndUnsaveConnection() {
        ConnectionDetailsPage details = details();
        View save = details.getView().findViewById(R.id.button_action_favorite);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // push is on: the app first offers to subscribe as well; a user who only saves unticks it
        ShadowLooper.idleMainLooper();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> push = new ArrayList<>();
        // The option is looked up by its visible text in the dialog's view tree, and the first
        // view found is taken as the checkbox.
        options.getWindow().getDecorView().findViewsWithText(push, rule.app.getString(R.string.haf_save_option_push), View.FIND_VIEWS_WITH_TEXT);
        ((CheckBox) push.get(0)).setChecked(false);
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After confirming, the connection is stored but not subscribed, the button shows as
        // selected and the history holds exactly one entry.
        assertTrue(FavoriteManager.isStored(details.connection));
        assertFalse(details.quickActions.isPushSubscribed());
        assertTrue(save.isSelected());
        assertEquals(1, FavoriteManager.getStoredConnectionHistory().size());

        // A second click unselects the button at once. Removal from the store is only checked
        // after idling past the snackbar's time.
        save.performClick();
        assertFalse(save.isSelected());
        // the connection is removed when the undo snackbar goes away
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(FavoriteManager.isStored(details.connection));
    }

    @Test
    public void refreshConnection() {
        final ConnectionDetailsPage details = details();
        final Connection2 before = details.connection;
        // The options menu is built on a RoboMenu and searched by the refresh title. If several
        // items match, the last one wins.
        RoboMenu menu = new RoboMenu(rule.app);
        rule.app.onPrepareOptionsMenu(menu);
        MenuItem refresh = null;
        for (int i = 0; i < menu.size(); i++) {
            if (rule.app.getString(R.string.haf_refresh).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                refresh = menu.getItem(i);
            }
        }
        assertNotNull(refresh);
        rule.app.onOptionsItemSelected(refresh);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                // Refresh counts as done once a request time is set and the page holds a different
                // Connection2 object, compared by identity with the one before.
                return details.requestTime != null && details.connection != before;
            }
        });
        // An equal reconstruction context shows that the refreshed object still describes the same
        // trip.
        assertEquals(before.getReconstructionContext(), details.connection.getReconstructionContext());
    }

    @Test
    public void startNavigationAndStepIt() {
        ConnectionDetailsPage details = details();
        details.getView().findViewById(R.id.button_start_navigation).performClick();
        rule.waitForScreen(NavigationMapScreen.class);
        final NavigationManager manager = NavigationHolder.getInstance(rule.app);
        // The try/finally stops navigation even when a check fails, so the manager from
        // NavigationHolder is not left running.
        try {
            assertTrue(manager.isNavigationRunning());
            // Navigation begins at the first section, index 0.
            assertEquals(0, manager.getSectionIndex());
            final TextView banner = (TextView) rule.app.findViewById(R.id.navigation_banner);
            // The banner text is read only after the banner has become visible, so that first
            // holds a real instruction.
            rule.waitFor(new AppRule.Check() {
                @Override
                public boolean done() {
                    return banner.getVisibility() == View.VISIBLE;
                }
            });
            final String first = banner.getText().toString();
            System.out.println("banner: " + first);
            // the section's navigation reports its arrival: the manager steps on to the next section
            ((SimpleNavigationManager) manager).onEvent(NavigationEvent.DESTINATION_REACHED);
            assertTrue(manager.getSectionIndex() > 0);
            rule.waitFor(new AppRule.Check() {
                @Override
                public boolean done() {
                    // The banner's text must change once the manager has moved on to the next
                    // section.
                    return !first.equals(banner.getText().toString());
                }
            });
            System.out.println("banner: " + banner.getText());
        } finally {
            manager.stopNavigation();
        }
        assertFalse(manager.isNavigationRunning());
    }

    @Test
    public void openTariffs() {
        ConnectionDetailsPage details = details();
        // The page's own tariff list shows only the Adult fare. The full list opened by the button
        // adds Child, the day ticket and its price.
        String texts = AppRule.texts(details.getView().findViewById(R.id.list_connection_tariff));
        assertTrue(texts, texts.contains("Adult"));
        assertFalse(texts, texts.contains("Child"));
        details.getView().findViewById(R.id.button_show_tariff_list).performClick();
        rule.waitForScreen(TariffScreen.class);
        texts = AppRule.texts(rule.app.getCurrentScreen().getView());
        System.out.println("tariffs: " + texts);
        assertTrue(texts, texts.contains("Single tickets") && texts.contains("Adult") && texts.contains("Child")
                && texts.contains("Day ticket") && texts.contains("3.60"));
    }

    // --- helpers

    /** Plans Harbour to Airport from the app's start and opens the first connection's details. */
    ConnectionDetailsPage details() {
        // A PlannerJobsTest made here is not run by JUnit, so its rule field is set by hand to
        // share this test's AppRule.
        PlannerJobsTest planner = new PlannerJobsTest();
        planner.rule = rule;
        ConnectionOverviewScreen overview = planner.plan(planner.startPlanner(), "Harbour", "Airport", PlannerJobsTest.MORNING);
        return planner.openDetails(overview, 0);
    }

    Dialog openShareDialog(ConnectionDetailsPage details) {
        // The export button shows the dialog through the main looper. The latest dialog must be
        // showing before its buttons are tapped.
        details.getView().findViewById(R.id.button_export).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    Intent nextStartedActivity() {
        // Pending work runs first so that the tap's start has happened. The intent is looked for
        // on the activity, then on the application, to catch starts made through the application
        // context.
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(rule.app).getNextStartedActivity();
        if (intent == null) {
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(intent);
        return intent;
    }
}
