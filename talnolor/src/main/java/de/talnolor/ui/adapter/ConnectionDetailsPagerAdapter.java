/*
 * Supplies a swipeable pager with one header page per connection of a ConnectionList. When the
 * config enables swipe header scrolling, a scroll-up page can be added before the first connection
 * and a scroll-down page after the last. setConnections must run before the pager asks for pages,
 * because it stores the list and the page count that instantiateItem reads. Pages are inflated
 * fresh for each position and removed again in destroyItem, and in right-to-left layouts the
 * connection pages are mirrored.
 */
package de.talnolor.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.Connection2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.utils.AppHelper;

public class ConnectionDetailsPagerAdapter extends PagerAdapter {

    private AppEnvironment context;
    private ConnectionList connections;
    private ConnectionRequest request;

    private boolean rightToLeft;

    private int count = 0;

    public ConnectionDetailsPagerAdapter(AppEnvironment context) {
        this.context = context;
        this.rightToLeft = AppHelper.isRtl(context.getContext());
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager discard and rebuild its pages after a data
        // change, so a list set later through setConnections replaces the old pages.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = null;

        // With a scroll-up page in front, every pager position shifts down by one. For 3
        // connections with earlier and later pages (count 5), pager position 0 becomes -1
        // (scroll-up), positions 1 to 3 become connections 0 to 2, and position 4 becomes 3, which
        // equals size and selects the scroll-down page.
        if (connections.hasEarlier() && AppConfig.getInstance().isDetailsSwipeHeaderScroll()) {
            --position;
        }

        // This is the mirrored index for right-to-left layouts, taken after the shift, so with 3
        // connections position 0 maps to connection 2.
        int correctedPos = connections.size() - 1 - position;

        if (position == -1) {
            // header the scroll up item
            view = LayoutInflater.from(context.getContext()).inflate(R.layout.haf_view_connection_details_header_scrollup, null);
            container.addView(view, 0);
        } else if (position == connections.size()) {
            // header the scroll down item
            view = LayoutInflater.from(context.getContext()).inflate(R.layout.haf_view_connection_details_header_scrolldown, null);
            container.addView(view, 0);
        } else {
            // real headers
            ConnectionView connView = (ConnectionView) LayoutInflater.from(context.getContext()).inflate(R.layout.haf_view_connection_detail_head, null);
            view = connView;

            connView.setWalkInfoVisible(false);
            connView.setClickable(false);

            Connection2 conn = connections.getConnection(rightToLeft ? correctedPos : position);

            connView.setConnection(request, conn, -1, -1, false, true, null, "ConnectionDetailsHeaderInfo", null);
            container.addView(view, 0);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Counts one page per connection plus one for each enabled scroll page; for example, 4
     * connections with both earlier and later give 6.
     */
    public void setConnections(ConnectionList connections) {
        this.connections = connections;
        this.count = connections.size();

        if (connections.hasEarlier() && AppConfig.getInstance().isDetailsSwipeHeaderScroll()) {
            ++count;
        }

        if (connections.hasLater() && AppConfig.getInstance().isDetailsSwipeHeaderScroll()) {
            ++count;
        }
    }
}
