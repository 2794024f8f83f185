package co.tallato.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" block of the user photo answers.
 */
public class PhotoUploadData {

    @Expose
    @SerializedName("user_photo")
    private UserPhoto userPhoto;

    public UserPhoto getUserPhoto() {
        return userPhoto;
    }
}
