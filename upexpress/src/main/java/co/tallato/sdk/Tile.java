package co.tallato.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One card of the home screen. The server's tiles ({"type", "title", "body", "link"}) come from
 * GET /tiles; the app adds its own kinds of tile as subclasses.
 */
public class Tile {

    private String type;
    private String title;
    private String body;
    private String link;

    public Tile() {
    }

    protected Tile(JSONObject json) throws JSONException {
        this.type = json.getString("type");
        this.title = json.optString("title", "");
        this.body = json.optString("body", "");
        this.link = json.isNull("link") ? null : json.optString("link", null);
    }

    protected JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("title", title);
        json.put("body", body);
        json.put("link", link);
        return json;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getLink() {
        return link;
    }
}
