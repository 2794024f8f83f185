/*
 * Holds one notification and converts it between three forms: the server's JSON, the values cached
 * in the notifications database, and an Android Parcel. The Parcel constructor reads the fields in
 * the same order that writeToParcel writes them. The creation time travels as text and is turned
 * back into a Calendar by the ApiUtility pair getSFromCalendar and getCalendarFromS.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message from the operator: {"id", "title", "body", "link", "read", "time_created"}. An absent
 * link is kept as "".
 */
public class Notification implements Parcelable {

    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    private String id;
    private String title;
    private String body;
    private String link;
    private boolean read;
    private Calendar timeCreated;

    /**
     * A missing "id" or "title" makes getString throw JSONException. A missing "body" becomes ""
     * and a missing "read" becomes false.
     */
    protected Notification(JSONObject json) throws JSONException {
        this.id = json.getString("id");
        this.title = json.getString("title");
        this.body = json.optString("body", "");
        // The isNull check comes first because org.json's optString turns an explicit JSON null
        // into the text "null", not the fallback.
        this.link = json.isNull("link") ? "" : json.optString("link", "");
        this.read = json.optBoolean("read", false);
        // The same null guard as for "link", so an explicit null time is passed on as null.
        this.timeCreated = ApiUtility.getCalendarFromS(json.isNull("time_created") ? null : json.optString("time_created", null));
    }

    protected Notification(String id, String title, String body, String link, boolean read, Calendar timeCreated) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.link = link;
        this.read = read;
        this.timeCreated = timeCreated;
    }

    /**
     * Reads must follow writeToParcel exactly: id, title, body, link, read byte, then time text.
     */
    protected Notification(Parcel in) {
        id = in.readString();
        title = in.readString();
        body = in.readString();
        link = in.readString();
        read = in.readByte() != 0;
        timeCreated = ApiUtility.getCalendarFromS(in.readString());
    }

    public String getId() {
        return id;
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

    public boolean getRead() {
        return read;
    }

    protected void setRead(boolean read) {
        this.read = read;
    }

    public Calendar getTimeCreated() {
        return timeCreated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(link);
        dest.writeByte((byte) (read ? 1 : 0));
        // The time goes out as text and comes back through getCalendarFromS in the Parcel
        // constructor.
        dest.writeString(ApiUtility.getSFromCalendar(timeCreated));
    }
}
