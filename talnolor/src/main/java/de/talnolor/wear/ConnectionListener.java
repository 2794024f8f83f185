package de.talnolor.wear;

/**
 * Told when the check for a connected watch is done; {@link WearUtils#syncEnabled} then holds the
 * result.
 */
public interface ConnectionListener {

    void onWearReady();

    default void onComplete() {
        onWearReady();
    }
}
