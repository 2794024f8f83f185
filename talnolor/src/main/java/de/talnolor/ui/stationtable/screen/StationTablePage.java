package de.talnolor.ui.stationtable.screen;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.location.actions.StationInfoFragment;
import de.talnolor.ui.stationtable.view.StationTableResultFragment;

/**
 * Basic class for the station board result view
 */
public abstract class StationTablePage extends TalnolorFragment {
    public StationTablePage(AppEnvironment app) {
        super(app);
    }

    /**
     * Creates a station board result view for the given station board request. The returned view will be either
     * {@link StationTableTabs} or {@link StationTableResultFragment} depending on app configuration.
     *
     * @param app          The currently active TalnoLor context
     * @param owner        The screen which holds this view
     * @param boardRequest A request object that will be shown / refreshed by this view
     * @return              The created fragment, ready to be shown to the user
     */
    public static StationTablePage create(@NonNull AppEnvironment app, @NonNull TalnolorFragment owner,
                                          @NonNull StationBoardRequest boardRequest) {
        StationTablePage controller;
        // With departure/arrival tabs enabled this builds the tabbed page. Otherwise it builds a
        // single result list marked as main screen, with no tab parent.
        if (AppConfig.getInstance().isAnabShowDepArrTabs()) {
            controller = new StationTableTabs(app, owner, boardRequest);
        } else {
            controller = new StationTableResultFragment(app, owner, null, boardRequest);
            ((StationTableResultFragment) controller).enableMainScreen();
        }
        return controller;
    }

    /**
     * Creates a new {@link StationTableTabs} view or location info view corresponding to the request.
     *
     * @param app          The currently active TalnoLor context
     * @param owner        The screen which holds this view
     * @param boardRequest A request object that will be shown / refreshed by this view
     * @return              The created fragment, ready to be shown to the user
     */
    @Nullable
    public static TalnolorFragment createForRequest(AppEnvironment app, TalnolorFragment owner, StationBoardRequest
            boardRequest) {
        // Falls back to the location page when tabs are off, the start location's type is not 1,
        // or station table calls are prevented. The start location must not be null. The result
        // can be null.
        if (!AppConfig.getInstance().isAnabShowDepArrTabs() ||
                boardRequest.getStartLocation().getType() != Location2.TYPE_STATION ||
                AppConfig.getInstance().isPreventStationTableCall()) {
            return createLocationPage(app, owner, boardRequest);
        }
        return createTablePage(app, owner, boardRequest);
    }

    @Nullable
    public static TalnolorFragment createLocationPage(AppEnvironment app, TalnolorFragment owner, StationBoardRequest boardRequest) {
        StationInfoFragment screen = null;
        // Returns null when station info is disabled, so callers of createForRequest must handle
        // null.
        if (AppConfig.getInstance().isStationTableInfo()) {
            screen = new StationInfoFragment(app, null, owner, boardRequest.getStartLocation());
            screen.enableOverviewMode();
        }
        return screen;
    }

    public static TalnolorFragment createTablePage(AppEnvironment app, TalnolorFragment owner, StationBoardRequest filterDefaultRequest) {
        StationTableTabs screen;
        screen = new StationTableTabs(app, owner, filterDefaultRequest);
        // With station info, the INFO tab is only queued here and is selected on the next
        // setResumed. Its board is then not loaded by this method.
        if (AppConfig.getInstance().isStationTableInfo()) {
            screen.addChild(TableTab.INFO);
        } else {
            screen.loadBoard();
        }
        return screen;
    }

    /**
     * Creates a station board view corresponding to the provided location.
     *
     * @param app             The currently active TalnoLor context
     * @param owner           The screen which holds this view
     * @param selectedStation A station for which this view will show the response
     * @return                 The created fragment, ready to be shown to the user
     */
    public static TalnolorFragment createForLocation(AppEnvironment app, TalnolorFragment owner, Location2 selectedStation) {
        // Delegates with a default-constructed DateTime.
        return createForLocationWithOptions(app, owner, selectedStation, new DateTime());
    }

    public static TalnolorFragment createForLocationWithOptions(AppEnvironment app, TalnolorFragment owner, Location2
            selectedStation, DateTime time) {
        return createForRequest(app, owner, new StationBoardRequest(selectedStation, time, true));
    }

    public abstract void resumeAutoRefresh();

    public abstract void loadBoard();
}
