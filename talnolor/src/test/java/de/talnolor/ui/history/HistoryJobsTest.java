package de.talnolor.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import de.talnolor.AppRule;
import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequestParams;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.view.TabHostView;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** History and favourites keep requests and stations and reopen them (J15); the request codecs. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {

    /** Wednesday 10 March 2027, 09:00. */
    static final DateTime MORNING = new DateTime((int) LocalDate.of(2027, 3, 10).toEpochDay(), 900);

    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void requestSavedAndRestoredFromPackedString() {
        ConnectionRequest request = new ConnectionRequest(new Location2("Harbour"), new Location2("Airport"), MORNING);
        ConnectionRequestParams restored = RequestParams.parseRequest(ConnectionRequestParams.class,
                new ConnectionRequestParams(request).toParamString());
        assertEquals("Harbour", restored.getStart().getName());
        assertEquals("Airport", restored.getTarget().getName());
        assertEquals(900, restored.getRequestTime().getTime());

        // a link's packed request: its time is in the fourth field, the whole string is the context
        String packed = "TR$J~1~0~2$W~a~b$202703100915$x\u00a7more";
        ConnectionRequest fromLink = ConnectionRequest.fromPackedString(packed);
        assertEquals(packed, fromLink.getVnParameter());
        assertEquals(915, fromLink.getRequestTime().getTime());
        assertEquals(MORNING.getDate(), fromLink.getRequestTime().getDate());
    }

    private void openFromDrawer(String tag) {
        ListView list = (ListView) rule.app.findViewById(R.id.drawer_list);
        int index = Arrays.asList(rule.app.getResources().getStringArray(R.array.haf_nav_stacknames)).indexOf(tag);
        int position = list.getHeaderViewsCount() + index;
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }
}
