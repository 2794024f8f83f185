package co.tallato.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ticket of a past order: the product bought, its price before discount and the discount, in
 * cents.
 */
public class OrderItem {

    private Product product;
    private int originalPrice;
    private int discount;

    protected OrderItem(JSONObject json) throws JSONException {
        this.product = new Product(json.getJSONObject("product"));
        this.originalPrice = json.getInt("original_price");
        this.discount = json.optInt("discount", 0);
    }

    public Product getProduct() {
        return product;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getDiscount() {
        return discount;
    }
}
