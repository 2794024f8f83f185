package de.talnolor.net;

/**
 * Receives the link that a LinkLoader made, or the reason why there is none.
 */
public interface LinkCallback {

    void onSuccess(String link);

    void onError(String message);
}
