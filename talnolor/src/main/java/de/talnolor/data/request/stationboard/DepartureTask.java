package de.talnolor.data.request.stationboard;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.request.RequestListener2;
import de.talnolor.data.request.StationResolver;
import de.talnolor.framework.TalnolorFragment;

/**
 * Resolves the station of a copy of a station board request; the listener then gets the request
 * to show, or the failure.
 */
public class DepartureTask extends StationResolver {

    public DepartureTask(AppEnvironment env, StationBoardRequest request, RequestListener2 listener,
                         TalnolorFragment fragment, String requestKey) {
        super(env, new StationBoardRequest(request), listener, fragment, requestKey);
    }
}
