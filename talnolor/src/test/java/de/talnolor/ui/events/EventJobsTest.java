/*
 * Walks the events feature through the app's UI. The first test lists the day's events, narrows
 * them with the Sports filter box, opens one event and plans a trip to it from its details. The
 * second test picks a day two days ahead in the date dialog, then switches the overview to its
 * map. Each check after a click is polled with the rule, and waitForText adds the current screen's
 * texts to a time-out's message. find and its recursive helper search a view tree depth-first for
 * the first view of a type whose texts hold a given string; find has no access modifier, so other
 * classes in the package can reach it.
 */
package de.talnolor.ui.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import de.talnolor.AppRule;
import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.maps.view.MapView;
import de.talnolor.ui.planner.connection.ConnectionRequestScreen;
import de.talnolor.utils.TalnolorTextFormatter;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The day's events from the drawer, filtered by category, opened and a trip planned to one. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void eventsListedFilteredOpenedAndTripPlanned() {
        rule.start();
        rule.openFromDrawer("events");
        final TalnolorFragment overview = rule.waitForStack("events");
        assertTrue(overview instanceof EventOverviewScreen);
        // The list is filled after the screen appears, so the test waits for one known event
        // before it reads the whole text.
        waitForText(overview, "Harbour Concert");
        String list = AppRule.texts(overview.getView());
        System.out.println("events:\n" + list);
        // "20:00" checks that start times are shown, not only titles.
        assertTrue(list, list.contains("Morning Run") && list.contains("Museum Night Tour") && list.contains("20:00"));

        // the filter bar leaves out the sports events
        overview.getView().findViewById(R.id.button_event_filter).performClick();
        // The Sports box is found by its label inside the filter view. Clicking it takes that
        // category out of the list, which the wait below sees when "Morning Run" is gone.
        CheckBox sports = (CheckBox) find(overview.getView().findViewById(R.id.view_event_filter), CheckBox.class, "Sports");
        sports.performClick();
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return !AppRule.texts(overview.getView()).contains("Morning Run");
            }
        });
        list = AppRule.texts(overview.getView());
        System.out.println("without sports:\n" + list);
        // "Harbour Concert" must remain, which shows that the filter took out only the sports
        // events and not the whole list.
        assertTrue(list, list.contains("Harbour Concert"));

        // an event opens its details, and they plan a trip to it
        find(overview.getView(), EventView.class, "Harbour Concert").performClick();
        // The event's details are a new screen, so the search button is looked up only once that
        // screen is current.
        rule.waitForScreen(EventDetailsScreen.class);
        rule.app.getCurrentScreen().getView().findViewById(R.id.search_button).performClick();
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                TalnolorFragment current = rule.app.getCurrentScreen();
                // The planner must be shown and must already hold the event's name, which shows
                // that the trip was set up with the event in it.
                return current instanceof ConnectionRequestScreen && AppRule.shown(current)
                        && AppRule.texts(current.getView()).contains("Harbour Concert");
            }
        });
        System.out.println("trip to the event:\n" + AppRule.texts(rule.app.getCurrentScreen().getView()));
        assertFalse(rule.app.getCurrentScreen() == overview);
    }

    /** The date button's dialog takes a day and OK, each a touch, and the list is loaded for that day. */
    @Test
    public void dateDialogPicksDay() {
        rule.start();
        rule.openFromDrawer("events");
        final EventOverviewScreen overview = (EventOverviewScreen) rule.waitForStack("events");
        TextView dateButton = (TextView) overview.getView().findViewById(R.id.button_date);
        AppRule.tap(dateButton);
        final Dialog dialog = rule.waitForDialog();
        Calendar day = Calendar.getInstance();
        // The day comes from today's Calendar plus two. For example, on the 30th of a 31-day
        // month, the add rolls over to the 1st of the next month.
        day.add(Calendar.DAY_OF_MONTH, 2);
        // tapDay and tap act as touches on the picker and on OK, so the dialog's own listeners
        // run.
        AppRule.tapDay(AppRule.find(dialog.getWindow().getDecorView(), DatePicker.class), day);
        AppRule.tap(find(dialog.getWindow().getDecorView(), Button.class, rule.app.getString(android.R.string.ok)));
        // OK must close the dialog by itself.
        assertFalse(dialog.isShowing());
        // The expected button text is built from the same Calendar's milliseconds in the app's own
        // date format.
        assertEquals(TalnolorTextFormatter.formatDate(rule.app, new DateTime(day.getTimeInMillis())), dateButton.getText().toString());
        // Only the day of the month of the screen's date field is compared, so its time of day has
        // no effect.
        assertEquals(day.get(Calendar.DAY_OF_MONTH), overview.date.get(Calendar.DAY_OF_MONTH));
        waitForText(overview, "Harbour Concert");
        // the events are the current screen again, with their toolbar's map
        assertTrue(rule.app.getCurrentScreen() == overview);
        ArrayList<View> map = new ArrayList<>();
        // The map action is found by its content description, the show-map string, among the
        // toolbar's views. findViewsWithText fills the list it is given.
        rule.app.findViewById(R.id.toolbar).findViewsWithText(map, rule.app.getString(R.string.haf_show_map), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // If no toolbar view carries that description, the list is empty and get(0) throws.
        AppRule.tap(map.get(0));
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                // showingMap alone is not enough: the MapView must also have been laid out with a
                // size.
                return overview.showingMap && AppRule.hasSize(AppRule.find(overview.getView(), MapView.class));
            }
        });
    }

    private void waitForText(final TalnolorFragment screen, final String text) {
        try {
            rule.waitFor(new AppRule.Check() {
                @Override
                public boolean done() {
                    return AppRule.texts(screen.getView()).contains(text);
                }
            });
        } catch (AssertionError e) {
            // The original error is kept as the cause, and the current screen's texts show what
            // was there instead of the expected text.
            throw new AssertionError(rule.app.getCurrentScreen() + ":\n" + AppRule.texts(rule.app.getCurrentScreen().getView()), e);
        }
    }

    /** The first view of the type under the given view whose texts hold the text. */
    static View find(View view, Class<? extends View> type, String text) {
        // A miss throws with the whole tree's texts in the message instead of returning null, so
        // callers use the result directly.
        View found = findOrNull(view, type, text);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " with " + text + " in:\n" + AppRule.texts(view));
        }
        return found;
    }

    /**
     * A view is tested before its children, and the children in index order, so the outermost and
     * earliest match in the tree is returned.
     */
    private static View findOrNull(View view, Class<? extends View> type, String text) {
        if (type.isInstance(view) && AppRule.texts(view).contains(text)) {
            return view;
        }
        // Only ViewGroups have children; a leaf that doesn't match ends its branch with null.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findOrNull(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
