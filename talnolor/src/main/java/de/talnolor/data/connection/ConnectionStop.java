/*
 * Builds one stop of a connection from an HCI response and serves it through the ProductInfo2
 * getters. The static factories read an HCIJourneyStop, look up its location and remarks in the
 * shared HCICommon tables, and fill only the departure fields, only the arrival fields, or both.
 * The section factories pick that stop out of an HCIConnection section and take the
 * approximate-delay flag from the section's journey. Every factory runs the private constructor
 * first, then adds type-A remarks and the stop's messages. Times the response leaves out stay -1.
 */
package de.talnolor.data.connection;

import de.talnolor.data.IconSource;
import de.talnolor.data.ItemList;
import de.talnolor.data.Location2;
import de.talnolor.data.Message2;
import de.talnolor.data.ProductInfo2;
import de.talnolor.data.remark.RemarkItem;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;

import java.util.ArrayList;
import java.util.List;

public class ConnectionStop implements ProductInfo2 {

    private Location2 location;
    private Location2 depLocation;
    private Location2 arrLocation;
    private List<Message2> messages;
    /**
     * The four times stay -1 when the response gives no value, and also on the side a factory does
     * not fill. For example, fromDepartureStop leaves both arrival times at -1.
     */
    private int arrScheduledTime = -1;
    private int arrRealTime = -1;
    private int depScheduledTime = -1;
    private int depRealTime = -1;
    /**
     * Filled only with remarks of type A that the stop's location refers to. getRemarks hands out
     * this same list.
     */
    private de.talnolor.data.remark.RemarkList<IconSource> remarks;
    private boolean arrCancelled;
    private boolean depCancelled;
    private boolean arrApproxDelay;
    private boolean depApproxDelay;
    private boolean additional;
    private String arrPlatform;
    private String depPlatform;
    private boolean arrPlatformChanged;
    private boolean depPlatformChanged;
    private String arrTrainCompUrl = null;
    private String depTrainCompUrl = null;
    /**
     * Both offsets become 0 when the stop gives none. Every factory sets both, whichever side it
     * fills.
     */
    private int depTzOffset;
    private int arrTzOffset;

    /**
     * The su argument is an index into the connection's section list. The approximate-delay flag
     * is false when that section has no journey.
     */
    protected static ConnectionStop fromDepartureSection(HCIConnection con, HCICommon rec, int su) {
        boolean dApproxDelay = con.getSecL().get(su).getJny() != null ? con.getSecL().get(su).getJny().getApproxDelay() : false;
        return fromDepartureStop(rec, con.getSecL().get(su).getDep(), dApproxDelay);
    }

