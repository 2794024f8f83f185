/*
 * Parses API answer text with org.json into three parts that are never null: the whole object, its
 * "data" object and its "errors" array. The no-argument constructor sets all three to empty
 * values. The parsing constructor starts from those, so any key that is missing or of the wrong
 * type keeps its empty default. A caller treats the response as failed when getErrors has any
 * entry.
 */
package co.tallato.sdk.Api;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An API answer of the form {"data": {...}, "errors": [{"code", "message"}], "server_time"}. Text
 * that is not a JSON object becomes a response with one error and empty data.
 */
public class JsonResponse {
    private static final String TAG = JsonResponse.class.getSimpleName();

    private JSONObject rawData;
    private JSONObject data;
    private JSONArray errors;

    public JsonResponse() {
        this.rawData = new JSONObject();
        this.data = new JSONObject();
        this.errors = new JSONArray();
    }

    public JsonResponse(String response) {
        // Sets the empty defaults first, so a failed or partial parse still leaves non-null data
        // and errors.
        this();
        try {
            this.rawData = new JSONObject(response);
            JSONObject responseData = this.rawData.optJSONObject("data");
            if (responseData != null) {
                this.data = responseData;
            }
            JSONArray responseErrors = this.rawData.optJSONArray("errors");
            if (responseErrors != null) {
                this.errors = responseErrors;
            }
        } catch (JSONException | NullPointerException e) {
            Log.e(TAG, "Response is not a JSON object: " + e);
            this.rawData = new JSONObject();
            addError(0, "The server returned an invalid response.");
        }
    }

    public void addError(int code, String message) {
        JSONObject error = new JSONObject();
        try {
            error.put("code", code);
            error.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a successful parse this array is the same object as rawData's "errors", so an
        // added error also shows in getRawData.
        this.errors.put(error);
    }

    public JSONObject getRawData() {
        return rawData;
    }

    public JSONObject getData() {
        return data;
    }

    public JSONArray getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return "JsonResponse{data=" + data + ", errors=" + errors + "}";
    }
}
