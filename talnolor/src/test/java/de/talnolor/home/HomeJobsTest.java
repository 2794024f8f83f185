package de.talnolor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.AppRule;
import de.talnolor.ShadowMainThreadFilter;
import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.takemethere.StopList;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.ui.lookup.LocationSearchScreen;
import de.talnolor.ui.takemethere.screen.TakeMeThereScreen;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.home.homescreen.HomeFragment;
import de.talnolor.home.homescreen.HomeScreenEditorFragment;
import de.talnolor.home.view.HomeModuleOneFieldSearchView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** The home screen's modules from the drawer's home stack, and its editor. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMainThreadFilter.class)
public class HomeJobsTest {

    @Rule
    public AppRule rule = new AppRule();

    /** The device stands at Central Station: the home screen's modules load their content around it. */
    @Test
    public void homeShowsModulesContent() {
        rule.start();
        AppRule.placeDeviceAtCentralStation();
        FavoriteManager.setConnectionFavorite(new ConnectionRequest(stop("Harbour"), stop("Airport"), new DateTime()), false, true);
        TakeMeThereItem item = new TakeMeThereItem();
        item.setName("Flight");
        item.setLocation(stop("Airport"));
        StopList.getInstance().add(item);

        rule.openFromDrawer("home");
        assertTrue(rule.waitForStack("home") instanceof HomeFragment);
        // nearby departures: the board of the stop there; favourite connection: its next trip;
        // take me there: the next departure to the place
        waitForTexts("Central Station\n(Tram ?M4|S ?1|RE ?7)\n", "\\d\\d:\\d\\d - \\d\\d:\\d\\d\nHarbour - Airport\n",
                "Flight\n\\d\\d:\\d\\d\n");
        System.out.println("home shows:\n" + AppRule.texts(rule.contentFrame()));

        // the one-field search opens its first match in the app
        HomeModuleOneFieldSearchView search = AppRule.find(rule.contentFrame(), HomeModuleOneFieldSearchView.class);
        EditText field = AppRule.find(search, EditText.class);
        field.setText("Airport");
        search.getChildAt(search.getChildCount() - 1).performClick();
        final ShadowApplication shadowApp = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] opened = new Intent[1];
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                opened[0] = shadowApp.getNextStartedActivity();
                return opened[0] != null;
            }
        });
        assertTrue(String.valueOf(opened[0].getData()), String.valueOf(opened[0].getData()).contains("Airport"));
        // the search's date is today's
        String today = new SimpleDateFormat("dd.MM.yy", Locale.GERMAN).format(new Date());
        assertTrue(String.valueOf(opened[0].getData()), String.valueOf(opened[0].getData()).contains("date=" + today));

        // take me there: the tile after the places, "Add destination", shows with its label and opens the place editor;
        // Back from it shows home again
        tapText(rule.contentFrame(), rule.app.getString(R.string.haf_takemethere_add));
        rule.waitForScreen(TakeMeThereScreen.class);
        rule.app.onBackPressed();
        rule.waitForStack("home");
        // a new place: initials from the icon menu, a typed name, a location chosen in the search, saved; home shows its tile
        tapText(rule.contentFrame(), rule.app.getString(R.string.haf_takemethere_add));
        rule.waitForScreen(TakeMeThereScreen.class);
        tapIn(R.id.image_tmt_icon);
        tapText(Shadows.shadowOf(rule.app.getApplication()).getLatestPopupWindow().getContentView(), "Use initials");
        tapText(rule.contentFrame(), "work");
        rule.waitForScreen(TakeMeThereScreen.class);
        tapIn(R.id.input_tmt_name);
        ((EditText) rule.app.getCurrentScreen().getView().findViewById(R.id.input_tmt_name)).setText("Gym");
        tapIn(R.id.button_tmt_location);
        rule.waitForScreen(LocationSearchScreen.class);
        tapIn(R.id.input_location_name);
        ((EditText) rule.app.getCurrentScreen().getView().findViewById(R.id.input_location_name)).setText("Old Town");
        tapText(rule.contentFrame(), "Old Town");
        rule.waitForScreen(TakeMeThereScreen.class);
        tapIn(R.id.button_tmt_save);
        rule.waitForStack("home");
        waitForTexts("Gym\n");
    }

    /** Touches the view of the shown screen, scrolled into the window. */
    private void tapIn(int id) {
        View view = rule.app.getCurrentScreen().getView().findViewById(id);
        AppRule.scrollTo(view);
        AppRule.tap(view);
    }

    /** Waits for a shown label (no input field) with exactly the text under the root and touches it. */
    private void tapText(final View root, final String text) {
        final View[] label = new View[1];
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                ArrayList<View> found = new ArrayList<>();
                root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                for (View view : found) {
                    if (view instanceof TextView && !(view instanceof EditText) && view.isShown()
                            && text.contentEquals(((TextView) view).getText())) {
                        label[0] = view;
                    }
                }
                return label[0] != null;
            }
        });
        AppRule.scrollTo(label[0]);
        AppRule.tap(label[0]);
    }

    /** The editor hides a module: the home screen then shows one module less. */
    @Test
    public void editorHidesModule() {
        rule.start();
        rule.openFromDrawer("home");
        HomeFragment home = (HomeFragment) rule.waitForStack("home");
        ViewGroup list = (ViewGroup) home.getView().findViewById(R.id.home_list);
        int modules = list.getChildCount();
        View edit = home.getView().findViewById(R.id.haf_view_home_module_edit_home_screen);
        AppRule.scrollTo(edit);
        AppRule.tap(edit);
        TalnolorFragment editor = rule.waitForScreen(HomeScreenEditorFragment.class);
        // row 1 is the first shown module: its eye hides it
        ViewGroup rows = (ViewGroup) editor.getView();
        ((ImageView) rows.getChildAt(1).findViewById(R.id.image_home_editor_status)).performClick();
        Menu menu = Shadows.shadowOf(rule.app).getOptionsMenu();
        MenuItem done = null;
        for (int i = 0; i < menu.size(); i++) {
            if (rule.app.getString(R.string.haf_action_done).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                done = menu.getItem(i);
            }
        }
        editor.onOptionsItemSelected(done);
        rule.waitForStack("home");
        assertEquals(modules - 1, list.getChildCount());
    }

    private static Location2 stop(String name) {
        Location2 location = new Location2(name);
        location.setType(1);
        return location;
    }

    private void waitForTexts(final String... parts) {
        try {
            rule.waitFor(new AppRule.Check() {
                @Override
                public boolean done() {
                    String texts = AppRule.texts(rule.contentFrame());
                    for (String part : parts) {
                        if (!Pattern.compile(part).matcher(texts).find()) {
                            return false;
                        }
                    }
                    return true;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("home shows:\n" + AppRule.texts(rule.contentFrame()), e);
        }
    }
}
