/*
 * Holder, with final fields, of a request planner and the fragment that hosts it; both may be one
 * object, as PlannerFactory gives them when the unified planner is off.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.framework.TalnolorFragment;

public class PlannerPair {

    private final RequestPlanner planner;

    private final TalnolorFragment framework;

    public PlannerPair(RequestPlanner planner, TalnolorFragment framework) {
        this.planner = planner;
        this.framework = framework;
    }

    public RequestPlanner getPlanner() {
        return planner;
    }

    public TalnolorFragment getFramework() {
        return framework;
    }
}
