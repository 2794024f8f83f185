/*
 * Builds a read-only view of one order from its JSON: the totals, the purchase time, the order
 * items and the payments, with each nested entry parsed by its own class. The source JSONObject is
 * kept whole, so writeToParcel can send it as text and CREATOR can rebuild the Receipt by running
 * the same constructor on the parsed text.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A past order as listed by GET /orders. Each order item is one ticket, so getProducts holds a
 * product once per ticket. Amounts are in cents. Travels in Parcels as its JSON text.
 */
public class Receipt implements Parcelable {

    public static final Parcelable.Creator<Receipt> CREATOR = new Parcelable.Creator<Receipt>() {
        public Receipt createFromParcel(Parcel in) {
            try {
                return new Receipt(new JSONObject(in.readString()));
            } catch (JSONException e) {
                // createFromParcel cannot declare JSONException, so a parse failure is rethrown as
                // an unchecked exception with the cause attached.
                throw new IllegalStateException("Receipt parcel does not hold order JSON", e);
            }
        }

        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };

    private final JSONObject json;
    private String uuid;
    private String referenceNumber;
    private Calendar timePurchased;
    private int total;
    private int originalTotal;
    private int totalOrderDiscount;
    private ArrayList<OrderItem> orderItems;
    private ArrayList<Payment> payments;

    protected Receipt(JSONObject json) throws JSONException {
        // Kept as given and used only by writeToParcel.
        this.json = json;
        this.uuid = json.getString("uuid");
        this.referenceNumber = json.getString("reference_number");
        this.timePurchased = ApiUtility.getCalendarFromS(json.getString("time_purchased"));
        this.total = json.getInt("total");
        // These two keys may be absent: with {"total": 1250} and no "original_total",
        // originalTotal is 1250 and the discount is 0.
        this.originalTotal = json.optInt("original_total", total);
        this.totalOrderDiscount = json.optInt("total_order_discount", 0);
        this.orderItems = new ArrayList<>();
        // "order_items" and "payments" are required, and one bad entry in either throws, so no
        // Receipt is made.
        JSONArray items = json.getJSONArray("order_items");
        for (int i = 0; i < items.length(); i++) {
            orderItems.add(new OrderItem(items.getJSONObject(i)));
        }
        this.payments = new ArrayList<>();
        JSONArray jsonPayments = json.getJSONArray("payments");
        for (int i = 0; i < jsonPayments.length(); i++) {
            payments.add(new Payment(jsonPayments.getJSONObject(i)));
        }
    }

    public String getUuid() {
        return uuid;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public Calendar getTimePurchased() {
        return timePurchased;
    }

    public int getTotal() {
        return total;
    }

    public int getOriginalTotal() {
        return originalTotal;
    }

    public int getTotal_order_discount() {
        return totalOrderDiscount;
    }

    public ArrayList<OrderItem> getOrderItems() {
        return orderItems;
    }

    public int getOrderItemsCount() {
        return orderItems.size();
    }

    public ArrayList<Product> getProducts() {
        // Builds a new list on each call with one entry per order item, so an order of two tickets
        // for the same product gives that product twice.
        ArrayList<Product> products = new ArrayList<>();
        for (OrderItem orderItem : orderItems) {
            products.add(orderItem.getProduct());
        }
        return products;
    }

    public ArrayList<Payment> getPayments() {
        return payments;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, only a string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
    }
}
