package de.talnolor.cloud.result;

/**
 * Outcome of a logout: the status the server sent, 0 for a local logout.
 */
public class LogoutResult {

    private final int status;

    public LogoutResult(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
