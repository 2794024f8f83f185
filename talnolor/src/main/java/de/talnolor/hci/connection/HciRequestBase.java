/*
 * Assembles the HCI request envelope shared by all builders. createBaseRequest sets the access id
 * as auth and takes the client, version, language and extension from the access config.
 * createRequest then puts in the service frames. createFrame wraps one method and its service
 * request with a request config and a frame id. Subclasses call createRequest with their method
 * and service request; the text fields, display flags and view settings are only stored here for
 * them.
 */
package de.talnolor.hci.connection;

import de.talnolor.hci.access.HciAccessConfig;
import de.talnolor.hci.model.HCIAuth;
import de.talnolor.hci.model.HCIClient;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCITariffRequest;
import de.talnolor.utils.DisplayFlags;
import de.talnolor.utils.TextFields;
import de.talnolor.utils.ViewSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the HCI request builders: the server address, the access id and the client data of
 * every request. Without an access config the defaults of an empty one apply.
 */
public abstract class HciRequestBase {

    protected final String baseUrl;
    protected final String accessId;
    protected final TextFields textFields;
    protected final DisplayFlags displayFlags;
    protected final ViewSettings viewSettings;
    protected final HciAccessConfig defaults;

    public HciRequestBase(String baseUrl, String accessId, TextFields textFields, DisplayFlags displayFlags,
                          ViewSettings viewSettings, HciAccessConfig accessConfig) {
        this.baseUrl = baseUrl;
        this.accessId = accessId;
        this.textFields = textFields;
        this.displayFlags = displayFlags;
        this.viewSettings = viewSettings;
        // A null config is replaced by an empty one, so later reads of defaults need no null
        // check; every client and protocol value then is null.
        this.defaults = accessConfig != null ? accessConfig : new HciAccessConfig();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAccessId() {
        return accessId;
    }

    /**
     * A request with the client data and an empty frame list.
     */
    protected HCIRequest createBaseRequest() {
        HCIRequest request = new HCIRequest();
        HCIAuth auth = new HCIAuth();
        auth.setAid(accessId);
        request.setAuth(auth);
        HCIClient client = new HCIClient();
        client.setId(defaults.getClientId());
        client.setName(defaults.getClientName());
        client.setV(defaults.getClientVersion());
        request.setClient(client);
        request.setVer(defaults.getVersion());
        request.setLang(defaults.getLanguage());
        request.setExt(defaults.getExtension());
        // createRequest(frames) replaces this list; callers of createBaseRequest alone get an
        // empty, modifiable list.
        request.setSvcReqL(new ArrayList<HCIServiceRequestFrame>());
        return request;
    }

    protected HCIRequestConfig createRequestConfig() {
        return new HCIRequestConfig();
    }

    /**
     * Delegates to createRequestConfig, so a subclass that overrides that method changes both.
     */
    protected HCIRequestConfig createConfig() {
        return createRequestConfig();
    }

    protected HCIRequest createRequest(List<HCIServiceRequestFrame> frames) {
        HCIRequest request = createBaseRequest();
        // The given frames take the place of the empty list from createBaseRequest.
        request.setSvcReqL(frames);
        return request;
    }

    /**
     * A request with a single frame of the given method.
     */
    protected HCIRequest createRequest(HCIServiceMethod method, HCIServiceRequest serviceRequest) {
        List<HCIServiceRequestFrame> frames = new ArrayList<>();
        // The single frame always gets id "0". When several frames are built with createFrame and
        // createRequest(frames), the caller chooses each id.
        frames.add(createFrame(method, serviceRequest, "0"));
        return createRequest(frames);
    }

    protected HCIServiceRequestFrame createFrame(HCIServiceMethod method, HCIServiceRequest serviceRequest, String id) {
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setMeth(method);
        frame.setReq(serviceRequest);
        // createRequestConfig is called once per frame, so each frame gets its own config object
        // unless a subclass returns a shared one.
        frame.setCfg(createRequestConfig());
        frame.setId(id);
        return frame;
    }

    protected HCITariffRequest createTariffRequest() {
        return new HCITariffRequest();
    }
}
