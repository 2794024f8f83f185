/*
 * Fragment that shows one event: its web page, a button to plan a trip to it, and its position on
 * a map. On tablets it draws into the app's shared map screen and tracks the request it added,
 * removing it when the map screen changes. On phones a map button creates a private map screen
 * instead. showDetails is the entry point used when an event row is clicked. The shared event
 * field is read by EventDataProvider, planTrip and the web view.
 */
package de.talnolor.ui.events;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Place;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.maps.overlays.MapRequest;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.planner.connection.ConnectionRequestScreen;
import de.talnolor.utils.ActionPage;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.LocationUtil;

public class EventDetailsScreen extends TalnolorFragment {
    private BasicMapScreen mapScreen;
    private MapRequest mapRequest;

    Place event;

    /**
     * The parent screen is handed to ActionPage, which builds this screen's menu.
     */
    public EventDetailsScreen(AppEnvironment environment, TalnolorFragment parent, @NonNull Place event) {
        super(environment);
        this.event = event;

        setMenuListener(new ActionPage(environment, this, parent));
    }

    public static void showDetails(AppEnvironment environment, View v) {
        // Any other view type is ignored, so clicks on non-event rows open nothing.
        if(v instanceof EventView) {
            // The current screen becomes the parent, so the menu can refer back to the list the
            // user came from.
            EventDetailsScreen dp = new EventDetailsScreen(environment, environment.getApp().getCurrentScreen(), ((EventView) v).getEvent());
            environment.getApp().showScreen(dp, environment.getApp().getCurrentScreen(), 7);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.haf_screen_event_details, container, false);

        WebView webView = v.findViewById(R.id.container);
        // The event's id is used directly as the page URL loaded into the web view.
        webView.loadUrl(event.getId());
        webView.getSettings().setJavaScriptEnabled(true);

        final View params = v.findViewById(R.id.search_button);
        params.setOnClickListener(new SearchButtonListener(this));

        View mapButton = v.findViewById(R.id.detail_map_button);
        // Tablets reuse the app-wide map; phones keep the map button hidden in the layout until it
        // is made visible here.
        if (AppHelper.isTablet) {
            mapScreen = talnolorContext.getApp().getMapScreen();
            refreshMap();
        } else {
            mapButton.setVisibility(View.VISIBLE);
            mapButton.setOnClickListener(new MapButtonListener(this));
        }
        return v;
    }

    final void planTrip() {
        // The trip runs from the device's current position to the event's station, at the event's
        // own time.
        ConnectionRequest request = new ConnectionRequest(LocationUtil.getCurrentPosition(getContext()), event.getStation(), event.getTime());
        request.setAllowPartialRefresh(false);
        ConnectionRequestScreen screen = new ConnectionRequestScreen(talnolorContext);
        screen.setConnection(request);
        talnolorContext.getApp().showFragment(screen, null, "connection", 12);
        // The request screen is shown first and then asked to load earlier connections for the
        // request set on it.
        screen.loadEarlier();
    }

    final void openMap() {
        createMap();
        talnolorContext.getApp().showScreen(mapScreen, this, 7);
    }

    /**
     * Returns false when no map screen exists yet, which onMapScreenAttached passes on. The stored
     * state is re-applied first, and the previous request is removed so the event is not drawn
     * twice. The new request is then drawn and zoomed to.
     */
    private boolean refreshMap() {
        if (mapScreen == null) {
            return false;
        } else {
            mapScreen.applyState(mapScreen.getState());
            if (mapRequest != null) {
                mapScreen.removeRequest(mapRequest);
            }

            mapRequest = null;
            if (event != null) {
                EventDataProvider provider = new EventDataProvider(this);
                mapRequest = mapScreen.showPlaces(provider);
                mapScreen.zoomTo(mapRequest);
            }
            return true;
        }
    }

    private void createMap() {
        mapScreen = new BasicMapScreen(talnolorContext, this);
        refreshMap();
    }

    @Override
    public void onMapScreenChanged(BasicMapScreen newMapScreen) {
        // Only tablets share a map screen, so only there must this screen's marker be taken off
        // the outgoing one.
        if(AppHelper.isTablet && mapScreen != null && mapRequest != null) {
            mapScreen.removeRequest(mapRequest);
        }
    }

    @Override
    public boolean onMapScreenAttached(BasicMapScreen newMapScreen) {
        return AppHelper.isTablet && refreshMap();
    }

}
