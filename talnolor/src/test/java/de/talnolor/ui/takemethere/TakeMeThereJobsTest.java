/*
 * Robolectric tests that drive the app through AppRule for saved "take me there" places. The first
 * test opens the places list from settings, fills the editor with initials, a name and a searched
 * location, and saves. It then checks the saved item in the StopList singleton and taps its tile
 * in the planner. The second test registers the Contacts provider and a picker app, then feeds
 * contact picks back to the editor as activity results. The helpers wait on the app's current
 * screen and add the shown screen's texts to any timeout failure.
 */
package de.talnolor.ui.takemethere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.AppRule;
import de.talnolor.ShadowMainThreadFilter;
import de.talnolor.android.R;
import de.talnolor.data.takemethere.StopList;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.lookup.LocationResolveScreen;
import de.talnolor.ui.lookup.LocationSearchScreen;
import de.talnolor.ui.takemethere.screen.InitialsSelectScreen;
import de.talnolor.ui.takemethere.screen.TakeMeThereScreen;
import de.talnolor.ui.takemethere.view.TakeMeThereView;
import de.talnolor.utils.TakeMeThereIconFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Take me there: a place saved from the settings, then its tile above the planner plans a trip to it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMainThreadFilter.class)
public class TakeMeThereJobsTest {

    /**
     * JUnit makes a new test instance for each method, so each test has its own rule; both tests
     * call rule.start() before any other step.
     */
    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void savedPlaceOneTapPlansTrip() {
        rule.start();

        // settings: the take-me-there row opens the list of places, "add" its editor
        rule.openFromDrawer("settings");
        rule.waitForStack("settings").getView().findViewById(R.id.button_takemethere_addresses).performClick();
        // The list and the editor are the same screen type, so the editor is found with
        // waitForOther, which skips the list instance that is still current right after the click.
        TakeMeThereScreen list = rule.waitForScreen(TakeMeThereScreen.class);
        list.getView().findViewById(R.id.button_tmt_add).performClick();
        final TakeMeThereScreen editor = waitForOther(TakeMeThereScreen.class, list);

        // the icon: the "work" initials; then the name
        editor.getView().findViewById(R.id.image_tmt_icon).performClick();
        // The icon click opens a popup menu, and tapMenuItem waits for that popup before choosing
        // the initials entry.
        tapMenuItem(R.id.menu_tmt_icon_initials);
        InitialsSelectScreen initials = rule.waitForScreen(InitialsSelectScreen.class);
        List<View> names = new ArrayList<View>();
        // collect gathers the name labels in layout order, so the last entry is the bottom row;
        // the click goes to the label's parent, and the saved initials are later checked to be
        // "work".
        collect(initials.getView(), R.id.text_tmt_initials_name, names);
        ((View) names.get(names.size() - 1).getParent()).performClick();
        // The name is typed only once the editor is current and shown again after the initials
        // screen closes.
        waitForShown(editor);
        ((EditText) editor.getView().findViewById(R.id.input_tmt_name)).setText("Office");

        // the place: searched by name
        editor.getView().findViewById(R.id.button_tmt_location).performClick();
        rule.pickLocation(rule.waitForScreen(LocationSearchScreen.class), "Airport");
        waitForShown(editor);
        assertEquals("Airport", ((TextView) editor.getView().findViewById(R.id.text_tmt_location)).getText().toString());
        editor.getView().findViewById(R.id.button_tmt_save).performClick();
        waitForShown(list);
        // The new place is read as the last StopList entry, because the save is expected to append
        // it: with two places before, it is index 2, from count 3 minus 1.
        TakeMeThereItem saved = StopList.getInstance().getItem(StopList.getInstance().getCount() - 1);
        assertEquals("Office", saved.getName());
        assertEquals("work", saved.getInitials());
        assertEquals("Airport", saved.getLocation().getName());
        // The collected texts also serve as the assertion message, so a failure shows what the
        // list held.
        String listed = AppRule.texts(list.getView());
        assertTrue(listed, listed.contains("Office") && listed.contains("Airport"));

        // the planner shows the place as a tile: one tap plans the trip; without a position the start is asked for
        rule.openFromDrawer("connection");
        TalnolorFragment planner = rule.waitForStack("connection");
        TakeMeThereView tiles = (TakeMeThereView) planner.getView().findViewById(R.id.list_take_me_there);
        assertEquals(View.VISIBLE, tiles.getVisibility());
        // Tiles are taken by the same index as the StopList entry, so this tile must be the one
        // just saved, and its content description carries the name.
        View tile = tiles.getChildAt(StopList.getInstance().getCount() - 1);
        assertEquals("Office", tile.getContentDescription().toString());
        tile.performClick();
        // This test sets no device position, so the tap opens the search screen for the start, and
        // "Harbour" is picked there.
        rule.pickLocation(rule.waitForScreen(LocationSearchScreen.class), "Harbour");
        String trip = AppRule.texts(rule.waitForConnections().getView());
        assertTrue(trip, trip.contains("Harbour") && trip.contains("Airport"));
    }

