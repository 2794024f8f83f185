package de.talnolor.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.stationtable.screen.StationTableTabs;

/**
 * Flight info: the departures and arrivals of an airport as a station table of two tabs. It is
 * switched on with FLIGHT_INFO.
 */
public class FlightInfoSupport {

    public static boolean isEnabled() {
        return AppConfig.getInstance().getBoolean("FLIGHT_INFO", false);
    }

    /**
     * Adds the flight info button after the departures button of a station info page. A page
     * without departures button gets none.
     */
    public static void attach(View contentView, AppEnvironment app, TalnolorFragment resultTarget, Location2 location) {
        View departures = contentView.findViewById(R.id.button_location_departures);
        if (departures == null || !(departures.getParent() instanceof ViewGroup)
                || contentView.findViewById(R.id.button_location_flight_info) != null) {
            return;
        }
        ViewGroup parent = (ViewGroup) departures.getParent();
        Button button = new Button(contentView.getContext());
        button.setId(R.id.button_location_flight_info);
        button.setText(R.string.haf_flight_info_button_title);
        button.setOnClickListener(new FlightInfoClickListener(app, resultTarget, location));
        parent.addView(button, parent.indexOfChild(departures) + 1);
    }

    static final class FlightInfoClickListener implements View.OnClickListener {
        final AppEnvironment app;
        final TalnolorFragment resultTarget;
        final Location2 location;

        FlightInfoClickListener(AppEnvironment app, TalnolorFragment resultTarget, Location2 location) {
            this.app = app;
            this.resultTarget = resultTarget;
            this.location = location;
        }

        @Override
        public void onClick(View v) {
            StationTableTabs tabs = new StationTableTabs(app, resultTarget, new StationBoardRequest(location, null, true));
            // switches the tabs to departure and arrival before they are shown
            tabs.setupFlightInfo();
            app.getApp().showScreen(tabs, resultTarget, 7);
        }
    }
}
