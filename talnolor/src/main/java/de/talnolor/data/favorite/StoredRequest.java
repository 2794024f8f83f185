package de.talnolor.data.favorite;

import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.utils.StringUtil;

public class StoredRequest extends FavoriteEntry {

    /**
     * The station board request that is stored in this container.
     */
    private StationBoardRequest request;

    /**
     * Creates a new stored Station Board Request.
     *
     * @param request the request to store a copy of
     */
    public StoredRequest(StationBoardRequest request) {
        // Keeps a copy, so later changes to the caller's request do not alter this favorite.
        this.request = new StationBoardRequest(request);
    }

    /**
     * Gets the stored Station Board Request.
     *
     * @return the station board request that is stored in this container
     */
    public StationBoardRequest getRequest() {
        return request;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitle() {

        // Requires a start location. A null one throws here, since getName is called on it.
        return StringUtil.join(new String[]{
                request.getStartLocation().getName(),
                String.valueOf(request.hashCodeFor(3))
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    String getSubtitle() {

        return request.toParamString();
    }
}
