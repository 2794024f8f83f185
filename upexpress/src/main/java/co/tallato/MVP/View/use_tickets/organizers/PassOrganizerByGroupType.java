/*
 * Buckets passes into rows so that like passes share one row. The key joins a pass's WrappedPass
 * sorting key with the short name of its first event. A LinkedHashMap keeps rows in first-seen
 * order. The adapter reuses the static event-name helper, so its row matching agrees with this
 * key.
 */
package co.tallato.MVP.View.use_tickets.organizers;

import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.sdk.Pass;
import co.tallato.sdk.PassEvent;
import co.tallato.sdk.Passes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Groups passes into rows of like passes: the same sorting key and the same event. Rows keep the
 * order in which their first pass was added.
 */
public class PassOrganizerByGroupType {

    /**
     * Keyed by sorting key plus "|" plus event short name; each value is the live row that later
     * adds append to.
     */
    private final Map<String, ArrayList<WrappedPass>> rows = new LinkedHashMap<>();

    public void add(Passes passes) {
        if (passes != null && passes.getPasses() != null) {
            for (Pass pass : passes.getPasses()) {
                add(new WrappedPass(pass));
            }
        }
    }

    public void add(WrappedPass wrappedPass) {
        // Example: a pass with sorting key "Ride|USES_LEFT|5" and no events gets key
        // "Ride|USES_LEFT|5|".
        String key = wrappedPass.getSortingKey() + "|" + getEventShortName(wrappedPass.getPass());
        ArrayList<WrappedPass> row = rows.get(key);
        if (row == null) {
            row = new ArrayList<>();
            rows.put(key, row);
        }
        row.add(wrappedPass);
    }

    public ArrayList<ArrayList<WrappedPass>> getRowedObjects() {
        // New outer list, but the rows inside are the same lists the map holds, so changing a
        // returned row changes this organizer's row.
        return new ArrayList<>(rows.values());
    }

    public static String getEventShortName(Pass pass) {
        // With no events, or a first event without an event object, the name is "" and the pass
        // groups by sorting key alone; a null short name becomes the text "null".
        if (pass.getPassEvents() == null || pass.getPassEvents().isEmpty()) {
            return "";
        }
        PassEvent passEvent = pass.getPassEvents().get(0);
        return passEvent.getEvent() == null ? "" : String.valueOf(passEvent.getEvent().getShortName());
    }
}
