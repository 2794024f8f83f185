package co.tallato.sdk;

/**
 * A request the SDK keeps track of while it runs, so that logout can cancel it.
 */
public interface ApiRequest {

    void cancel();
}
