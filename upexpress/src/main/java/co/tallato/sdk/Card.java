package co.tallato.sdk;

import co.tallato.sdk.Api.JsonResponse;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A saved payment card. The CVV is never stored on the server; it is set per purchase when the
 * card requires it. Two cards are equal when their uuids are.
 */
public class Card implements Serializable {

    private String uuid;
    private String typeName;
    private String lastFour;
    private String nickname;
    private boolean cvvRequired;
    private String cvv;

    /**
     * "uuid", "type_name" and "last_four" are required.
     */
    protected Card(JSONObject json) throws JSONException {
        this.uuid = json.getString("uuid");
        this.typeName = json.getString("type_name");
        this.lastFour = json.getString("last_four");
        this.nickname = json.has("nickname") && !json.isNull("nickname") ? json.getString("nickname") : null;
        this.cvvRequired = json.optBoolean("cvv_required", false);
    }

    /**
     * The data must hold a "cards" array.
     */
    protected static ArrayList<Card> createListFromJson(JsonResponse jsonResponse) throws JSONException {
        JSONArray cards = jsonResponse.getData().getJSONArray("cards");
        ArrayList<Card> list = new ArrayList<>();
        for (int i = 0; i < cards.length(); i++) {
            list.add(new Card(cards.getJSONObject(i)));
        }
        return list;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getLastFour() {
        return lastFour;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean getCvvRequired() {
        return cvvRequired;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return uuid.equals(((Card) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return "Card{uuid='" + uuid + "', typeName='" + typeName + "', lastFour='" + lastFour + "'}";
    }
}