    /**
     * Fills only the departure side from the stop. Empty platform strings count as absent, so they
     * become null rather than "".
     */
    protected static ConnectionStop fromDepartureStop(HCICommon rec, HCIJourneyStop st, boolean dApproxDelay) {

        /* Bezug auf Ort */
        HCILocation loc = rec.getLocL().get(st.getLocX());

        /* Informationen zum Abgang - soweit vorhanden. */

        /* Soll-Gleis Abgang */
        String depPlatformS = (st != null && st.getDPlatfS() != null && !st.getDPlatfS().equals("")) ? st.getDPlatfS() : null;

        /* Ist-Gleis Abgang */
        String depPlatformR = (st != null && st.getDPlatfR() != null && !st.getDPlatfR().equals("")) ? st.getDPlatfR() : null;

        /* Soll-Abgangsuhrzeit */
        int depTimeS = (st != null && st.getDTimeS() != null) ? DataConverter.parseTime(st.getDTimeS()) : -1;

        /* Ist-Abgangsuhrzeit */
        int depTimeR = (st != null && st.getDTimeR() != null) ? DataConverter.parseTime(st.getDTimeR()) : -1;

        /* true, wenn Ort ausfällt */
        boolean depCancelled = st != null ? st.getDCncl() : false;

        // The constructor must run before the messages are added, because addMessages reads the
        // converted location's name.
        ConnectionStop cLocArrDep = new ConnectionStop(loc, rec);

        /* true, wenn Echtzeiten geschätzt sind (Ist-Abfahrt, Ist-Abgangsgleis, ...) */
        cLocArrDep.depApproxDelay = dApproxDelay;

        /* true, wenn das Gleis sich geändert hat (Abgangsgleis) */
        cLocArrDep.depPlatformChanged = st.getDPlatfCh();

        // The real platform wins when a change is flagged or no scheduled platform exists.
        // Example: scheduled "3", real "4", changed true gives "4". Changed false gives "3"
        // despite the real "4". A null scheduled platform gives the real one, which may itself be
        // null.
        cLocArrDep.depPlatform = cLocArrDep.depPlatformChanged || depPlatformS == null ? depPlatformR : depPlatformS;
        cLocArrDep.depRealTime = depTimeR;
        cLocArrDep.depScheduledTime = depTimeS;
        cLocArrDep.depCancelled = depCancelled;
        cLocArrDep.additional = st.getIsAdd();
        cLocArrDep.depTrainCompUrl = st.getDTrnCmpSX() != null ? st.getDTrnCmpSX().getUrl() : null;

        // A value of -1 means the stop names no separate departure location. Otherwise that
        // location is converted from the same location table and marked with flag 102.
        if (st.getDLocX().intValue() != -1) {
            cLocArrDep.depLocation = new LocationConverter().toLocation(rec.getLocL().get(st.getDLocX().intValue()), rec);
            cLocArrDep.depLocation.setFlag(102);
        }

        // Each reference is an index into rec.getRemL(). Remarks of other types are skipped, and
        // duplicates are added as often as they are referenced.
        for (Integer rRefI : loc.getRRefL()) {
            HCIRemark r = rec.getRemL().get(rRefI);
            if (r.getType() == HCIRemarkType.A) {
                cLocArrDep.remarks.add(new RemarkItem(r.getCode(), r.getTxtN(), r.getPrio()));
            }
        }

        // Appends the stop's messages after the location's own messages, which the constructor has
        // already copied.
        addMessages(cLocArrDep, st, rec);

        // The arrival offset is copied here as well, even though only departure data is filled.
        cLocArrDep.depTzOffset = st.getDTZOffset() != null ? st.getDTZOffset() : 0;
        cLocArrDep.arrTzOffset = st.getATZOffset() != null ? st.getATZOffset() : 0;

        return cLocArrDep;
    }

    /**
     * Uses the section's arrival stop. The journey's approximate-delay flag lands in
     * arrApproxDelay, despite the parameter's name.
     */
    protected static ConnectionStop fromArrivalSection(HCIConnection con, HCICommon rec, int su) {
        boolean dApproxDelay = con.getSecL().get(su).getJny() != null ? con.getSecL().get(su).getJny().getApproxDelay() : false;
        return fromArrivalStop(rec, con.getSecL().get(su).getArr(), dApproxDelay);
    }

    /**
     * Mirrors fromDepartureStop for the arrival side. It reads the A-prefixed fields, leaves all
     * departure times at -1, and applies the same empty-string and platform rules.
     */
    protected static ConnectionStop fromArrivalStop(HCICommon rec, HCIJourneyStop st, boolean dApproxDelay) {

        /* Bezug auf Ort */
        HCILocation loc = rec.getLocL().get(st.getLocX());

        /* Informationen zur Ankunft - soweit vorhanden. */

        /* Soll-Gleis Ankunft */
        String arrPlatformS = (st != null && st.getAPlatfS() != null && !st.getAPlatfS().equals("")) ? st.getAPlatfS() : null;

        /* Ist-Gleis Ankunft */
        String arrPlatformR = (st != null && st.getAPlatfR() != null && !st.getAPlatfR().equals("")) ? st.getAPlatfR() : null;

        /* Soll-Ankunftsuhrzeit */
        int arrTimeS = (st != null && st.getATimeS() != null) ? DataConverter.parseTime(st.getATimeS()) : -1;

        /* Ist-Ankunftsuhrzeit */
        int arrTimeR = (st != null && st.getATimeR() != null) ? DataConverter.parseTime(st.getATimeR()) : -1;

        /* true, wenn Ort ausfällt */
        boolean arrCancelled = st != null ? st.getACncl() : false;

        ConnectionStop cLocArrDep = new ConnectionStop(loc, rec);

        /* true, wenn Echtzeiten geschätzt sind (Ist-Ankunft, Ist-Ankunftsgleis, ...) */
        cLocArrDep.arrApproxDelay = dApproxDelay;

        /* true, wenn das Gleis sich geändert hat (Ankunftsgleis) */
        cLocArrDep.arrPlatformChanged = st.getAPlatfCh();

        // Same choice as for departure. Example: scheduled null, real "7" gives "7" whatever the
        // change flag says.
        cLocArrDep.arrPlatform = cLocArrDep.arrPlatformChanged || arrPlatformS == null ? arrPlatformR : arrPlatformS;
        cLocArrDep.arrRealTime = arrTimeR;
        cLocArrDep.arrScheduledTime = arrTimeS;
        cLocArrDep.arrCancelled = arrCancelled;
        cLocArrDep.additional = st.getIsAdd();
        cLocArrDep.arrTrainCompUrl = st.getATrnCmpSX() != null ? st.getATrnCmpSX().getUrl() : null;

        if (st.getALocX().intValue() != -1) {
            cLocArrDep.arrLocation = new LocationConverter().toLocation(rec.getLocL().get(st.getALocX().intValue()), rec);
            cLocArrDep.arrLocation.setFlag(102);
        }

        for (Integer rRefI : loc.getRRefL()) {
            HCIRemark r = rec.getRemL().get(rRefI);
            if (r.getType() == HCIRemarkType.A) {
                cLocArrDep.remarks.add(new RemarkItem(r.getCode(), r.getTxtN(), r.getPrio()));
            }
        }

        addMessages(cLocArrDep, st, rec);

        cLocArrDep.depTzOffset = st.getDTZOffset() != null ? st.getDTZOffset() : 0;
        cLocArrDep.arrTzOffset = st.getATZOffset() != null ? st.getATZOffset() : 0;

        return cLocArrDep;
    }

