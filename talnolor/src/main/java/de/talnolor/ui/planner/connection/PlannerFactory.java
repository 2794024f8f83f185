/*
 * Creates the planner pair for a channel and an initial request. A ConnectionOverviewScreen is
 * always built; with USE_UNIFIED_PLANNER on, its header is hidden and it is wrapped in a
 * CombinedResultFragment that receives the initial request and serves as the pair's fragment.
 * Otherwise the overview screen fills both roles and initialRequest is not used.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Channel2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.framework.TalnolorFragment;

public final class PlannerFactory {

    public static PlannerPair create(final AppEnvironment env, final TalnolorFragment framework, final Channel2 channel, final ConnectionRequest initialRequest) {
        final ConnectionOverviewScreen connectionOverviewScreen = createBase(env, framework, channel);

        PlannerPair plannerPair;
        if (AppConfig.getInstance().getBoolean("USE_UNIFIED_PLANNER", false)) {
            connectionOverviewScreen.setHeaderHidden(true);

            CombinedResultFragment combinedResultFragment = new CombinedResultFragment(env, framework, connectionOverviewScreen);

            combinedResultFragment.setConnection(initialRequest);

            plannerPair = new PlannerPair(connectionOverviewScreen, combinedResultFragment);
        } else {
            plannerPair = new PlannerPair(connectionOverviewScreen, connectionOverviewScreen);
        }

        return plannerPair;
    }

    /**
     * Used by create, so both branches build the screen the same way.
     */
    public static ConnectionOverviewScreen createBase(final AppEnvironment env, final TalnolorFragment framework, final Channel2 channel) {
        return new ConnectionOverviewScreen(env, framework, channel);
    }
}
