package de.talnolor.hci.convert;

import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_ServerInfo;

/**
 * Applies a server info result to the connection group cache.
 */
public class ServerInfoParser {

    private final ServerInfoMapper mapper = new ServerInfoMapper();

    /**
     * Answers whether the result held server info.
     */
    public boolean parse(HCIResult result) {
        boolean serverInfo = result != null && result.getSvcResL().size() == 1
                && result.getSvcResL().get(0).getRes() instanceof HCIServiceResult_ServerInfo;
        mapper.applyServerInfo(result);
        return serverInfo;
    }
}
