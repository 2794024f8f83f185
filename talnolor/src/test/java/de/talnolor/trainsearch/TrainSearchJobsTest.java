/*
 * Drives the train search through the running app and checks what it shows. The shared search
 * helper starts the app, opens the search from the drawer, types a train number and taps search.
 * Each test then polls with the rule until the expected screen appears. One test checks that a
 * found train's stops come in route order and that the toolbar's map command puts a map into the
 * journey screen. The other checks that a number matching nothing shows the empty-result error
 * text.
 */
package de.talnolor.trainsearch;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import de.talnolor.AppRule;
import de.talnolor.android.R;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.trainsearch.screen.TrainSearchRequestScreen;
import de.talnolor.trainsearch.screen.TrainSearchScreen;
import de.talnolor.ui.lookup.ScreenContainer;
import de.talnolor.ui.lookup.ToolbarCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A train found by its number, its run of stops and its route. */
@RunWith(RobolectricTestRunner.class)
public class TrainSearchJobsTest {

    @Rule
    public AppRule rule = new AppRule();

    /**
     * Each test calls this first, and it starts the app, so a test must call it only once. The
     * request screen must be on top of the "trainsearch" stack before its start field is filled.
     * Callers read the result through waitFor, not right after the tap.
     */
    private void search(String number) {
        rule.start();
        rule.openFromDrawer("trainsearch");
        TalnolorFragment request = rule.waitForStack("trainsearch");
        assertTrue(request instanceof TrainSearchRequestScreen);
        ((TextView) request.getView().findViewById(R.id.trainsearch_input_start)).setText(number);
        AppRule.tap(request.getView().findViewById(R.id.trainsearch_button_search));
    }

    /** Waits, and on time-out tells what the app shows. */
    private void waitFor(AppRule.Check check) {
        try {
            rule.waitFor(check);
        } catch (AssertionError e) {
            TalnolorFragment current = rule.app.getCurrentScreen();
            // The rule's own error is kept as the cause, so its message stays in the trace. A null
            // current screen is passed on as a null view rather than dereferenced.
            throw new AssertionError(current + " toast " + ShadowToast.getTextOfLatestToast() + ":\n"
                    + AppRule.texts(current == null ? null : current.getView()), e);
        }
    }

    @Test
    public void trainFoundByNumberShowsItsStopsAndRoute() {
        // S 1 trains are numbered from 31000: the first run of the day from University
        search("31000");
        waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                TalnolorFragment current = rule.app.getCurrentScreen();
                // Waiting for "Harbour", the last stop checked below, and not only for the screen
                // type, makes sure the stop list is filled before it is read.
                return current instanceof ScreenContainer && AppRule.shown(current)
                        && AppRule.texts(current.getView()).contains("Harbour");
            }
        });
        ScreenContainer journey = (ScreenContainer) rule.app.getCurrentScreen();
        String stops = AppRule.texts(journey.getView());
        System.out.println("journey stops:\n" + stops);
        // indexOf compares positions in the joined screen text, so each pair checks the order in
        // which the stops appear on screen. The whole text is the failure message.
        assertTrue(stops, stops.indexOf("University") < stops.indexOf("Central Station"));
        assertTrue(stops, stops.indexOf("Market Square") < stops.indexOf("Harbour"));

        // The journey's menu listener is cast to ToolbarCommands so the map command runs directly,
        // as the toolbar button would run it.
        ToolbarCommands commands = (ToolbarCommands) journey.getMenuListener();
        commands.onAction(commands.showMapCommand, journey);
        waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                // The map is looked for among the journey container's own child fragments in its
                // content slot, not as the app's current screen.
                return journey.getChildFragmentManager().findFragmentById(R.id.container_content) instanceof BasicMapScreen;
            }
        });
    }

    @Test
    public void trainNumberThatMatchesNothingIsReported() {
        search("99999");
        // The expected message is read from the resources, so the check holds in the locale the
        // test runs in. It must appear on a TrainSearchScreen.
        final String none = rule.app.getString(R.string.haf_error_code_TRAINSEARCH_EMPTY_RESULT);
        waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                TalnolorFragment current = rule.app.getCurrentScreen();
                return current instanceof TrainSearchScreen && AppRule.texts(current.getView()).contains(none);
            }
        });
    }
}
