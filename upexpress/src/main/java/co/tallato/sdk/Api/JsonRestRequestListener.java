package co.tallato.sdk.Api;

/**
 * Receives the outcome of a JsonRestRequest on the UI thread.
 */
public interface JsonRestRequestListener {

    void onSuccessfulResponse(JsonResponse response);

    void onErroneousResponse(JsonResponse response);
}