    /**
     * The su argument selects the section, and st selects an intermediate stop in that section's
     * journey stop list.
     */
    protected static ConnectionStop fromConnectionStop(HCIConnection con, HCICommon rec, int su, int st) {
        boolean dApproxDelay = con.getSecL().get(su).getJny() != null ? con.getSecL().get(su).getJny().getApproxDelay() : false;
        return fromJourneyStop(rec, con.getSecL().get(su).getJny().getStopL().get(st), dApproxDelay);


    }

    /**
     * Fills both sides from one stop, as needed for an intermediate stop that is both arrived at
     * and departed from. A single approximate-delay flag is applied to both sides. Unlike the
     * single-sided factories, it sets no separate departure or arrival location.
     */
    protected static ConnectionStop fromJourneyStop(HCICommon rec, HCIJourneyStop st, boolean dApproxDelay) {

        /* Bezug auf Ort */
        HCILocation loc = rec.getLocL().get(st.getLocX());

        /* Informationen zum Abgang - soweit vorhanden. */

        /* Soll-Gleis Abgang */
        String depPlatformS = (st != null && st.getDPlatfS() != null && !st.getDPlatfS().equals("")) ? st.getDPlatfS() : null;

        /* Ist-Gleis Abgang */
        String depPlatformR = (st != null && st.getDPlatfR() != null && !st.getDPlatfR().equals("")) ? st.getDPlatfR() : null;

        /* Soll-Abgangsuhrzeit */
        int depTimeS = (st != null && st.getDTimeS() != null) ? DataConverter.parseTime(st.getDTimeS()) : -1;

        /* Ist-Abgangsuhrzeit */
        int depTimeR = (st != null && st.getDTimeR() != null) ? DataConverter.parseTime(st.getDTimeR()) : -1;

        /* true, wenn Ort ausfällt */
        boolean depCancelled = st != null ? st.getDCncl() : false;

        ConnectionStop cLocArrDep = new ConnectionStop(loc, rec);

        /* true, wenn Echtzeiten geschätzt sind (Ist-Abfahrt, Ist-Abgangsgleis, ...) */
        cLocArrDep.depApproxDelay = dApproxDelay;

        /* true, wenn das Gleis sich geändert hat (Abgangsgleis) */
        cLocArrDep.depPlatformChanged = st.getDPlatfCh();

        cLocArrDep.depPlatform = cLocArrDep.depPlatformChanged || depPlatformS == null ? depPlatformR : depPlatformS;
        cLocArrDep.depRealTime = depTimeR;
        cLocArrDep.depScheduledTime = depTimeS;
        cLocArrDep.depCancelled = depCancelled;
        cLocArrDep.additional = st.getIsAdd();
        cLocArrDep.depTrainCompUrl = st.getDTrnCmpSX() != null ? st.getDTrnCmpSX().getUrl() : null;

        /* Informationen zur Ankunft - soweit vorhanden. */

        /* Soll-Gleis Ankunft */
        String arrPlatformS = (st != null && st.getAPlatfS() != null && !st.getAPlatfS().equals("")) ? st.getAPlatfS() : null;

        /* Ist-Gleis Ankunft */
        String arrPlatformR = (st != null && st.getAPlatfR() != null && !st.getAPlatfR().equals("")) ? st.getAPlatfR() : null;

        /* Soll-Ankunftsuhrzeit */
        int arrTimeS = (st != null && st.getATimeS() != null) ? DataConverter.parseTime(st.getATimeS()) : -1;

        /* Ist-Ankunftsuhrzeit */
        int arrTimeR = (st != null && st.getATimeR() != null) ? DataConverter.parseTime(st.getATimeR()) : -1;

        /* true, wenn Ort ausfällt */
        boolean arrCancelled = st != null ? st.getACncl() : false;

        // The additional flag below is written a second time with the same value, so the order of
        // the two blocks does not matter for it.
        cLocArrDep.arrApproxDelay = dApproxDelay;
        cLocArrDep.arrPlatformChanged = st.getAPlatfCh();
        cLocArrDep.arrPlatform = cLocArrDep.arrPlatformChanged || arrPlatformS == null ? arrPlatformR : arrPlatformS;
        cLocArrDep.arrRealTime = arrTimeR;
        cLocArrDep.arrScheduledTime = arrTimeS;
        cLocArrDep.arrCancelled = arrCancelled;
        cLocArrDep.additional = st.getIsAdd();
        cLocArrDep.arrTrainCompUrl = st.getATrnCmpSX() != null ? st.getATrnCmpSX().getUrl() : null;

        // Same type-A remark filter as in the single-sided factories, run once after both sides
        // are filled.
        for (Integer rRefI : loc.getRRefL()) {
            HCIRemark r = rec.getRemL().get(rRefI);
            if (r.getType() == HCIRemarkType.A) {
                cLocArrDep.remarks.add(new RemarkItem(r.getCode(), r.getTxtN(), r.getPrio()));
            }
        }

        addMessages(cLocArrDep, st, rec);

        cLocArrDep.depTzOffset = st.getDTZOffset() != null ? st.getDTZOffset() : 0;
        cLocArrDep.arrTzOffset = st.getATZOffset() != null ? st.getATZOffset() : 0;

        return cLocArrDep;
    }

