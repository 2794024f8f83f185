package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import de.talnolor.AppRule;
import de.talnolor.android.R;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.storage.AppStorage;
import de.talnolor.ui.lookup.SettingsScreen2;
import de.talnolor.ui.planner.connection.ConnectionRequestScreen;
import de.talnolor.ui.stationtable.screen.StationTableRequestScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void startShowsConnectionRequestScreen() {
        TalnolorApp app = rule.start();
        TalnolorFragment screen = app.getCurrentScreen();
        assertEquals("connection", app.getCurrentStackTag());
        assertTrue(screen instanceof ConnectionRequestScreen);
        assertTrue(isInside(screen.getView(), rule.contentFrame()));
        // the splash thread ran the app's configuration: the data version is recorded
        assertEquals("4", AppStorage.open("firststart").get("DATA_VERSION"));
        System.out.println("start screen " + screen.getClass().getSimpleName() + " shows:\n"
                + AppRule.texts(rule.contentFrame()));
    }

    @Test
    public void drawerOpensDepartures() {
        rule.start();
        rule.openFromDrawer("departure");
        assertTrue(rule.waitForStack("departure") instanceof StationTableRequestScreen);
        assertTrue(isInside(rule.app.getCurrentScreen().getView(), rule.contentFrame()));
    }

    @Test
    public void drawerOpensSettings() {
        rule.start();
        rule.openFromDrawer("settings");
        assertTrue(rule.waitForStack("settings") instanceof SettingsScreen2);
        assertTrue(isInside(rule.app.getCurrentScreen().getView(), rule.contentFrame()));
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

    @Test
    public void everyDrawerEntryOpensItsStack() {
        rule.start();
        for (String tag : rule.app.getResources().getStringArray(R.array.haf_nav_stacknames)) {
            if (!tag.equals("info")) {
                rule.openFromDrawer(tag);
                assertTrue(tag, isInside(rule.waitForStack(tag).getView(), rule.contentFrame()));
            }
        }
    }

    private static String infoText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? AppRule.texts(dialog.getWindow().getDecorView()) : null;
    }

    private static boolean isInside(View view, View parent) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == parent) {
                return true;
            }
        }
        return false;
    }
}
