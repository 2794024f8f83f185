/*
 * Turns a one-field search result into concrete search requests: connection requests for every
 * pairing of arrival and departure references, and station board requests for each referenced
 * location. Location indices refer to the common location list of the single result frame and are
 * converted with a LocationConverter. Every request built from one result shares the same date
 * time and the same departure/arrival flag.
 */
package de.talnolor.hci.convert;

import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.connection.DataConverter;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationDataType;
import de.talnolor.hci.model.HCIOneFieldSearchRequest;
import de.talnolor.hci.model.HCIOneFieldSearchRequestType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_OneFieldSearch;

import java.util.LinkedList;
import java.util.List;

public class OneFieldSearchConverter {

    private LocationConverter converter = new LocationConverter();

    public List<RequestParams> parseOneFieldSearch(HCIResult res) {
        List<RequestParams> reqList = new LinkedList<>();

        // Anything other than exactly one frame of the one-field search type yields an empty list.
        if (res == null || res.getSvcResL().size() != 1 || !(res.getSvcResL().get(0).getRes() instanceof HCIServiceResult_OneFieldSearch)) {return reqList;}

        HCIServiceResult_OneFieldSearch serviceRes = (HCIServiceResult_OneFieldSearch) res.getSvcResL().get(0).getRes();
        List<HCILocation> locL = serviceRes.getCommon().getLocL();
        DateTime dt;
        // Uses the result's outward date and time when both are given; otherwise a default
        // DateTime is used.
        if(serviceRes.getOutDate() != null && serviceRes.getOutTime() != null) {
            int date = DataConverter.parseDate(serviceRes.getOutDate()).getDate();
            int time = DataConverter.parseTime(serviceRes.getOutTime());
            dt = new DateTime(date, time);
        } else {
            dt = new DateTime();
        }

        for (HCIOneFieldSearchRequest hcireq : serviceRes.getReqL()) {
            // The search is for departure only when the out mode is DEP; a null or any other mode
            // means arrival.
            boolean searchForDeparture = HCILocationDataType.DEP.equals(serviceRes.getOutMode());

            if (HCIOneFieldSearchRequestType.CON.equals(hcireq.getType())) {
                if (hcireq.getArrLocRefL().size() != 0 && hcireq.getDepLocRefL().size() != 0) {
                    // Builds the cross product of the two reference lists. Two arrival and three
                    // departure refs give six requests, and each request converts both of its
                    // locations afresh.
                    for (int iarr : hcireq.getArrLocRefL()) {
                        for (int idep : hcireq.getDepLocRefL()) {
                            Location2 ziel = converter.toLocation(locL.get(iarr), serviceRes.getCommon());
                            Location2 start = converter.toLocation(locL.get(idep), serviceRes.getCommon());
                            ConnectionRequest req = new ConnectionRequest(start, ziel, dt, searchForDeparture);
                            reqList.add(req);
                        }
                    }
                }
            } else if (HCIOneFieldSearchRequestType.STB.equals(hcireq.getType()) || HCIOneFieldSearchRequestType.STB_DEP.equals(hcireq.getType())){
                // STB and STB_DEP read the departure refs, and each referenced location becomes
                // the station of one board request.
                if (hcireq.getDepLocRefL().size() != 0) {
                    for (int idep : hcireq.getDepLocRefL()) {
                        Location2 start = converter.toLocation(locL.get(idep), serviceRes.getCommon());
                        StationBoardRequest req = new StationBoardRequest(start, dt, searchForDeparture);
                        reqList.add(req);
                    }
                }
            } else if(HCIOneFieldSearchRequestType.STB_ARR.equals(hcireq.getType())){
                // STB_ARR reads the arrival refs instead but builds its requests the same way. Any
                // other request type adds nothing.
                if (hcireq.getArrLocRefL().size() != 0) {
                    for (int iarr : hcireq.getArrLocRefL()) {
                        Location2 start = converter.toLocation(locL.get(iarr), serviceRes.getCommon());
                        StationBoardRequest req = new StationBoardRequest(start, dt, searchForDeparture);
                        reqList.add(req);
                    }
                }
            }
        }
        return reqList;
    }
}