    /**
     * Passes the location's name to the message conversion, so getLocation() must already be set.
     * The constructor guarantees this.
     */
    private static void addMessages(ConnectionStop cLocArrDep, HCIJourneyStop st, HCICommon rec) {
        DataConverter.convertMessages(cLocArrDep.messages, st.getMsgL(), rec, false, cLocArrDep.getLocation().getName());
    }

    /**
     * Converts the location and creates empty message and remark lists. The location's own
     * messages are copied first, so they come before any stop messages added later.
     */
    private ConnectionStop(HCILocation loc, HCICommon rec) {
        location = new LocationConverter().toLocation(loc, rec);
        messages = new ArrayList<Message2>();
        remarks = new de.talnolor.data.remark.RemarkList<IconSource>();
        for (int i = 0; i < location.getMessageCount(); i++) {
            messages.add(location.getMessage(i));
        }
    }

    /**
     * Counts the location's messages and the stop's messages together.
     */
    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public Message2 getMessage(int index) {
        // Valid indices run from 0 to getMessageCount() - 1. Others fail with the list's
        // IndexOutOfBoundsException.
        return messages.get(index);
    }

    @Override
    public Location2 getLocation() {
        return location;
    }

    @Override
    public String getDepPlatform() {
        return depPlatform;
    }

    @Override
    public String getArrPlatform() {
        return arrPlatform;
    }

    @Override
    public boolean isArrPlatformChanged() {
        return arrPlatformChanged;
    }

    @Override
    public boolean isDepPlatformChanged() {
        return depPlatformChanged;
    }

    @Override
    public int getArrScheduledTime() {
        return arrScheduledTime;
    }

    @Override
    public int getDepScheduledTime() {
        return depScheduledTime;
    }

    @Override
    public int getArrRealTime() {
        return arrRealTime;
    }

    @Override
    public int getDepRealTime() {
        return depRealTime;
    }

    @Override
    public boolean isArrApproxDelay() {
        return arrApproxDelay;
    }

    @Override
    public boolean isDepApproxDelay() {
        return depApproxDelay;
    }

    @Override
    public ItemList<IconSource> getRemarks() {
        return remarks;
    }

    @Override
    public boolean isDepCancelled() {
        return depCancelled;
    }

    @Override
    public boolean isArrCancelled() {
        return arrCancelled;
    }

    @Override
    public boolean isAdditional() {
        return additional;
    }
}
