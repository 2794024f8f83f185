package co.tallato.sdk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * A group of passes used together, plus the user's passes that are saved to another device and
 * so cannot be used here (the locked passes).
 */
public class Passes {

    private ArrayList<Pass> passes;
    private ArrayList<Pass> lockedPasses;

    /**
     * Null lists are kept as empty lists.
     */
    public Passes(ArrayList<Pass> passes, ArrayList<Pass> lockedPasses) {
        this.passes = passes != null ? passes : new ArrayList<Pass>();
        this.lockedPasses = lockedPasses != null ? lockedPasses : new ArrayList<Pass>();
    }

    public ArrayList<Pass> getPasses() {
        return passes;
    }

    public ArrayList<Pass> getLockedPasses() {
        return lockedPasses;
    }

    /**
     * Every enabler type a pass requires must be the enabler type of some pass in the group.
     */
    public boolean hasRequiredEnablers() {
        Set<String> enablers = new HashSet<>();
        for (Pass pass : passes) {
            if (pass.getEnablerType() != null) {
                enablers.add(pass.getEnablerType());
            }
        }
        for (Pass pass : passes) {
            if (!enablers.containsAll(pass.getRequiredEnablerTypes())) {
                return false;
            }
        }
        return true;
    }

    public boolean passedActivationRestrictions(Calendar time) {
        for (Pass pass : passes) {
            if (!pass.passedActivationRestrictions(time)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every pass is saved to this device and can still be shown or used at the given
     * time, so activation needs no server. An empty group is not usable.
     */
    public boolean isUsableOffline(Calendar time) {
        if (passes.isEmpty()) {
            return false;
        }
        for (Pass pass : passes) {
            String status = pass.getStatus(time);
            if (!pass.isStoredOnThisDevice() || !(Pass.USABLE.equals(status) || Pass.USING.equals(status))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The pass event of the heaviest event that every pass of the group is good for, taken from
     * the first pass. Null when the passes share no event.
     */
    public PassEvent getWeightedPassEvent() {
        if (passes.isEmpty()) {
            return null;
        }
        PassEvent weighted = null;
        for (PassEvent candidate : passes.get(0).getPassEvents()) {
            if (sharedByAllPasses(candidate.getEvent()) && (weighted == null || candidate.getWeight() > weighted.getWeight())) {
                weighted = candidate;
            }
        }
        return weighted;
    }

    private boolean sharedByAllPasses(Event event) {
        for (Pass pass : passes) {
            boolean found = false;
            for (PassEvent passEvent : pass.getPassEvents()) {
                if (passEvent.getEvent().getUuid().equals(event.getUuid())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * The earliest expiration among the passes, or null when none has one.
     */
    public Calendar getEarliestExpiration() {
        Calendar earliest = null;
        for (Pass pass : passes) {
            Calendar expiration = pass.getExpiration();
            if (expiration != null && (earliest == null || expiration.before(earliest))) {
                earliest = expiration;
            }
        }
        return earliest;
    }

    @Override
    public String toString() {
        return "Passes{passes=" + passes + ", lockedPasses=" + lockedPasses + "}";
    }
}
