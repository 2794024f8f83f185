/*
 * Robolectric tests that start the app through AppRule and drive it as a user would: they open
 * stacks from the navigation drawer, tap views and answer dialogs, then poll with rule.waitFor
 * until the expected screen, title or dialog text appears. Every test calls rule.start() before it
 * looks up any drawer entry, screen or dialog. The private helpers read what Robolectric's shadows
 * record, such as the latest dialog, the latest popup window and the started activities.
 * setHasWear changes a build constant for one test and resets it to false in a finally block, so
 * later tests see false.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.ActionMenuView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import de.talnolor.AppRule;
import de.talnolor.android.BuildConfig;
import de.talnolor.android.R;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.reviews.ReviewManager;
import de.talnolor.storage.AppStorage;
import de.talnolor.ui.lookup.AboutScreen;
import de.talnolor.ui.lookup.SettingsScreen2;
import de.talnolor.ui.planner.connection.ConnectionOptionsScreen;
import de.talnolor.ui.planner.connection.ConnectionRequestScreen;
import de.talnolor.ui.stationtable.screen.StationTableRequestScreen;
import de.talnolor.wear.WearSync;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void startShowsConnectionRequestScreen() {
        // The current screen and stack tag are read at once after start returns, so this test
        // needs the start screen to be current by then.
        TalnolorApp app = rule.start();
        TalnolorFragment screen = app.getCurrentScreen();
        assertEquals("connection", app.getCurrentStackTag());
        assertTrue(screen instanceof ConnectionRequestScreen);
        // isInside walks up the parent chain, so this passes only if the screen's view is attached
        // under the content frame, not merely created.
        assertTrue(isInside(screen.getView(), rule.contentFrame()));
        // the splash thread ran the app's configuration: the data version is recorded
        assertEquals("4", AppStorage.getPreferences("firststart").get("DATA_VERSION"));
        System.out.println("start screen " + screen.getClass().getSimpleName() + " shows:\n"
                + AppRule.texts(rule.contentFrame()));
    }

    @Test
    public void drawerOpensDepartures() {
        rule.start();
        rule.openFromDrawer("departure");
        // The instanceof check confirms that the drawer tag "departure" leads to a
        // StationTableRequestScreen and not to some other screen type.
        assertTrue(rule.waitForStack("departure") instanceof StationTableRequestScreen);
        assertTrue(isInside(rule.app.getCurrentScreen().getView(), rule.contentFrame()));
    }

    /** Settings open from the drawer; their About row shows the app's details and its legal notice. */
    @Test
    public void drawerOpensSettings() {
        rule.start();
        rule.openFromDrawer("settings");
        assertTrue(rule.waitForStack("settings") instanceof SettingsScreen2);
        assertTrue(isInside(rule.app.getCurrentScreen().getView(), rule.contentFrame()));
        View about = rule.app.getCurrentScreen().getView().findViewById(R.id.button_settings_about);
        // The About row can lie below the visible part of the settings, so it is scrolled into
        // view before the tap.
        AppRule.scrollTo(about);
        AppRule.tap(about);
        rule.waitForScreen(AboutScreen.class);
        View screen = rule.app.getCurrentScreen().getView();
        // the system details show with the legal notice below them
        assertTrue(AppRule.hasSize(screen.findViewById(R.id.text_about_timezone)));
        AppRule.tap(screen.findViewById(R.id.button_about_legal_notice));
        // The legal notice shows as a dialog, so the check polls the latest dialog's text until it
        // contains the legal string; infoText gives null while no dialog is showing.
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                String text = infoText();
                return text != null && text.contains(rule.app.getString(R.string.haf_info_legal));
            }
        });
    }

    /** Restore defaults, confirmed, forgets the chosen start screen: the settings show the default one at once. */
    @Test
    public void restoreDefaultsShowsDefaultStartScreen() {
        rule.start();
        rule.openFromDrawer("settings");
        View start = rule.waitForStack("settings").getView().findViewById(R.id.button_settings_main_stack);
        // the start screen: departures (connection, departure, favorites)
        AppRule.tap(start);
        // Row 1 is departures in the order noted above; choices() idles the main looper first, so
        // the list has laid out its rows before getChildAt reads one.
        AppRule.tap(choices().getChildAt(1));
        final String departures = titleOf("departure");
        // The assertion message is the row's current text, so a failure shows what the row says
        // instead of the expected title.
        assertTrue(AppRule.texts(start), AppRule.texts(start).contains(departures));

        View reset = rule.app.getCurrentScreen().getView().findViewById(R.id.button_settings_reset);
        AppRule.scrollTo(reset);
        AppRule.tap(reset);
        // The reset asks for confirmation. The wait holds until a support AlertDialog is the
        // latest dialog and is showing, so the cast and getButton below reach the confirmation and
        // not an earlier dialog.
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                        && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        AppRule.tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        final String connection = titleOf("connection");
        // Each poll looks up the current screen and its start-screen row afresh, so the check
        // passes for whichever SettingsScreen2 is shown once that row names the connection stack.
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                TalnolorFragment shown = rule.app.getCurrentScreen();
                return shown instanceof SettingsScreen2 && AppRule.shown(shown) && AppRule.texts(
                        shown.getView().findViewById(R.id.button_settings_main_stack)).contains(connection);
            }
        });
        assertTrue(AppRule.hasSize(rule.app.getCurrentScreen().getView().findViewById(R.id.button_settings_main_stack)));
    }

    @Test
    public void drawerOpensInfo() {
        rule.start();
        rule.openFromDrawer("info");
        // URL_INFO=NO: the info and legal text shows as a dialog over the current screen
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return infoText() != null;
            }
        });
        String text = infoText();
        assertTrue(text, text.contains(rule.app.getString(R.string.haf_info_liability)));
    }

    /** Info from the planner's overflow, left by its Back button: the planner is current again with its menu, whose Options opens. */
    @Test
    public void infoDialogGivesPlannerItsMenuBack() {
        rule.start();
        // The planner instance is kept so that the later check compares by identity: the same
        // screen must be current again after the dialog closes.
        final TalnolorFragment planner = rule.waitForScreen(ConnectionRequestScreen.class);
        tapOverflowItem(R.string.haf_info);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return infoText() != null;
            }
        });
        // The negative button dismisses the info dialog and leads back to the planner.
        AppRule.tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return rule.app.getCurrentScreen() == planner && AppRule.shown(planner);
            }
        });
        // Options is reached through the same overflow menu, so this step only succeeds if the
        // planner's toolbar menu is back after the dialog.
        tapOverflowItem(R.string.haf_options);
        rule.waitForScreen(ConnectionOptionsScreen.class);
    }

    /** Feedback: the review prompt's "no" leads to its feedback question, whose "yes" writes a mail; so does the settings' feedback row. */
    @Test
    public void feedbackFromReviewAndSettingsWritesMail() {
        rule.start();
        // a rider who started the app five times and searched ten times: the review prompt is due
        for (int i = 0; i < 15; i++) {
            // i < 5 records five events of kind 1, then ten of kind 2, which the comment above
            // counts as five starts and ten searches.
            ReviewManager.getInstance(rule.app).recordEvent(i < 5 ? 1 : 2);
        }
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        // Registers an activity for a mailto: SENDTO intent with the shadow package manager, so a
        // mail intent resolves to a handler in the test.
        Shadows.shadowOf(rule.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        // Going to departures and then back to connection shows the planner again, and the review
        // view is checked on that screen.
        rule.openFromDrawer("departure");
        rule.waitForStack("departure");
        rule.openFromDrawer("connection");
        View review = rule.waitForStack("connection").getView().findViewById(R.id.view_smartreview);
        assertEquals(View.VISIBLE, review.getVisibility());
        View no = review.findViewById(R.id.button_smartreview_negative);
        assertEquals(View.VISIBLE, no.getVisibility());
        // The negative answer turns the prompt into its feedback question, and the same positive
        // button then answers yes to that question.
        no.performClick();
        review.findViewById(R.id.button_smartreview_positive).performClick();
        // mailedTo drains the started activities, so the settings check below sees only the mail
        // started by the feedback row.
        assertEquals("feedback@example.com", mailedTo());

        rule.openFromDrawer("settings");
        View row = rule.waitForStack("settings").getView().findViewById(R.id.button_settings_feedback);
        assertEquals(View.VISIBLE, row.getVisibility());
        AppRule.scrollTo(row);
        AppRule.tap(row);
        assertEquals("feedback@example.com", mailedTo());
    }

    /** With a watch build (HAS_WEAR), the start initialises the watch sync that its wear calls use. */
    @Test
    public void startWithWearInitialisesWearSync() throws Exception {
        // The constant is set before start, so the start reads it as true.
        setHasWear(true);
        try {
            rule.start();
            rule.waitFor(new AppRule.Check() {
                @Override
                public boolean done() {
                    return WearSync.getInstance() != null;
                }
            });
        } finally {
            // Reset in finally so that a failed wait does not leave HAS_WEAR true for later tests.
            setHasWear(false);
        }
    }

    /** The drawer lists the stacks the code builds for a user; each opens under its title. */
    @Test
    public void everyDrawerEntryOpensItsStack() {
        rule.start();
        // The tags and titles arrays are read in parallel: titles[i] is the action bar title
        // expected for tags[i], so both arrays must keep the same length and order.
        String[] tags = rule.app.getResources().getStringArray(R.array.haf_nav_stacknames);
        final String[] titles = rule.app.getResources().getStringArray(R.array.haf_nav_titles);
        assertTrue(Arrays.asList(tags).containsAll(Arrays.asList("livemap", "networkmaps", "tarifmaps", "construction",
                "trafficnews", "saved_connections", "ontime", "faq", "login")));
        for (int i = 0; i < tags.length; i++) {
            // info is skipped because it opens a dialog and no stack, as drawerOpensInfo shows.
            if (!tags[i].equals("info")) {
                rule.openFromDrawer(tags[i]);
                assertTrue(tags[i], isInside(rule.waitForStack(tags[i]).getView(), rule.contentFrame()));
                final String title = titles[i];
                rule.waitFor(new AppRule.Check() {
                    @Override
                    public boolean done() {
                        // String.valueOf turns a null title into "null", so the comparison fails
                        // without throwing while the bar has no title.
                        return title.equals(String.valueOf(rule.app.getSupportActionBar().getTitle()));
                    }
                });
            }
        }
    }

    /** Sets the build's constant HAS_WEAR, as a watch build has it. */
    private static void setHasWear(boolean on) throws Exception {
        // Gets Unsafe's singleton by reflection and writes the boolean straight into BuildConfig's
        // static storage at HAS_WEAR's offset; Field.set cannot write a static final field.
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Unsafe unsafe = (Unsafe) field.get(null);
        Field hasWear = BuildConfig.class.getField("HAS_WEAR");
        unsafe.putBoolean(unsafe.staticFieldBase(hasWear), unsafe.staticFieldOffset(hasWear), on);
    }

    /** The first recipient of the mail the app started last, null if that was no mail. */
    private String mailedTo() {
        Intent sent = null;
        // getNextStartedActivity hands out each started intent only once, so the loop drains the
        // queue and keeps the last one; a second call sees only intents started after the first.
        for (Intent next = Shadows.shadowOf(rule.app).getNextStartedActivity(); next != null; next = Shadows.shadowOf(rule.app).getNextStartedActivity()) {
            sent = next;
        }
        // Only a SENDTO intent counts, and the first entry of its EXTRA_EMAIL array is returned.
        return sent != null && Intent.ACTION_SENDTO.equals(sent.getAction()) ? sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0] : null;
    }

    /** Touches the toolbar's overflow button (the image among its action views), then the item with the given title in the menu it opens. */
    private void tapOverflowItem(int title) {
        // The wait holds until the toolbar's ActionMenuView holds an ImageView, which the tap
        // below treats as the overflow button.
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                ActionMenuView actions = AppRule.find(rule.app.findViewById(R.id.toolbar), ActionMenuView.class);
                return actions != null && AppRule.find(actions, ImageView.class) != null;
            }
        });
        AppRule.tap(AppRule.find(AppRule.find(rule.app.findViewById(R.id.toolbar), ActionMenuView.class), ImageView.class));
        ArrayList<View> found = new ArrayList<>();
        // The overflow menu opens in a popup window, so its items are searched by their text in
        // the latest popup's content; found.get(0) throws if no item matches.
        Shadows.shadowOf(rule.app.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(found, rule.app.getString(title), View.FIND_VIEWS_WITH_TEXT);
        AppRule.tap(found.get(0));
    }

    /** The list of the shown choice dialog, laid out. */
    private static ListView choices() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both the support and the framework AlertDialog are handled, whichever one shows the
        // choices.
        ListView list = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getListView() : ((android.app.AlertDialog) dialog).getListView();
        // Idling the main looper lets the list lay out its child rows, which getChildAt needs.
        ShadowLooper.idleMainLooper();
        return list;
    }

    private String titleOf(String stack) {
        // Finds the stack's index in the tags array and returns the title at the same index; an
        // unknown tag gives -1 and an index exception.
        int index = Arrays.asList(rule.app.getResources().getStringArray(R.array.haf_nav_stacknames)).indexOf(stack);
        return rule.app.getResources().getStringArray(R.array.haf_nav_titles)[index];
    }

    private static String infoText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown or the latest one is no longer showing; otherwise all
        // the text in the dialog's window.
        return dialog != null && dialog.isShowing() ? AppRule.texts(dialog.getWindow().getDecorView()) : null;
    }

    private static boolean isInside(View view, View parent) {
        // Climbs while the parent is a View and stops at the root, whose parent is a ViewParent
        // but not a View.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == parent) {
                return true;
            }
        }
        return false;
    }
}
