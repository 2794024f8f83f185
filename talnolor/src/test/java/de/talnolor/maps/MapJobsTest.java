package de.talnolor.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import de.talnolor.AppRule;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.maps.screen.NetworkMapScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    @Rule
    public AppRule rule = new AppRule();

    /** J10: the network maps list the shipped map; a tap on it shows its page. */
    @Test
    public void networkMapPage() {
        rule.start();
        rule.app.setIntent(new Intent("de.talnolor.android.ACTION_SHOW_NETWORKMAPS"));
        rule.app.handleIntent();
        TalnolorFragment screen = rule.waitForStack("networkmaps");
        assertTrue(screen instanceof NetworkMapScreen);
        ListView list = (ListView) screen.getView();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("City network", list.getAdapter().getItem(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        rule.waitFor(new AppRule.Check() {
            @Override
            public boolean done() {
                TalnolorFragment page = rule.app.getCurrentScreen();
                return page instanceof NetworkMapScreen && ((NetworkMapScreen) page).getTileSet() != null
                        && AppRule.shown(page);
            }
        });
        ImageView page = (ImageView) rule.app.getCurrentScreen().getView();
        assertNotNull(page.getDrawable());
    }
}
