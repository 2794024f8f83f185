/*
 * Turns a request object into an HCI request by a type check. Only ServerInfoRequestParams are
 * handled, becoming a single SERVER_INFO frame; any other request, null included, throws. The
 * server info parser is created once with the builder and handed out by getResultParser for
 * reading the answer.
 */
package de.talnolor.hci.connection;

import de.talnolor.data.request.base.BaseRequest;
import de.talnolor.data.request.serverinfo.ServerInfoRequestParams;
import de.talnolor.hci.access.HciAccessConfig;
import de.talnolor.hci.convert.ServerInfoParser;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_ServerInfo;
import de.talnolor.utils.DisplayFlags;
import de.talnolor.utils.TextFields;
import de.talnolor.utils.ViewSettings;

import java.util.ArrayList;

/**
 * Builds the HCI request for a generic request object. Server info requests are supported;
 * other request types throw IllegalArgumentException.
 */
public class TripRequestBuilder extends HciRequestBase {

    private final ServerInfoParser resultParser = new ServerInfoParser();

    public TripRequestBuilder(String baseUrl, String accessId, TextFields textFields, DisplayFlags flags,
                              ViewSettings viewSettings, HciAccessConfig accessConfig) {
        super(baseUrl, accessId, textFields, flags, viewSettings, accessConfig);
    }

    public ServerInfoParser getResultParser() {
        return resultParser;
    }

    public HCIRequest build(BaseRequest request) {
        if (request instanceof ServerInfoRequestParams) {
            ServerInfoRequestParams params = (ServerInfoRequestParams) request;
            HCIServiceRequest_ServerInfo info = new HCIServiceRequest_ServerInfo();
            // Version info is always asked for; connection groups only when the params ask for
            // them.
            info.setGetVersionInfo(true);
            info.setGetConGroups(params.isConnectionGroups());
            // The keys are copied into a new list, so later changes to the params' key collection
            // do not reach this request; a null from getKeys makes the ArrayList constructor throw
            // a NullPointerException.
            info.setKeyL(new ArrayList<>(params.getKeys()));
            return createRequest(HCIServiceMethod.SERVER_INFO, info);
        }
        throw new IllegalArgumentException("Unsupported request: " + (request == null ? null : request.getClass().getName()));
    }
}
