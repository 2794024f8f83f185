/*
 * Represents one result of an offline train search as a Journey2, keyed by its index in that
 * search. Identity, names, product, colours and position are reported as unknown, so callers get
 * null, zero or -1. Only a stop sequence, set later through JourneyDetail, fills anything in: it
 * supplies the date and, from its first stop, the product info.
 */
package de.talnolor.data.offline;

import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.IconSource;
import de.talnolor.data.ItemList;
import de.talnolor.data.Journey2;
import de.talnolor.data.Label;
import de.talnolor.data.LocationRequest2;
import de.talnolor.data.Message2;
import de.talnolor.data.Product2;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.StopSequence;
import de.talnolor.data.journey.JourneyDetail;
import de.talnolor.data.remark.RemarkList;
import de.talnolor.jni.HLibTrainSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * A journey found by the offline kernel's train search: the result at an index of the search.
 * The kernel of this build (see de.talnolor.jni) exposes no journey data, so everything but the
 * index stays unknown until a stop sequence is set.
 */
public class OfflineJourney implements Journey2, JourneyDetail {

    private final HLibTrainSearch search;
    /**
     * Position of this journey among the search's results, fixed at construction.
     */
    private final int index;
    private StopSequence stopSequence;

    public OfflineJourney(HLibTrainSearch search, int index) {
        this.search = search;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getOrigin() {
        return null;
    }

    @Override
    public String getDestination() {
        return null;
    }

    @Override
    public StopSequence getStopSequence() {
        return stopSequence;
    }

    @Override
    public void setStopSequence(StopSequence stopSequence) {
        // Replaces any earlier sequence. Passing null makes hasStopSequence false again, and the
        // date and product info become null.
        this.stopSequence = stopSequence;
    }

    @Override
    public boolean hasStopSequence() {
        return stopSequence != null;
    }

    @Override
    public LocationRequest2 getLocationRequest() {
        return null;
    }

    @Override
    public List<Message2> getMessages() {
        // Returns a fresh empty list on each call, so changes a caller makes to it are not kept.
        return new ArrayList<Message2>();
    }

    @Override
    public ItemList<IconSource> getInfoList() {
        // Likewise returns a new empty list on each call.
        return new RemarkList<IconSource>();
    }

    @Override
    public String getShortName() {
        // Follows getName and so is null; getDisplayName does the same.
        return getName();
    }

    @Override
    public String getDisplayName() {
        return getName();
    }

    @Override
    public String getLineName() {
        return null;
    }

    @Override
    public int getProductClass() {
        return 0;
    }

    @Override
    public int getProductIndex() {
        // -1 marks that no product index is known.
        return -1;
    }

    @Override
    public Product2 getProduct() {
        return null;
    }

    @Override
    public ProductInfo getProductInfo() {
        // For example, a sequence with three stops gives stop 0; no sequence, or one with zero
        // stops, gives null.
        return stopSequence != null && stopSequence.getStopCount() > 0 ? stopSequence.getStop(0) : null;
    }

    @Override
    public int getBackgroundColor() {
        return 0;
    }

    @Override
    public int getForegroundColor() {
        return 0;
    }

    @Override
    public int getHimMessageCount() {
        return 0;
    }

    /** Offline data is the timetable, never real time. */
    @Override
    public boolean isRealtime() {
        return false;
    }

    @Override
    public DateTime getDate() {
        // The journey's date is that of its stop sequence, and null before one is set.
        return stopSequence != null ? stopSequence.getDate() : null;
    }

    @Override
    public Label getOperationDays() {
        return null;
    }

    /**
     * Has no effect, because there is no position data to move.
     */
    @Override
    public void setTime(long time) {
    }

    @Override
    public GeoPoint getPosition(long time, int[] indices, boolean animated) {
        // No position is known for any time, whether animated or not, and the indices array is
        // left untouched.
        return null;
    }

    @Override
    public ProductInfo getPrevStop() {
        return null;
    }

    @Override
    public ProductInfo getNextStop() {
        return null;
    }
}
