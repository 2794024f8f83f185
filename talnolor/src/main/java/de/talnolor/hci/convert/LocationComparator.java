/*
 * Orders locations by ascending rank for sorting, casting both arguments to Location2 and
 * returning the difference of their ranks.
 */
package de.talnolor.hci.convert;

import de.talnolor.data.Location2;

import java.util.Comparator;

class LocationComparator implements Comparator {

    final LocationConverter converter;

    LocationComparator(LocationConverter converter) {
        super();
        this.converter = converter;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareRank((Location2) o1, (Location2) o2);
    }

    public int compareRank(Location2 l1, Location2 l2) {
        return l1.getRank() - l2.getRank();
    }
}
