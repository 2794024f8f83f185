/*
 * Gson model for the reply of the user photo endpoints, holding a data payload and a list of
 * errors. errors starts as an empty list, so it is not null when the reply omits that key.
 */
package co.tallato.sdk;

import co.tallato.sdk.authentication.model.BMError;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of GET and POST user_photos: {"data": {"user_photo"}, "errors"}.
 */
public class UploadUserPhotoResponse {

    @Expose
    @SerializedName("data")
    private PhotoUploadData data;
    @Expose
    @SerializedName("errors")
    private List<BMError> errors = new ArrayList<>();

    public PhotoUploadData getData() {
        return data;
    }

    public List<BMError> getErrors() {
        return errors;
    }
}
