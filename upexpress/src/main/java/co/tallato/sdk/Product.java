/*
 * Turns the API's product JSON into Product objects, each with its ProductEvent list and a map of
 * string attributes, and turns a product back into JSON with toJson. createListFromJson builds the
 * list from a response's data by running the constructor once per entry. setAttribute changes the
 * same map that getAttributes hands out and that toJson writes, which is how attributes reach the
 * order body. Equality and hashing both rest on the uuid alone.
 */
package co.tallato.sdk;

import co.tallato.sdk.Api.JsonResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A ticket type on sale. Prices are in cents. Attributes set here (e.g. origin and destination)
 * travel with the product into the order. Two products are equal when their uuids are.
 */
public class Product implements Serializable {

    private String uuid;
    private String labelName;
    private String frenchParentLabelName;
    private String subTypeName;
    private int salePrice;
    private String alertMessage;
    private ArrayList<ProductEvent> productEvents;
    private HashMap<String, String> attributes;

    /**
     * "uuid", "label_name", "sale_price" and "product_events" are required.
     */
    protected Product(JSONObject json) throws JSONException {
        // The getString, getInt and getJSONArray calls throw JSONException when their key is
        // absent, so the whole Product fails; the optional fields go through optString below and
        // end up null instead.
        this.uuid = json.getString("uuid");
        this.labelName = json.getString("label_name");
        this.frenchParentLabelName = optString(json, "french_parent_label_name");
        this.subTypeName = optString(json, "sub_type_name");
        this.salePrice = json.getInt("sale_price");
        this.alertMessage = optString(json, "alert_message");
        this.productEvents = new ArrayList<>();
        JSONArray events = json.getJSONArray("product_events");
        for (int i = 0; i < events.length(); i++) {
            productEvents.add(new ProductEvent(events.getJSONObject(i)));
        }
        this.attributes = new HashMap<>();
        JSONObject jsonAttributes = json.optJSONObject("attributes");
        if (jsonAttributes != null) {
            Iterator<String> keys = jsonAttributes.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // isNull is checked first so that a JSON null stays a null map entry rather than
                // being read through getString.
                attributes.put(key, jsonAttributes.isNull(key) ? null : jsonAttributes.getString(key));
            }
        }
    }

    /**
     * Gives null both for an absent key and for a JSON null, so optional fields never hold an
     * empty or placeholder string; any other value comes back in its string form.
     */
    private static String optString(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }

    /**
     * The data must hold a "products" array.
     */
    protected static ArrayList<Product> createListFromJson(JsonResponse jsonResponse) throws JSONException {
        // One entry that fails to parse throws, so the caller gets no partial list.
        JSONArray products = jsonResponse.getData().getJSONArray("products");
        ArrayList<Product> list = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            list.add(new Product(products.getJSONObject(i)));
        }
        return list;
    }

    protected JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // org.json's put drops a key whose value is null, so null optional fields are left out
        // here and read back as null by optString.
        json.put("uuid", uuid);
        json.put("label_name", labelName);
        json.put("french_parent_label_name", frenchParentLabelName);
        json.put("sub_type_name", subTypeName);
        json.put("sale_price", salePrice);
        json.put("alert_message", alertMessage);
        JSONArray events = new JSONArray();
        for (ProductEvent productEvent : productEvents) {
            events.put(productEvent.toJson());
        }
        json.put("product_events", events);
        json.put("attributes", new JSONObject(attributes));
        return json;
    }

    public String getUuid() {
        return uuid;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getFrenchParentLabelName() {
        return frenchParentLabelName;
    }

    public String getSubTypeName() {
        return subTypeName;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public ArrayList<ProductEvent> getProductEvents() {
        // This is the live list, not a copy, so changes made through it show up in toJson.
        return productEvents;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public HashMap<String, String> getAttributes() {
        return attributes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // plain Product, even with the same uuid.
        if (o == null || getClass() != o.getClass()) return false;
        return uuid.equals(((Product) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        // Only uuid, label and price are printed, and the price is the raw cent value, e.g. 1250
        // for 12.50.
        return "Product{uuid='" + uuid + "', labelName='" + labelName + "', salePrice=" + salePrice + "}";
    }
}
