/*
 * Builds HIM_SEARCH requests that ask for the messages of one line, passing its constructor
 * arguments unchanged to HciRequestBase. createRequest puts one or two HCIHimFilter entries into
 * the search's himFltrL list and hands the search to the two-argument createRequest of the base
 * class, which returns the HCIRequest.
 */
package de.talnolor.hci.request;

import de.talnolor.hci.access.HciAccessConfig;
import de.talnolor.hci.connection.HciRequestBase;
import de.talnolor.hci.convert.HciConverter;
import de.talnolor.hci.model.HCIHimFilter;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_HimSearch;
import de.talnolor.utils.DisplayFlags;
import de.talnolor.utils.TextFields;
import de.talnolor.utils.ViewSettings;

/**
 * Builds the HIM search for the messages of a line.
 */
public class HciRequestFactory extends HciRequestBase {

    /**
     * One converter per factory, created with it and handed out by getConverter.
     */
    private final HciConverter converter = new HciConverter();

    public HciRequestFactory(String baseUrl, String accessId, TextFields textFields, DisplayFlags flags,
                             ViewSettings viewSettings, HciAccessConfig accessConfig) {
        super(baseUrl, accessId, textFields, flags, viewSettings, accessConfig);
    }

    public HciConverter getConverter() {
        return converter;
    }

    /**
     * Filters by line id, or by line name when there is no id. Returns null when neither is
     * given. With onlyActive only messages valid now are asked for.
     */
    public HCIRequest createRequest(String lineId, String lineName, boolean onlyActive) {
        HCIServiceRequest_HimSearch search = new HCIServiceRequest_HimSearch();
        HCIHimFilter filter = new HCIHimFilter();
        // An empty string counts as missing, just like null. Example: lineId "" with lineName "S1"
        // gives a LINE filter with value "S1"; lineId "42" wins over any name.
        if (lineId != null && lineId.length() > 0) {
            filter.setType("LINEID");
            filter.setValue(lineId);
        } else if (lineName != null && lineName.length() > 0) {
            filter.setType("LINE");
            filter.setValue(lineName);
        } else {
            return null;
        }
        // Set after the branch so both the LINEID and the LINE filter include matches; the early
        // return above leaves the filter unused.
        filter.setMode("INC");
        search.getHimFltrL().add(filter);
        // The ACTIVE filter becomes a second list entry after the line filter, so the list holds
        // one filter or two.
        if (onlyActive) {
            HCIHimFilter active = new HCIHimFilter();
            active.setType("ACTIVE");
            active.setMode("INC");
            active.setValue("1");
            search.getHimFltrL().add(active);
        }
        // Calls the inherited overload taking a service method and a request, not this
        // three-argument method.
        return createRequest(HCIServiceMethod.HIM_SEARCH, search);
    }
}
