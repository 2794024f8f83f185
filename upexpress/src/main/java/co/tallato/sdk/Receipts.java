/*
 * Parses one page of order history into Receipt objects, plus a Pagination read from the same data
 * object; the count getters just read that Pagination.
 */
package co.tallato.sdk;

import co.tallato.sdk.Api.JsonResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the purchase history: {"data": {"orders": [...], "pagination": {"page",
 * "per_page", "page_count", "total_count"}}}. page_count is the number of pages after this one.
 */
public class Receipts {

    private ArrayList<Receipt> receipts;
    private Pagination pagination;

    protected Receipts(JsonResponse jsonResponse) throws JSONException {
        JSONObject data = jsonResponse.getData();
        // Orders are parsed before pagination, and a failing order or a missing "pagination"
        // object throws, so no partial page is returned.
        JSONArray orders = data.getJSONArray("orders");
        this.receipts = new ArrayList<>();
        for (int i = 0; i < orders.length(); i++) {
            receipts.add(new Receipt(orders.getJSONObject(i)));
        }
        this.pagination = new Pagination(data.getJSONObject("pagination"));
    }

    public ArrayList<Receipt> getReceipts() {
        return receipts;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public int getTotalCount() {
        return pagination.getTotalCount();
    }

    public int getPageCount() {
        return pagination.getPageCount();
    }

    /**
     * A plain holder of the four counters, filled once from JSON and not changed afterwards.
     */
    public static class Pagination {
        private int page;
        private int perPage;
        private int pageCount;
        private int totalCount;

        Pagination(JSONObject json) throws JSONException {
            this.page = json.getInt("page");
            // Only per_page may be missing, in which case it reads 0; page, page_count and
            // total_count are required.
            this.perPage = json.optInt("per_page", 0);
            this.pageCount = json.getInt("page_count");
            this.totalCount = json.getInt("total_count");
        }

        public int getPage() {
            return page;
        }

        public int getPerPage() {
            return perPage;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
