/*
 * Collects BMError entries into one list that listeners receive and that can cross components as a
 * Parcel. The list starts empty. It is filled one entry at a time with add, or all at once from a
 * JsonResponse's errors array; BmNetwork builds it both ways.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.JsonResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list of errors handed to request listeners, also passed in result intents.
 */
public class BMErrors implements Parcelable {

    public static final Parcelable.Creator<BMErrors> CREATOR = new Parcelable.Creator<BMErrors>() {
        public BMErrors createFromParcel(Parcel in) {
            return new BMErrors(in);
        }

        public BMErrors[] newArray(int size) {
            return new BMErrors[size];
        }
    };

    /**
     * Initialized here so the no-argument and JsonResponse constructors start from an empty list;
     * the Parcel constructor replaces it.
     */
    private ArrayList<BMError> errors = new ArrayList<>();

    public BMErrors() {
    }

    /**
     * Takes every entry of the response's "errors" array. Entries that are not objects are skipped.
     */
    public BMErrors(JsonResponse response) {
        JSONArray jsonErrors = response.getErrors();
        for (int i = 0; i < jsonErrors.length(); i++) {
            // optJSONObject returns null for an entry that is not an object, such as a bare
            // string. An errors array like ["oops", {"code": 5}] therefore yields one BMError.
            JSONObject jsonError = jsonErrors.optJSONObject(i);
            if (jsonError != null) {
                errors.add(new BMError(jsonError));
            }
        }
    }

    protected BMErrors(Parcel in) {
        // Reads back the list that writeTypedList wrote, each entry through BMError.CREATOR.
        errors = in.createTypedArrayList(BMError.CREATOR);
    }

    public void add(BMError error) {
        errors.add(error);
    }

    /**
     * Returns the live list, not a copy, so a caller that modifies it changes this object.
     */
    public ArrayList<BMError> getErrors() {
        return errors;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(errors);
    }

    @Override
    public String toString() {
        return "BMErrors{errors=" + errors + "}";
    }
}
