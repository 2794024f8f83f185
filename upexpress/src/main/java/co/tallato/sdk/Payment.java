package co.tallato.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One payment of a past order: the card (or "PAYPAL") and the amount in cents charged to it.
 */
public class Payment {

    private String cardUuid;
    private String cardType;
    private String cardLastFour;
    private int amount;

    protected Payment(JSONObject json) throws JSONException {
        this.cardUuid = json.has("card_uuid") && !json.isNull("card_uuid") ? json.getString("card_uuid") : null;
        this.cardType = json.getString("card_type");
        this.cardLastFour = json.optString("card_last_four", "");
        this.amount = json.getInt("amount");
    }

    public String getCardUuid() {
        return cardUuid;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardLastFour() {
        return cardLastFour;
    }

    public int getAmount() {
        return amount;
    }
}