    /** "From contacts" takes the contact's name and initials, and its address's picked match as the place. */
    @Test
    public void contactGivesNameAndPlace() {
        rule.start();
        // The Contacts provider is registered under the contacts authority, so queries on
        // ContactsContract URIs during this test reach its query method.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The package manager gets an activity for ACTION_PICK on the contacts URI, so a contacts
        // picker can be resolved; the package and class names are only labels.
        ResolveInfo contactsApp = new ResolveInfo();
        contactsApp.activityInfo = new ActivityInfo();
        contactsApp.activityInfo.packageName = "contacts";
        contactsApp.activityInfo.name = "Picker";
        Shadows.shadowOf(rule.app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), contactsApp);
        rule.openFromDrawer("settings");
        AppRule.tap(rule.waitForStack("settings").getView().findViewById(R.id.button_takemethere_addresses));
        TakeMeThereScreen list = rule.waitForScreen(TakeMeThereScreen.class);
        AppRule.tap(list.getView().findViewById(R.id.button_tmt_add));
        TakeMeThereScreen editor = waitForOther(TakeMeThereScreen.class, list);
        // This reference serves the first pick; after the resolve screen it is looked up again,
        // because the editor's view need not be the same object then.
        EditText name = (EditText) editor.getView().findViewById(R.id.input_tmt_name);

        // a contact with no address: its name only
        pickContact(editor, 8);
        assertEquals("Ben Ode", name.getText().toString());

