/*
 * Gson model of the venues answer. The list inside Data starts empty, so an answer with no
 * "venues" key gives an empty list rather than null.
 */
package co.tallato.sdk.Api.buy_tickets;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of GET /venues: {"data": {"venues": [...]}}.
 */
public class GetAllVenuesResponse {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("venues")
        private ArrayList<Venue> venues = new ArrayList<>();

        public List<Venue> getVenues() {
            return venues;
        }
    }
}
