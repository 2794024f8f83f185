/*
 * Pager page for one favorite connection. On first view creation it inflates the card, fills the
 * header from the stored request, shows the loading state and starts a one-result connection
 * search. FavoriteConnectionCallback receives the answer and uses ConnectionUpdateTask and
 * showResult to fill connectionView or show an error, each posted to the UI thread. A static
 * helper measures a demo card once so callers can size containers before any data arrives. Tapping
 * the card opens the planner with the favorite request.
 */
package de.talnolor.home.homescreen;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.demo.ProfileFactory;
import de.talnolor.data.request.connection.ConnectionDataRegistry;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequests;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.planner.connection.PlannerFactory;
import de.talnolor.ui.planner.connection.PlannerPair;
import de.talnolor.ui.view.ConnectionOverviewHeaderView;
import de.talnolor.ui.view.ConnectionView;

/**
 * Generates a Page which displays specified connection and supports navigating to the planner
 * in order to edit that connection.
 *
 */
public class FavoriteConnectionFragment extends Fragment {

    /**
     * Shared by all instances; 0 means not yet measured, so the first measureCachedHeight call
     * computes it and later calls return it whatever maxWidth they pass.
     */
    private static int cachedHeight = 0;

    private ViewGroup rootView;
    private ConnectionOverviewHeaderView header;
    /**
     * Package-private so ConnectionUpdateTask and ShowResultRunnable can update these views from
     * outside this class.
     */
    ConnectionView connectionView;
    View loadingView;
    TextView errorText;
    FrameLayout noContentLayout;
    AppEnvironment appContext;
    private ConnectionRequest connectionRequest;

    /**
     * @param context the current application context
     * @param connectionRequest the connection request of the favorite
     */
    public FavoriteConnectionFragment(final AppEnvironment context, final ConnectionRequest connectionRequest) {
        appContext = context;
        this.connectionRequest = connectionRequest;
    }

    /**
     * Measures the height of the favorite connection card.
     *
     * @param context the current context in which the view is measured
     * @param maxWidth the width the connection view is measured with
     * @return the measured height
     */
    public static int measureCachedHeight(final Context context, final int maxWidth) {
        // The measurement runs only while the static value is 0, so a result of 0 would be
        // computed again on the next call.
        if (cachedHeight == 0) {
            final LinearLayout dummySwipeLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.haf_fragment_favorite_connection_page, null);
            int height = 0;
            final ConnectionOverviewHeaderView dummyHeader = (ConnectionOverviewHeaderView) dummySwipeLayout.findViewById(R.id.favorite_connection_header);
            if (dummyHeader != null) {
                // The header is measured without width or height limits, so its natural height is
                // used.
                dummyHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height += dummyHeader.getMeasuredHeight();
            }
            // getDimension returns a float and the compound assignment truncates the sum back to
            // int, e.g. 120 + 1.5 gives 121.
            height += context.getResources().getDimension(R.dimen.haf_divider_height_normal);

            final ConnectionView dummyContent = (ConnectionView) dummySwipeLayout.findViewById(R.id.favorite_connection_content);

            if (dummyContent != null) {
                dummyContent.setVisibility(View.VISIBLE);
                // A demo connection fills the view so the measured height matches a real card; the
                // width is fixed at maxWidth because text wrapping and therefore height depend on
                // it.
                dummyContent.setConnection(null, ProfileFactory.createDemoConnection());
                dummyContent.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height += dummyContent.getMeasuredHeight();
            }

            cachedHeight = height;
        }
        return cachedHeight;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // rootView is kept across view recreation, so views are looked up and the request is
        // started only once per fragment instance.
        if (rootView == null) { // Try to reuse existing rootView
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_fragment_favorite_connection_page, container, false);

            if (rootView != null) {
                // open connection details
                rootView.setOnClickListener(new OpenDetailsListener(this));
            }

            header = (ConnectionOverviewHeaderView) rootView.findViewById(R.id.favorite_connection_header);
            if (header != null) {
                header.setFavoriteEnabled(false);
                header.setData(appContext, connectionRequest);
            }

            connectionView = (ConnectionView) rootView.findViewById(R.id.favorite_connection_content);

            noContentLayout = (FrameLayout) rootView.findViewById(R.id.favorite_connection_layout_no_content);
            if (noContentLayout != null) {
                noContentLayout.setVisibility(View.VISIBLE);
            }

            loadingView = rootView.findViewById(R.id.favorite_connection_content_loading);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }

            errorText = (TextView) rootView.findViewById(R.id.favorite_connection_content_text_error);

            loadConnection();
        }

        return rootView;
    }

    private void loadConnection() {
        // Working on a copy leaves the stored favorite request unchanged while this search is
        // narrowed to a single connection with no earlier or later pages.
        ConnectionRequest tmpRequest = new ConnectionRequest(connectionRequest);
        tmpRequest.setSearchMode(0);
        tmpRequest.setMaxConnections(1);
        tmpRequest.setSearchEarlier(false);
        tmpRequest.setSearchLater(Boolean.valueOf(false));
        ConnectionDataRegistry request = ConnectionRequests.createRequest(appContext.getContext(), tmpRequest);
        request.setListener(new FavoriteConnectionCallback(this));
        request.execute();
    }

    /**
     * Posts the view update to the UI thread, so request callbacks on other threads can call it.
     */
    void showResult(boolean ready, String errorMsg) {
        appContext.getApp().runOnUiThread(new ShowResultRunnable(this, ready, errorMsg));
    }

    final void openConnectionDetails() {
        // The fragment shown now becomes the back target for the planner, which is given the
        // original favorite request rather than the one-result copy.
        final TalnolorFragment startFrag = appContext.getApp().getCurrentFragment(true);
        final PlannerPair pair = PlannerFactory.create(appContext, startFrag, null, connectionRequest);
        pair.getPlanner().setRequest(connectionRequest);
        appContext.getApp().showFragment(pair.getFramework(), startFrag,
                7);
    }
}
