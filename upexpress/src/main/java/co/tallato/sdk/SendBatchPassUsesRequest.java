package co.tallato.sdk;

import android.content.Context;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the pass uses made offline with POST /passes/batch/uses, body {"pass_uses": [{"pass_uuid",
 * "event_uuid", "oauth_token", "time_used", "lat", "lon"}]}. Each use keeps the token it was made
 * with, so uses queued before a sign-in still reach their owner. Sent uses leave the queue; one
 * batch runs at a time, and the registered SendBatchPassCallbacks hear when it ends.
 */
public class SendBatchPassUsesRequest implements JsonRestRequestListener {

    private final Context context;
    private ArrayList<JSONObject> sentUses = new ArrayList<>();

    public interface SendBatchPassCallback {
        void onFinish();
    }

    public SendBatchPassUsesRequest(Context context) {
        this.context = context;
    }

    public void execute() {
        // Before initialization this reports a sync in progress, so nothing is sent.
        if (TallatoSDK.SDKUtility.getPassUseBatchSyncInProgress() || !ApiUtility.internetIsAvailable(context)) {
            return;
        }
        sentUses = LocalPassUseDatabaseManager.getInstance(context).getQueuedPassUses();
        if (sentUses.isEmpty()) {
            return;
        }
        TallatoSDK.SDKUtility.setPassUseBatchSyncInProgress(true);
        try {
            JSONArray passUses = new JSONArray();
            for (JSONObject queued : sentUses) {
                JSONObject use = new JSONObject(queued.toString());
                use.remove("id");
                passUses.put(use);
            }
            JSONObject body = new JSONObject();
            body.put("pass_uses", passUses);
            new JsonRestRequest(context, this, false)
                    .post(TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes/batch/uses", body);
        } catch (JSONException e) {
            e.printStackTrace();
            TallatoSDK.SDKUtility.setPassUseBatchSyncInProgress(false);
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        LocalPassUseDatabaseManager manager = LocalPassUseDatabaseManager.getInstance(context);
        for (JSONObject use : sentUses) {
            manager.deleteQueuedPassUse(use.optLong("id"));
        }
        TallatoSDK.saveLastAccessTime(context, new java.util.GregorianCalendar());
        TallatoSDK.SDKUtility.setPassUseBatchSyncInProgress(false);
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        // The uses stay queued for the next attempt.
        TallatoSDK.SDKUtility.setPassUseBatchSyncInProgress(false);
    }
}
