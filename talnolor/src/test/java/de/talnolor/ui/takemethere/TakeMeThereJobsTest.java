package de.talnolor.ui.takemethere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import de.talnolor.ui.lookup.LocationSearchScreen;
import de.talnolor.ui.takemethere.screen.InitialsSelectScreen;
import de.talnolor.ui.takemethere.screen.TakeMeThereScreen;
import de.talnolor.ui.takemethere.view.TakeMeThereView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Take me there (J16): a place saved from the settings, then its tile above the planner plans a trip to it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMainThreadFilter.class)
public class TakeMeThereJobsTest {

    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void savedPlaceOneTapPlansTrip() {
        rule.start();

        // settings: the take-me-there row opens the list of places, "add" its editor
        rule.openFromDrawer("settings");
        rule.waitForStack("settings").getView().findViewById(R.id.button_takemethere_addresses).performClick();
        TakeMeThereScreen list = rule.waitForScreen(TakeMeThereScreen.class);
        list.getView().findViewById(R.id.button_tmt_add).performClick();
        final TakeMeThereScreen editor = waitForOther(TakeMeThereScreen.class, list);

        // the icon: the "work" initials; then the name
        editor.getView().findViewById(R.id.image_tmt_icon).performClick();
        tapMenuItem(R.id.menu_tmt_icon_initials);
        InitialsSelectScreen initials = rule.waitForScreen(InitialsSelectScreen.class);
        List<View> names = new ArrayList<View>();
        collect(initials.getView(), R.id.text_tmt_initials_name, names);
        ((View) names.get(names.size() - 1).getParent()).performClick();
        waitForShown(editor);
        ((EditText) editor.getView().findViewById(R.id.input_tmt_name)).setText("Office");

        // the place: searched by name
        editor.getView().findViewById(R.id.button_tmt_location).performClick();
        rule.pickLocation(rule.waitForScreen(LocationSearchScreen.class), "Airport");
        waitForShown(editor);
        assertEquals("Airport", ((TextView) editor.getView().findViewById(R.id.text_tmt_location)).getText().toString());
        editor.getView().findViewById(R.id.button_tmt_save).performClick();
        waitForShown(list);
        TakeMeThereItem saved = StopList.getInstance().getItem(StopList.getInstance().getCount() - 1);
        assertEquals("Office", saved.getName());
        assertEquals("work", saved.getInitials());
        assertEquals("Airport", saved.getLocation().getName());
        String listed = AppRule.texts(list.getView());
        assertTrue(listed, listed.contains("Office") && listed.contains("Airport"));

        // the planner shows the place as a tile: one tap plans the trip; without a position the start is asked for
        rule.openFromDrawer("connection");
        TalnolorFragment planner = rule.waitForStack("connection");
        TakeMeThereView tiles = (TakeMeThereView) planner.getView().findViewById(R.id.list_take_me_there);
        assertEquals(View.VISIBLE, tiles.getVisibility());
        View tile = tiles.getChildAt(StopList.getInstance().getCount() - 1);
        assertEquals("Office", tile.getContentDescription().toString());
        tile.performClick();
        rule.pickLocation(rule.waitForScreen(LocationSearchScreen.class), "Harbour");
        String trip = AppRule.texts(rule.waitForConnections().getView());
        assertTrue(trip, trip.contains("Harbour") && trip.contains("Airport"));
    }

    /** Taps the item of the shown popup menu. */
    private void tapMenuItem(int id) {
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        ListView items = AppRule.find(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            Object item = items.getAdapter().getItem(i);
            if (item instanceof MenuItem && ((MenuItem) item).getItemId() == id) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, items.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + id);
    }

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
                return type.isInstance(screen) && screen != other && AppRule.shown(screen);
            }
        });
        return type.cast(rule.app.getCurrentScreen());
    }

    private void waitForShown(final TalnolorFragment screen) {
        waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return rule.app.getCurrentScreen() == screen && AppRule.shown(screen);
            }
        });
    }

    /** Waits as the rule does, and tells what the app shows when it does not get there. */
    private void waitFor(AppRule.Check check) {
        try {
            rule.waitFor(check);
        } catch (AssertionError e) {
            TalnolorFragment screen = rule.app.getCurrentScreen();
            throw new AssertionError(e.getMessage() + "; shown: " + screen + "\n"
                    + (screen != null ? AppRule.texts(screen.getView()) : ""), e);
        }
    }
}
