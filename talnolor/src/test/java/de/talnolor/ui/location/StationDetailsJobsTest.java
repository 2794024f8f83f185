/*
 * Follows a station's departure board to its details and then to a line's messages. The test sets
 * a board request for Park Lane on the departure screen and searches. It taps the station name in
 * the board's headline, checks the details' headline and waits for the map. It then stars the
 * station, unfolds a line group and opens the first clickable line to read its messages. Each step
 * is polled with the local waitFor, which on time-out reports the current screen and its texts.
 * The station comes from StationTableJobsTest.findLocation.
 */
package de.talnolor.ui.location;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.AppRule;
import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.location.actions.StationInfoFragment;
import de.talnolor.ui.location.view.LineStatusLineView;
import de.talnolor.ui.lookup.LineInfoScreen;
import de.talnolor.ui.stationtable.screen.StationTableJobsTest;
import de.talnolor.ui.stationtable.screen.StationTableRequestScreen;
import de.talnolor.ui.view.ExpandView;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A station's details from its board, with its lines and a line's messages. */
@RunWith(RobolectricTestRunner.class)
public class StationDetailsJobsTest {

    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void stationDetailsWithLinesAndLineMessages() throws Exception {
        rule.start();
        rule.openFromDrawer("departure");
        final StationTableRequestScreen request = (StationTableRequestScreen) rule.waitForStack("departure");
        // This Location2 object is kept and later passed to isFavorite, so the starred station is
        // compared with this same location.
        Location2 parkLane = StationTableJobsTest.findLocation(rule, "Park Lane");
        // The request is set on the screen rather than typed in, so only the search click remains.
        request.setRequest(new StationBoardRequest(parkLane, new DateTime(), true));
        // The search button is looked up in the whole activity, not in the request screen's view.
        rule.app.findViewById(R.id.button_search).performClick();
        waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                TalnolorFragment current = rule.app.getCurrentScreen();
                // The board is recognised as a different, shown screen that has a location_name
                // view, not by its class.
                return current != request && AppRule.shown(current) && current.getView().findViewById(R.id.location_name) != null;
            }
        });

        // the station's name in the board's headline opens its details
        AppRule.tap(rule.app.getCurrentScreen().getView().findViewById(R.id.location_name));
        waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                TalnolorFragment current = rule.app.getCurrentScreen();
                // The ExpandView is the line group used later, so the details count as loaded once
                // one exists.
                return current instanceof StationInfoFragment && AppRule.shown(current)
                        && AppRule.find(current.getView(), ExpandView.class) != null;
            }
        });
        View details = rule.app.getCurrentScreen().getView();
        System.out.println("station details:\n" + AppRule.texts(details));
        // the headline the screen fills, and no empty one with 'Location' / 'Distance'
        assertTrue(AppRule.texts(details), AppRule.texts(details).contains("Park Lane") && !AppRule.texts(details).contains("Distance"));

        // the station's map shows under its headline, and the headline's star makes the station a favourite
        final ViewGroup map = (ViewGroup) details.findViewById(R.id.fragment_map);
        // The map container has no children until the map is put in, so a child count above zero
        // marks it as filled.
        waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                return map.getChildCount() > 0;
            }
        });
        // Each view is scrolled to before the next step, and the star before it is tapped.
        AppRule.scrollTo(map);
        // The star is looked up inside location_head, so the headline's star is tapped and not one
        // elsewhere in the details.
        View favorite = details.findViewById(R.id.location_head).findViewById(R.id.button_favorite);
        AppRule.scrollTo(favorite);
        AppRule.tap(favorite);
        assertTrue(FavoriteManager.isFavorite(parkLane));

        // a line group with messages unfolds its lines; the RE 7's line opens its messages
        waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                // Each poll clicks the header of the first ExpandView while it is folded. The poll
                // repeats until a clickable line exists, and only that first group is ever
                // unfolded.
                ExpandView group = AppRule.find(rule.app.getCurrentScreen().getView(), ExpandView.class);
                if (group != null && !group.isExpanded()) {
                    group.getHeaderView().performClick();
                }
                return clickableLine(rule.app.getCurrentScreen().getView()) != null;
            }
        });
        System.out.println("lines:\n" + AppRule.texts(rule.app.getCurrentScreen().getView()));
        // The first clickable line in depth-first order is the one opened.
        clickableLine(rule.app.getCurrentScreen().getView()).performClick();
        waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                TalnolorFragment current = rule.app.getCurrentScreen();
                // The text must come from the line's messages, which shows that they were loaded.
                return current instanceof LineInfoScreen && AppRule.shown(current)
                        && AppRule.texts(current.getView()).contains("works at Park Lane");
            }
        });
        System.out.println("line messages:\n" + AppRule.texts(rule.app.getCurrentScreen().getView()));
    }

    private void waitFor(AppRule.Check check) {
        try {
            rule.waitFor(check);
        } catch (AssertionError e) {
            TalnolorFragment current = rule.app.getCurrentScreen();
            // A null current screen is reported with an empty text instead of its texts.
            throw new AssertionError(current + ":\n" + (current != null ? AppRule.texts(current.getView()) : ""), e);
        }
    }

    /**
     * The view is checked before its children, so the first match in depth-first order is
     * returned; the result is null when the tree has no line with a click listener.
     */
    private static View clickableLine(View view) {
        if (view instanceof LineStatusLineView && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableLine(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