        // one with the address "Harbour": the first of its matches is the place
        pickContact(editor, 7);
        // With null as the screen to skip, any shown resolve screen qualifies.
        final ListView matches = AppRule.find(waitForOther(LocationResolveScreen.class, null).getView(), ListView.class);
        // The check waits until the match list has rows and one of them reads "Harbour Road 12",
        // so the first child can be tapped.
        waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return matches.getChildCount() > 0 && AppRule.texts(matches).contains("Harbour Road 12");
            }
        });
        AppRule.tap(matches.getChildAt(0));
        waitForShown(editor);
        name = (EditText) editor.getView().findViewById(R.id.input_tmt_name);
        assertEquals("Anna Berg", name.getText().toString());
        View save = editor.getView().findViewById(R.id.button_tmt_save);
        // The save button is scrolled into view before the tap.
        AppRule.scrollTo(save);
        AppRule.tap(save);
        waitForShown(list);
        TakeMeThereItem saved = StopList.getInstance().getItem(StopList.getInstance().getCount() - 1);
        assertEquals("Anna Berg", saved.getName());
        // The icon text must equal what the icon factory derives from the contact's name.
        assertEquals(TakeMeThereIconFactory.createIconText("Anna Berg"), saved.getIconText());
        // The saved place's name is "Harbour", the contact's address, and not the "Harbour Road
        // 12" shown in the matches.
        assertEquals("Harbour", saved.getLocation().getName());
    }

    /** Touches "From contacts" and answers the contacts app's pick with the contact. */
    private void pickContact(TakeMeThereScreen editor, long id) {
        View contact = editor.getView().findViewById(R.id.button_tmt_contact);
        AppRule.scrollTo(contact);
        AppRule.tap(contact);
        // The next started activity, the pick, is answered with RESULT_OK and the contact's URI;
        // for id 7 this is the contacts URI ending in /7, which Contacts.query answers with one
        // row. rule.settle then lets the app handle the result.
        Shadows.shadowOf(rule.app).receiveResult(Shadows.shadowOf(rule.app).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)));
        rule.settle();
    }

    /** The contacts of the device: 7 "Anna Berg" living at "Harbour", 8 "Ben Ode" with no address. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A contact URI has two path segments, for example "contacts" and "7". It gets one row
            // with the id and name: "Anna Berg" for id 7 and "Ben Ode" for any other id.
            if (uri.getPathSegments().size() == 2 && "contacts".equals(uri.getPathSegments().get(0))) {
                MatrixCursor contact = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                contact.addRow(new Object[] {ContentUris.parseId(uri), ContentUris.parseId(uri) == 7 ? "Anna Berg" : "Ben Ode"});
                return contact;
            }
            // Any other query gets the formatted-address column. Only a Data query whose first
            // argument is "7" gets the "Harbour" row, and args is read only after the Data URI
            // check.
            MatrixCursor addresses = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS});
            if (uri.equals(ContactsContract.Data.CONTENT_URI) && "7".equals(args[0])) {
                addresses.addRow(new Object[] {"Harbour"});
            }
            return addresses;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes do nothing, report no new URI and change no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the item of the shown popup menu. */
    private void tapMenuItem(int id) {
        // The check passes once a popup window exists, and the latest one is taken as the shown
        // menu.
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        ListView items = AppRule.find(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        // Each adapter entry is checked, and the one whose MenuItem id matches is clicked with a
        // view built for its position and its adapter id, as a touch on that row would be.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            Object item = items.getAdapter().getItem(i);
            if (item instanceof MenuItem && ((MenuItem) item).getItemId() == id) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, items.getAdapter().getItemId(i));
                return;
            }
        }
        // The test fails here if no entry of the popup has the requested id.
        throw new AssertionError("no menu item " + id);
    }

    /**
     * The search is depth first, and each view comes before its children, so matches are added in
     * layout order.
     */
    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** Waits until a screen of the type other than the given one is shown. */
    private <T extends TalnolorFragment> T waitForOther(final Class<T> type, final TalnolorFragment other) {
        waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                TalnolorFragment screen = rule.app.getCurrentScreen();
                // The check needs the wanted type, a screen other than the given one, and that
                // screen shown; with other null, any shown instance of the type passes.
                return type.isInstance(screen) && screen != other && AppRule.shown(screen);
            }
        });
        return type.cast(rule.app.getCurrentScreen());
    }

    private void waitForShown(final TalnolorFragment screen) {
        waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                // The screen must be this very instance, not only one of its type, and shown.
                return rule.app.getCurrentScreen() == screen && AppRule.shown(screen);
            }
        });
    }

    /** Waits as the rule does, and tells what the app shows when it does not get there. */
    private void waitFor(AppRule.Check check) {
        try {
            rule.waitFor(check);
        } catch (AssertionError e) {
            // The rethrown error keeps the original as its cause and adds the current screen and
            // its texts; with no screen it adds "null" and no texts.
            TalnolorFragment screen = rule.app.getCurrentScreen();
            throw new AssertionError(e.getMessage() + "; shown: " + screen + "\n"
                    + (screen != null ? AppRule.texts(screen.getView()) : ""), e);
        }
    }
}
