package co.tallato.Helpers;

import co.tallato.MVP.View.use_tickets.utils.WrappedPass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;

/**
 * Orders groups of wrapped passes by the expiration of each group's first pass, soonest first.
 * Empty groups and passes without an expiration go last.
 */
public class WrappedPassDateComparator implements Comparator<ArrayList<WrappedPass>> {

    @Override
    public int compare(ArrayList<WrappedPass> first, ArrayList<WrappedPass> second) {
        return PassDateComparator.compareExpirations(getExpiration(first), getExpiration(second));
    }

    private Calendar getExpiration(ArrayList<WrappedPass> group) {
        if (group == null || group.isEmpty() || group.get(0).getPass() == null) {
            return null;
        }
        return group.get(0).getPass().getExpiration();
    }
}
