package co.tallato.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The account photo: its server uuid, its review status and the Base64 JPEG data.
 */
public class UserPhoto {

    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("data")
    private String data;

    public UserPhoto(String uuid, String status, String data) {
        this.uuid = uuid;
        this.status = status;
        this.data = data;
    }

    public String getUuid() {
        return uuid;
    }

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
