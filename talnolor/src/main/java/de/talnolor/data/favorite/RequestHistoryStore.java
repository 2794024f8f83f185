/*
 * Keeps the station board requests of the history in their own preference section, writing each
 * StoredRequest as its serialised request and reading it back through StringUtil.parseMap.
 */
package de.talnolor.data.favorite;

import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.utils.StringUtil;

/**
 * The station board requests of the history.
 */
class RequestHistoryStore extends PreferenceEntryStore {

    RequestHistoryStore() {
        super("history_stationboards");
    }

    @Override
    String encode(FavoriteEntry entry) {
        // Other entries give null, so saveConnection skips them.
        if (!(entry instanceof StoredRequest)) {
            return null;
        }
        return ((StoredRequest) entry).getRequest().serialize(0);
    }

    @Override
    FavoriteEntry decode(String data) {
        return new StoredRequest(new StationBoardRequest(StringUtil.parseMap(data)));
    }
}
