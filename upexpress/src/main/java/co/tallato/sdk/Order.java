package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase being put together: the products with their quantities, the cards with the cents to
 * charge to each, and where the resulting passes go ("cloud" or "device"). The trace number is
 * made once per order, so a retried request is recognised by the server.
 */
public class Order implements Parcelable {
    private static final String TAG = Order.class.getSimpleName();

    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    private final boolean process;
    private final boolean fulfillDigitalPasses;
    private final String traceNumber;
    private String destination;
    private final LinkedHashMap<Product, Integer> productQuantities = new LinkedHashMap<>();
    private final LinkedHashMap<Card, Integer> cardAmounts = new LinkedHashMap<>();

    /**
     * @param process              charge the payments, rather than only validate the order
     * @param fulfillDigitalPasses issue the passes to the user's account
     */
    public Order(boolean process, boolean fulfillDigitalPasses) {
        this.process = process;
        this.fulfillDigitalPasses = fulfillDigitalPasses;
        this.traceNumber = UUID.randomUUID().toString();
    }

    protected Order(Parcel in) {
        process = in.readByte() != 0;
        fulfillDigitalPasses = in.readByte() != 0;
        traceNumber = in.readString();
        destination = in.readString();
        int productCount = in.readInt();
        for (int i = 0; i < productCount; i++) {
            Product product = (Product) in.readSerializable();
            productQuantities.put(product, in.readInt());
        }
        int cardCount = in.readInt();
        for (int i = 0; i < cardCount; i++) {
            Card card = (Card) in.readSerializable();
            cardAmounts.put(card, in.readInt());
        }
    }

    /**
     * A quantity of 0 or less removes the product.
     */
    public void setQuantityForProduct(int quantity, Product product) {
        if (quantity <= 0) {
            productQuantities.remove(product);
        } else {
            productQuantities.put(product, quantity);
        }
    }

    public ArrayList<Product> getDistinctProducts() {
        return new ArrayList<>(productQuantities.keySet());
    }

    public HashMap<Product, Integer> getAllProductsWithQuantity() {
        return new LinkedHashMap<>(productQuantities);
    }

    public int getQuantityForAllProducts() {
        int quantity = 0;
        for (int productQuantity : productQuantities.values()) {
            quantity += productQuantity;
        }
        return quantity;
    }

    public int totalCostInCentsOfAllProducts() {
        int total = 0;
        for (Map.Entry<Product, Integer> entry : productQuantities.entrySet()) {
            total += entry.getKey().getSalePrice() * entry.getValue();
        }
        return total;
    }

    /**
     * The amount the payments must cover, in cents.
     */
    public int getOrderAmount() {
        return totalCostInCentsOfAllProducts();
    }

    public String getTraceNumber() {
        return traceNumber;
    }

    public String getDestination() {
        return destination;
    }

    /**
     * "cloud" keeps the passes on the account, "device" saves them to this installation.
     */
    public void setDestination(String destination) {
        this.destination = destination;
    }

    /**
     * Replaces the amount already set on the card.
     */
    public void setAmountInCentsOnCard(int cents, Card card) {
        // Removed first so the map keeps this instance, with its CVV, as the key.
        cardAmounts.remove(card);
        cardAmounts.put(card, cents);
    }

    /**
     * 0 for a card not on the order.
     */
    public int getAmountInCentsOnCard(Card card) {
        Integer cents = cardAmounts.get(card);
        return cents != null ? cents : 0;
    }

    public HashSet<Card> getDistinctCards() {
        return new HashSet<>(cardAmounts.keySet());
    }

    public void removeCard(Card card) {
        cardAmounts.remove(card);
    }

    public void removeAllCards() {
        cardAmounts.clear();
    }

    /**
     * Takes every card off the order, so a new payment split can be set.
     */
    public void clearPaymentCard() {
        cardAmounts.clear();
    }

    public void writeToLog() {
        Log.d(TAG, "Order " + traceNumber + " destination=" + destination + " amount=" + getOrderAmount());
        for (Map.Entry<Product, Integer> entry : productQuantities.entrySet()) {
            Log.d(TAG, "  " + entry.getValue() + " x " + entry.getKey());
        }
        for (Map.Entry<Card, Integer> entry : cardAmounts.entrySet()) {
            Log.d(TAG, "  " + entry.getValue() + " cents on " + entry.getKey().getTypeName() + " *" + entry.getKey().getLastFour());
        }
    }

    /**
     * The line items of the order body: {"product_uuid", "quantity", "attributes"} per product.
     */
    protected JSONArray getItemsJson() throws JSONException {
        JSONArray items = new JSONArray();
        for (Map.Entry<Product, Integer> entry : productQuantities.entrySet()) {
            JSONObject item = new JSONObject();
            item.put("product_uuid", entry.getKey().getUuid());
            item.put("quantity", entry.getValue());
            item.put("attributes", new JSONObject(entry.getKey().getAttributes()));
            items.put(item);
        }
        return items;
    }

    /**
     * The card payments of the order body: {"card_uuid", "amount"[, "cvv"]} per card.
     */
    protected JSONArray getPaymentsJson() throws JSONException {
        JSONArray payments = new JSONArray();
        for (Map.Entry<Card, Integer> entry : cardAmounts.entrySet()) {
            JSONObject payment = new JSONObject();
            payment.put("card_uuid", entry.getKey().getUuid());
            payment.put("amount", entry.getValue());
            if (entry.getKey().getCvv() != null) {
                payment.put("cvv", entry.getKey().getCvv());
            }
            payments.put(payment);
        }
        return payments;
    }

    protected boolean getProcess() {
        return process;
    }

    protected boolean getFulfillDigitalPasses() {
        return fulfillDigitalPasses;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (process ? 1 : 0));
        dest.writeByte((byte) (fulfillDigitalPasses ? 1 : 0));
        dest.writeString(traceNumber);
        dest.writeString(destination);
        dest.writeInt(productQuantities.size());
        for (Map.Entry<Product, Integer> entry : productQuantities.entrySet()) {
            dest.writeSerializable(entry.getKey());
            dest.writeInt(entry.getValue());
        }
        dest.writeInt(cardAmounts.size());
        for (Map.Entry<Card, Integer> entry : cardAmounts.entrySet()) {
            dest.writeSerializable(entry.getKey());
            dest.writeInt(entry.getValue());
        }
    }
}
