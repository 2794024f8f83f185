/*
 * Buckets passes into rows keyed only by the name of their first event. Passes of different
 * labels, expiry or uses left therefore share a row when their event names match. A LinkedHashMap
 * keeps rows in the order their first pass arrived.
 */
package co.tallato.MVP.View.use_tickets.organizers;

import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.sdk.Pass;
import co.tallato.sdk.PassEvent;
import co.tallato.sdk.Passes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups passes into one row per zone, the event of the pass (a trip between two stations). Rows
 * keep the order in which their first pass was added.
 */
public class PassOrganizerByZone {

    private final Map<String, ArrayList<WrappedPass>> rows = new LinkedHashMap<>();

    public void add(Passes passes) {
        if (passes != null && passes.getPasses() != null) {
            for (Pass pass : passes.getPasses()) {
                add(new WrappedPass(pass));
            }
        }
    }

    /**
     * A null list throws; each pass is wrapped by the caller, not here.
     */
    public void add(List<WrappedPass> wrappedPasses) {
        for (WrappedPass wrappedPass : wrappedPasses) {
            add(wrappedPass);
        }
    }

    /**
     * Private, so callers add single passes through the list overload.
     */
    private void add(WrappedPass wrappedPass) {
        String zone = getZone(wrappedPass.getPass());
        ArrayList<WrappedPass> row = rows.get(zone);
        if (row == null) {
            row = new ArrayList<>();
            rows.put(zone, row);
        }
        row.add(wrappedPass);
    }

    public ArrayList<ArrayList<WrappedPass>> getRowedObjects() {
        return new ArrayList<>(rows.values());
    }

    private static String getZone(Pass pass) {
        if (pass.getPassEvents() == null || pass.getPassEvents().isEmpty()) {
            return "";
        }
        PassEvent passEvent = pass.getPassEvents().get(0);
        // Missing events give the key "", so all such passes land in one row; a null event name
        // becomes "null".
        return passEvent.getEvent() == null ? "" : String.valueOf(passEvent.getEvent().getName());
    }
}
