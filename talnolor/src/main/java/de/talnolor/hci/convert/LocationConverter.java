/*
 * Converts between the app's Location2 model and the HCI service's location objects in both
 * directions. It also unpacks several HCI result kinds into locations, a location graph, a geo
 * position or revitalisation connections. Incoming locations go through toLocation and
 * fillLocation, which resolve index references (remarks, messages, products, icons, entry, child
 * and main-mast locations) against the HCICommon lists of the same response frame. The result
 * parsers read the first frame or every frame, skip frames whose error is set and not OK, and hand
 * each location to toLocation. Geo-position results are sorted by rank with the comparator held in
 * a field.
 */
package de.talnolor.hci.convert;

import android.text.TextUtils;

import de.talnolor.app.SettingsBase;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Connection;
import de.talnolor.data.GridKey;
import de.talnolor.data.Location2;
import de.talnolor.data.Message2;
import de.talnolor.data.LocationGraphResult;
import de.talnolor.data.PlaceProvider;
import de.talnolor.data.Product2;
import de.talnolor.data.Remark;
import de.talnolor.data.SparseGrid;
import de.talnolor.data.connection.DataConverter;
import de.talnolor.data.connection.GeoPositionResult;
import de.talnolor.data.connection.LocationGraphSource;
import de.talnolor.data.connection.ProductSource;
import de.talnolor.data.impl.PrioRemark;
import de.talnolor.data.impl.ProductImpl;
import com.google.gson.Gson;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGrid;
import de.talnolor.hci.model.HCIGridItem;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationState;
import de.talnolor.hci.model.HCILocationType;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIRevitalizedLocation;
import de.talnolor.hci.model.HCIRevitalizedLocationState;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_LocDetails;
import de.talnolor.hci.model.HCIServiceResult_LocGeoPos;
import de.talnolor.hci.model.HCIServiceResult_LocGraph;
import de.talnolor.hci.model.HCIServiceResult_LocMatch;
import de.talnolor.hci.model.HCIServiceResult_StationBoard;
import de.talnolor.hci.model.HCIServiceResult_TripSearch;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class LocationConverter {

    /**
     * Sorts by ascending rank; sortLocations uses it, and toLocations calls that only after seeing
     * a geo-position frame.
     */
    private Comparator<Location2> locationComparator = new LocationComparator(this);

    /**
     * Maps the numeric Location2 type code to the HCI enum: 1 gives S, 2 A, 3 P and 4 C. A null
     * location or any other code gives ALL. toLocationTypeCode is the reverse mapping.
     */
    private HCILocationType toHciLocationType(Location2 loc) {

        if (loc == null) {
            return HCILocationType.ALL;
        }

        HCILocationType type;
        switch (loc.getType()) {
            case 1:
                type = HCILocationType.S;
                break;
            case 2:
                type = HCILocationType.A;
                break;
            case 3:
                type = HCILocationType.P;
                break;
            case 4:
                type = HCILocationType.C;
                break;
            default:
                type = HCILocationType.ALL;
        }
        return type;
    }

    /**
     * Copies the view mode across by name. A null location, a null view mode or any value outside
     * the six listed falls back to NI.
     */
    private TalnolorDataTypes.LocationViewMode toLocationViewMode(HCILocation location) {
        TalnolorDataTypes.LocationViewMode viewMode;
        if (location != null && location.getVm() != null) {
            switch (location.getVm()) {
                case TI:
                    viewMode = TalnolorDataTypes.LocationViewMode.TI;
                    break;
                case SI:
                    viewMode = TalnolorDataTypes.LocationViewMode.SI;
                    break;
                case LI:
                    viewMode = TalnolorDataTypes.LocationViewMode.LI;
                    break;
                case PO:
                    viewMode = TalnolorDataTypes.LocationViewMode.PO;
                    break;
                case LO:
                    viewMode = TalnolorDataTypes.LocationViewMode.LO;
                    break;
                case SB:
                    viewMode = TalnolorDataTypes.LocationViewMode.SB;
                    break;
                default:
                    viewMode = TalnolorDataTypes.LocationViewMode.NI;
                    break;
            }
        } else {
            viewMode = TalnolorDataTypes.LocationViewMode.NI;
        }
        return viewMode;
    }

    /**
     * UP becomes UPDATE, BR becomes BROKEN and every other state VALID; hciRevState must not be
     * null, since a switch on a null enum throws NullPointerException.
     */
    private TalnolorDataTypes.RevitalisationState toRevitalisationState(HCIRevitalizedLocationState hciRevState) {
        TalnolorDataTypes.RevitalisationState state;
        switch (hciRevState) {
            case UP:
                state = TalnolorDataTypes.RevitalisationState.UPDATE;
                break;
            case BR:
                state = TalnolorDataTypes.RevitalisationState.BROKEN;
                break;
            default:
                state = TalnolorDataTypes.RevitalisationState.VALID;
        }
        return state;
    }

    /**
     * Builds a minimal reference carrying only the given ete id and the location's lid. It returns
     * null when the location is missing or either id is null or empty, so callers must handle
     * null.
     */
    public HCILocation buildLocationRef(String etId, Location2 loc) {

        if (loc == null || TextUtils.isEmpty(etId) || TextUtils.isEmpty(loc.getLid())) {
            return null;
        }
        HCILocation hciloc = new HCILocation();
        hciloc.setEteId(etId);
        hciloc.setLid(loc.getLid());
        return hciloc;
    }

    /**
     * Turns an app location into an HCI request location; null in gives null out.
     */
    public HCILocation toHciLocation(Location2 loc) {
        if (loc == null) {
            return null;
        }
        HCILocation hciloc = new HCILocation();
        // A location with a marker is sent only as a wildcard station named "*", and all its other
        // fields are left out.
        if (loc.getMarker() != null) {
            hciloc.setName("*");
            hciloc.setType(HCILocationType.S);
        } else {
            if (loc.getLid() != null) {
                hciloc.setLid(loc.getLid());
            }
            // Coordinates are omitted only when both are zero, so a location at exactly 0/0 is
            // sent without coordinates.
            if (loc.getX() != 0 || loc.getY() != 0) {
                HCICoord crd = new HCICoord();
                crd.setX(loc.getX());
                crd.setY(loc.getY());
                hciloc.setCrd(crd);
            }
            // An ext id of zero counts as absent and is not sent.
            if (loc.getExtId() != 0) {
                hciloc.setExtId(String.valueOf(loc.getExtId()));
            }
            if (loc.getName() != null) {
                hciloc.setName(loc.getName());
            }
            hciloc.setEteId(loc.getEteId());
            hciloc.setType(toHciLocationType(loc));
        }

        return hciloc;
    }

    /**
     * Reverse of toHciLocationType: S gives 1, A 2, P 3 and C 4. ALL, a null type or a null
     * location give 0.
     */
    private int toLocationTypeCode(HCILocation loc) {
        int type = 0;
        if (loc != null && loc.getType() != null) {
            switch (loc.getType()) {
                case A:
                    type = 2;
                    break;
                case S:
                    type = 1;
                    break;
                case P:
                    type = 3;
                    break;
                case C:
                    type = 4;
                    break;
                case ALL:
                    type = 0;
                    break;
            }
        }
        return type;
    }

    /**
     * Creates a fresh Location2 and fills it from l, which must not be null.
     */
    public Location2 toLocation(HCILocation l, HCICommon common) {

        Location2 loc = new Location2();
        fillLocation(l, common, loc);
        return loc;
    }

    /**
     * Copies the HCI fields into loc and resolves index lists against common. common may be null
     * only when l has no message remark index and no icon index, and no main-mast index while
     * MAIN_MAST_SUPPORT is on, because those blocks read common without checking it.
     */
    private void fillLocation(HCILocation l, HCICommon common, Location2 loc) {

        loc.setName(l.getName());
        loc.setLid(l.getLid());
        if (l.getExtId() != null) {
            loc.setId(l.getExtId());
        }
        if (l.getDist() != null) {
            loc.setDist(l.getDist());
        }

        loc.setType(toLocationTypeCode(l));

        if (l.getCrd() != null) {
            loc.setX(l.getCrd().getX());
            loc.setY(l.getCrd().getY());
            loc.setZ(l.getCrd().getZ());
        }

        // Only a null state or state M counts as available.
        loc.setAvailable(l.getState() == null || l.getState() == HCILocationState.M);

        // A product class of 0 is treated as not given, so loc keeps its previous value.
        if (l.getPCls() != null && l.getPCls() != 0) {
            loc.setPCls(l.getPCls());
        }

        loc.setMapSelectable(l.getMapSelectable());

        if (l.getRRefL().size() != 0 && common != null) {
            for (int i = 0; i < l.getRRefL().size(); i++) {
                HCIRemark rem = common.getRemL().get(l.getRRefL().get(i));

                if (rem.getType() == HCIRemarkType.I) {
                    loc.addRemark(new Remark(rem.getCode(), rem.getTxtN()));
                }
                if (rem.getType() == HCIRemarkType.W) {
                    if (!TextUtils.isEmpty(rem.getUrl())) {
                        loc.setUrl(rem.getUrl());
                    }
                }
                if (rem.getType() == HCIRemarkType.A) {
                    loc.addRemark(new PrioRemark(rem.getCode(), rem.getTxtN(), rem.getPrio() == null ? -1 : rem.getPrio()));
                }
            }
        }

        // Messages are converted by DataConverter with loc's current message mode. Afterwards any
        // message remark of type W with a URL overrides the URL set from the remark refs, and the
        // last such remark wins.
        List<HCIMessage> hciMessages = l.getMsgL();
        if (hciMessages != null) {
            ArrayList<Message2> messages = new ArrayList<>(
                    hciMessages.size());
            DataConverter.fillMessages(messages, hciMessages, common, false, loc.getMessageMode());
            loc.setMessages(messages);
            for (HCIMessage message : hciMessages) {
                if (message.getRemX() != -1) {
                    HCIRemark rem = common.getRemL().get(message.getRemX());
                    if (rem.getType() == HCIRemarkType.W && !TextUtils.isEmpty(rem.getUrl())) {
                        loc.setUrl(rem.getUrl());
                    }
                }
            }
        }

        // Products are replaced only when references exist, so refilling an existing location from
        // an HCI location without product refs keeps its old products. The secondary product and
        // entry location blocks below follow the same rule.
        if (l.getPRefL().size() != 0 && common != null) {
            loc.clearProducts();
            for (int i = 0; i < l.getPRefL().size(); i++) {
                loc.addProduct(toProduct(common.getProdL().get(l.getPRefL().get(i)), common));
            }
        }

        if (l.getPSERefL().size() != 0 && common != null) {
            loc.getSecondaryProducts().clear();
            for (int i = 0; i < l.getPSERefL().size(); i++) {
                loc.addSecondaryProduct(toProduct(common.getProdL().get(l.getPSERefL().get(i)), common));
            }
        }

        if (l.getEntryLocL().size() != 0 && common != null) {
            loc.getEntryLocations().clear();
            // A separate converter instance converts each entry location taken from common's
            // location list.
            LocationConverter lconv = new LocationConverter();
            for (int i = 0; i < l.getEntryLocL().size(); i++) {
                loc.addEntryLocation(lconv.toLocation(common.getLocL().get(l.getEntryLocL().get(i)), common));
            }
        }

        // detail page path built from the "PU" and "PN" remarks
        if (loc.getRemarks().size() == 2) {
            // Applies only when loc holds exactly two remarks, PN first and PU second. For
            // example, PU text "a/b" and PN text "x" give "a/b/x.html".
            if (loc.getRemarks().get(0).code.equals("PN") && loc.getRemarks().get(1).code.equals("PU")) {
                loc.setDetailUrl(loc.getRemarks().get(1).text + "/" + loc.getRemarks().get(0).text + ".html");
            }
        }

        // The same clickout URL is set again further below, so the result does not depend on this
        // step.
        if (l.getMcpData() != null && l.getMcpData().getClickout() != null) {
            loc.setClickoutUrl(l.getMcpData().getClickout());
        }

        if (l.getMcpData() != null && l.getMcpData().getDetails() != null) {
            loc.setDetailsUrl(l.getMcpData().getDetails());
        }

        // The icon name is the indexed icon's resource lowercased with Locale.ROOT, so the result
        // does not depend on the device locale. With IGNORE_HCI_LOCATION_ICON_NAME on,
        // station-type locations get no icon name.
        if (l.getIcoX() >= 0 && common != null && common.getIcoL().get(l.getIcoX()).getRes() != null) {
            if (!(SettingsBase.getInstance().getBoolean("IGNORE_HCI_LOCATION_ICON_NAME", false) && HCILocationType.S.equals(l.getType()))) {
                loc.setIconName(common.getIcoL().get(l.getIcoX()).getRes().toLowerCase(Locale.ROOT));
            }
        }


        // Grids are appended rather than replaced, and are skipped entirely when loc marks grids
        // as excluded or locked.
        if (l.getGridL().size() != 0 && !loc.isGridExcluded() && !loc.isGridLocked()) {
            for (int i = 0; i < l.getGridL().size(); i++) {
                loc.addGrid(toGrid(l.getGridL().get(i), common));
            }
        }

        // With NAME_PROVIDER on, the name becomes the provider followed by the HCI name in
        // parentheses; provider "P" and name "Main St" give "P (Main St)".
        if (SettingsBase.getInstance().getBoolean("NAME_PROVIDER", false) && l.getMcpData() != null && l.getMcpData().getProvider() != null) {
            loc.setName(l.getMcpData().getProvider() + " (" + l.getName() + ")");
        }

        if (l.getMcpData() != null && l.getMcpData().getClickout() != null) {
            loc.setClickoutUrl(l.getMcpData().getClickout());
        }

        // Sets the icon resource as sent, without lowercasing, under the same settings rule as the
        // icon name. For type 3 (P) locations it also becomes the image name. Any index other than
        // -1 is looked up, so common must be present then.
        if (l.getIcoX() != -1) {
            if (!(SettingsBase.getInstance().getBoolean("IGNORE_HCI_LOCATION_ICON_NAME", false) && HCILocationType.S.equals(l.getType()))) {
                loc.setIconRes(common.getIcoL().get(l.getIcoX()).getRes());

                if (loc.getType() == 3) {
                    loc.setImageName(common.getIcoL().get(l.getIcoX()).getRes());
                }
            }
        }

        // Child locations are converted recursively with the same common and set as a new list.
        if (l.getChildLocL() != null && !l.getChildLocL().isEmpty()) {
            List<Location2> childLocations = new ArrayList<>(l.getChildLocL().size());

            for (HCILocation loc1 : l.getChildLocL()) {
                childLocations.add(toLocation(loc1, common));
            }

            loc.setChildLocations(childLocations);
        }

        // The view mode on loc is left untouched when the HCI location has none.
        if (l.getVm() != null) loc.setViewMode(toLocationViewMode(l));

        // With MAIN_MAST_SUPPORT on, a location flagged as not being a main mast gets its main
        // mast resolved from common's location list. Negative or out-of-range indices are ignored.
        if (SettingsBase.getInstance().getBoolean("MAIN_MAST_SUPPORT", false) && l.getIsMainMast() != null && !l.getIsMainMast() && l.getMMastLocX() != null && l.getMMastLocX() >= 0 && common.getLocL() != null) {
            if (l.getMMastLocX() < common.getLocL().size()) {
                loc.setMainMast(toLocation(common.getLocL().get(l.getMMastLocX()), common));
            }
        }
    }

    /**
     * Wraps the HCI product together with its common data in a ProductSource; null in gives null
     * out.
     */
    public Product2 toProduct(HCIProduct hciProduct, HCICommon common) {
        if (hciProduct == null) {
            return null;
        }
        ProductImpl product = new ProductImpl(new ProductSource(hciProduct, common));
        if (hciProduct.getHimIdL() != null) {
            product.setHimIds(hciProduct.getHimIdL());
        }
        return product;
    }

    /**
     * Parse LocDetails result.
     *
     * @param res result
     * @param loc target location
     */
    public void fillFromResult(HCIResult res, Location2 loc) {
        // Only the first frame is read, and it is cast to LocDetails, so any other result kind
        // throws ClassCastException. loc is filled only when exactly one location came back and
        // the frame reports OK or no error; otherwise loc stays unchanged.
        if (res == null || res.getSvcResL().size() == 0) {
            return;
        }
        HCIServiceResultFrame locResult = res.getSvcResL().get(0);
        List<HCILocation> locL = ((HCIServiceResult_LocDetails) locResult.getRes()).getLocL();
        HCICommon common = ((HCIServiceResult_LocDetails) locResult.getRes()).getCommon();
        if (locL != null && locL.size() == 1) {
            if (locResult.getErr() == HCIServiceError.OK || locResult.getErr() == null) {
                fillLocation(locL.get(0), common, loc);
            }
        }
    }

    /**
     * Wraps the first frame as a location graph and returns null for a null or empty result. The
     * frame's result is cast to LocGraph without checking its type.
     */
    public LocationGraphResult toLocationGraph(HCIResult res) {
        if (res == null || res.getSvcResL().size() == 0) {
            return null;
        }
        HCIServiceResultFrame locResult = res.getSvcResL().get(0);
        return new LocationGraphSource((HCIServiceResult_LocGraph) locResult.getRes());
    }

    /**
     * Builds a sparse grid from the HCI grid's type, title and size. Each message with a remark
     * index adds one entry holding that remark's text at the item's column and row, so one cell
     * can receive several entries.
     */
    private SparseGrid toGrid(HCIGrid gr, HCICommon common) {
        if (gr == null) {
            return null;
        }
        SparseGrid grid = new SparseGrid(gr.getType().toString(), gr.getTitle(), gr.getNCols(), gr.getNRows());
        for (int i = 0; i < gr.getItemL().size(); i++) {
            HCIGridItem item = gr.getItemL().get(i);
            for (int j = 0; j < item.getMsgL().size(); j++) {
                int remX = item.getMsgL().get(j).getRemX();
                if (remX != -1) {
                    grid.addEntry(new GridKey().setColumn(item.getCol()).setRow(item.getRow()).setText(common.getRemL().get(remX).getTxtN()));
                }
            }
        }
        return grid;
    }

    /**
     * Parse LocMatch or LocGeoPos result.
     *
     * @param res                     result
     * @param includeDuplicateEntries allow including duplicate entries in result list
     * @return parsed locations
     */
    public Vector<Location2> toLocations(HCIResult res, boolean includeDuplicateEntries) {
        // Always returns a vector, which is empty when there is no result.
        Vector<Location2> locations = new Vector<>();
        if (res == null || res.getSvcResL().size() == 0) {
            return locations;
        }
        // Frames of other result types are skipped. Duplicates are detected with Vector.contains,
        // that is with Location2.equals, across all frames.
        boolean sort = false;
        for (int i = 0; i < res.getSvcResL().size(); i++) {
            HCIServiceResultFrame frame = res.getSvcResL().get(i);
            List<HCILocation> locL = null;
            HCICommon common = null;
            if (frame.getRes() instanceof HCIServiceResult_LocMatch) {
                locL = ((HCIServiceResult_LocMatch) frame.getRes()).getMatch().getLocL();
                common = ((HCIServiceResult_LocMatch) frame.getRes()).getCommon();
            } else if (frame.getRes() instanceof HCIServiceResult_LocGeoPos) {
                locL = ((HCIServiceResult_LocGeoPos) frame.getRes()).getLocL();
                common = ((HCIServiceResult_LocGeoPos) frame.getRes()).getCommon();
                // One geo-position frame is enough to sort the whole list by rank at the end,
                // including entries that came from match frames.
                sort = true;
            }
            if (locL != null) {
                if (frame.getErr() == HCIServiceError.OK || frame.getErr() == null) {
                    for (HCILocation l : locL) {
                        Location2 loc = toLocation(l, common);
                        // filter duplicates
                        if (includeDuplicateEntries || !locations.contains(loc)) {
                            locations.add(loc);
                        }
                    }
                }
            }
        }
        if (sort) {
            sortLocations(locations);
        }
        return locations;
    }

    /**
     * Parst das Ergebnis nach revitalisierten Haltestellen
     *
     * @param res Ergebnis
     * @return Liste der revitalisierten Haltestellen
     */
    public Vector<Connection> toRevitalizedLocations(HCIResult res) {
        Vector<Connection> outList = new Vector<>();
        if (res == null || res.getSvcResL().size() == 0) {
            return outList;
        }
        // Revitalised locations come only from the common block of the first frame, which may be a
        // LocDetails, TripSearch or StationBoard result. For any other kind, or an error frame,
        // the list stays empty.
        HCICommon common;
        HCIServiceResultFrame frame = res.getSvcResL().get(0);

        if(frame.getRes() instanceof HCIServiceResult_LocDetails) {
            common = ((HCIServiceResult_LocDetails) frame.getRes()).getCommon();
        } else if(frame.getRes() instanceof HCIServiceResult_TripSearch) {
            common = ((HCIServiceResult_TripSearch) frame.getRes()).getCommon();
        } else if (frame.getRes() instanceof HCIServiceResult_StationBoard) {
            common = ((HCIServiceResult_StationBoard) frame.getRes()).getCommon();
        } else {
            common = null;
        }

        List<HCIRevitalizedLocation> revLocL = null;
        if(common != null) {
            revLocL = common.getRevLocL();
        }

        if (revLocL != null) {
            if (frame.getErr() == HCIServiceError.OK || frame.getErr() == null) {
                for (HCIRevitalizedLocation loc : revLocL) {
                    Location2 nLoc = null;
                    // An entry without a location still yields a Connection, with a null location.
                    if(loc.getLoc() != null) {
                        nLoc = toLocation(loc.getLoc(), common);;
                    }
                    Connection nConnection = new Connection(loc.getEteId(), toRevitalisationState(loc.getState()), nLoc);
                    outList.add(nConnection);
                }
            }
        }
        return outList;
    }

    /**
     * Returns a wrapper for the first geo-position frame without an error, skipping failed ones,
     * or null when there is none.
     */
    public PlaceProvider toGeoPosition(HCIResult res) {
        if (res == null || res.getSvcResL().size() == 0) {
            return null;
        }
        for (HCIServiceResultFrame frame : res.getSvcResL()) {
            if (frame.getRes() instanceof HCIServiceResult_LocGeoPos) {
                if (frame.getErr() == HCIServiceError.OK || frame.getErr() == null) {
                    return new GeoPositionResult((HCIServiceResult_LocGeoPos) frame.getRes());
                }
            }
        }
        return null;
    }

    /**
     * Sorts in place and ignores null. Collections.sort is stable, so locations with equal ranks
     * keep their order.
     */
    public void sortLocations(Vector<Location2> locations) {
        if (locations != null) {
            Collections.sort(locations, locationComparator);
        }
    }

    /**
     * Parst das Ergebnis nach Locations.
     *
     * @param bodyReader HCIBody der Antwort
     * @param gson       Gson objekt
     * @return Liste der Locations
     */
    public List<Location2> parseLocations(Reader bodyReader, Gson gson) {
        // Reads the whole body as one HCICommon object and converts its location list. Any
        // exception, such as a parse error or a missing list, is swallowed, and the locations
        // converted up to that point are returned.
        List<Location2> locList = new ArrayList<>();
        try {
            HCICommon common = gson.fromJson(bodyReader, HCICommon.class);
            for (HCILocation hciloc : common.getLocL()) {
                locList.add(this.toLocation(hciloc, common));
            }
        } catch (Exception e) {
            // ignore;
        }
        return locList;
    }
}
