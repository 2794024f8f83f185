/*
 * Supplies one shared LocationCriteria with a 30-second expiration and a listener that ignores
 * everything, and it cannot be reconfigured: its expiration, interval and criterion methods are
 * overridden to return the instance unchanged.
 */
package de.talnolor.e.criteria;

import android.support.annotation.NonNull;

import de.talnolor.geo.LocationCallback2;

public final class DefaultCriteria extends LocationCriteria {

    private static LocationCriteria instance;

    private DefaultCriteria(@NonNull LocationCallback2 callback) {
        super(callback);
        // This calls the base setter directly because this class's own setExpiration ignores its
        // argument. It is the only place the 30000 ms value is actually stored.
        super.setExpiration(30000);
    }

    @Override
    public LocationCriteria setExpiration(long ms) {
        return this;
    }

    @Override
    public LocationCriteria setInterval(int ms) {
        return this;
    }

    @Override
    public LocationCriteria addCriterion(Criterion criterion) {
        return this;
    }

    public static LocationCriteria getDefault() {
        if (instance == null) {
            final NoOpListener noOpListener = new NoOpListener();
            instance = new DefaultCriteria(noOpListener).setExpiration(30000);
        }

        return instance;
    }
}
