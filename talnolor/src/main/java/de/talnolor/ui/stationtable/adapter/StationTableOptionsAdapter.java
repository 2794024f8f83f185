package de.talnolor.ui.stationtable.adapter;

import android.view.ViewGroup;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.framework.TalnolorFragment;

/**
 * The options controller of a station board request as the options screen uses it.
 */
public class StationTableOptionsAdapter extends StationTableOptionsController {

    /**
     * @param request the station board request whose options are edited
     */
    public StationTableOptionsAdapter(AppEnvironment env, TalnolorFragment fragment, RequestParams request) {
        super(env, fragment, (StationBoardRequest) request);
    }

    /**
     * Builds the option controls inside the parent's layout.
     */
    public ViewGroup createView(ViewGroup parent) {
        return inflate(parent);
    }

    /**
     * Replaces the edited request and updates the controls.
     */
    public void setRequest(StationBoardRequest request) {
        onRequestChanged(request);
    }
}
