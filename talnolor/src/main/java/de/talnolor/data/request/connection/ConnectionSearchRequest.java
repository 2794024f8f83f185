/*
 * Runs a connection search through kernel tasks instead of HCI. Searches and scrolls are submitted
 * as KernelSearchTask and KernelScrollTask to a DefaultRequestExecutor created on first use, while
 * both refresh calls only re-notify listeners about the current result. searchModeStatus reports
 * whether both ends are stations, and first/last searches throw UnsupportedOperationException.
 * initResult replaces the result with a new KernelConnectionList that carries an error converted
 * from an integer status.
 */
package de.talnolor.data.request.connection;

import de.talnolor.data.Connection2;
import de.talnolor.data.Location2;
import de.talnolor.data.kernel.KernelConnectionList;
import de.talnolor.data.request.DefaultRequestExecutor;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestExecutor;
import de.talnolor.data.request.ResultNotifier;
import de.talnolor.jni.HLibTalnolorKernel;

class ConnectionSearchRequest
        extends ConnectionDataRegistry {

    ConnectionRequest config;

    @Override
    protected RequestExecutor getExecutor() {
        // Created on first use and then reused, so every later task of this instance goes to the
        // same executor.
        if (executor == null) {
            executor = new DefaultRequestExecutor();
        }
        return executor;
    }

    public ConnectionSearchRequest(ConnectionRequest connectionrequest) {
        config = connectionrequest;
    }

    @Override
    public void startSearch() {
        getExecutor().submit(new KernelSearchTask(this));
    }

    /**
     * No task is submitted for a single refresh; listeners are simply told about the existing
     * result again.
     */
    @Override
    public void onConnectionRefreshed(Connection2 connection) {
        new ResultNotifier(this).notifyResult();
    }

    @Override
    public void refreshAll() {
        new ResultNotifier(this).notifyResult();
    }

    @Override
    public void scrollUp() {
        // Scrolling needs a result; before one exists the call is ignored.
        if (result != null) {
            getExecutor().submit(new KernelScrollTask(this, false));
        }
    }

    @Override
    public void scrollDown() {
        if (result != null) {
            getExecutor().submit(new KernelScrollTask(this, true));
        }
    }

    @Override
    public void searchFirst() {
        throw new UnsupportedOperationException(
                "Search first connection not implemented.");
    }

    @Override
    public void searchLast() {
        throw new UnsupportedOperationException(
                "Search last connection not implemented.");
    }

    @Override
    public RequestError searchModeStatus() {
        ErrorCode error;
        // Start and target must both be non-null and of TYPE_STATION. Any other combination,
        // including a missing end, gives REQUEST_SEARCHMODE_IMPOSSIBLE.
        if (config.getStartLocation() != null && config.getStartLocation().getType() == Location2.TYPE_STATION &&
                config.getTarget() != null && config.getTarget().getType() == Location2.TYPE_STATION)
            error = ErrorCode.NONE;
        else
            error = ErrorCode.REQUEST_SEARCHMODE_IMPOSSIBLE;
        return new RequestError(error, null);
    }

    /**
     * Maps a numeric status to an ErrorCode by constant name. 0 gives NONE, and 12 gives the
     * constant H_12 if the enum declares one. A code with no matching constant stays UNKNOWN and
     * carries the number as its message, for example "12".
     */
    static RequestError errorFromCode(int code) {
        ErrorCode errorcode = ErrorCode.UNKNOWN;
        if (code == 0) {
            errorcode = ErrorCode.NONE;
        } else {
            try {
                errorcode = ErrorCode.valueOf("H_" + code);
            } catch (IllegalArgumentException e) {
            }
        }
        String message = null;
        // Only UNKNOWN gets a message, so a known code keeps a null message.
        if (errorcode == ErrorCode.UNKNOWN) {
            message = String.valueOf(code);
        }
        return new RequestError(errorcode, message);
    }

    /**
     * Replaces any previous result. The error is set on the list before the list is stored in
     * result.
     */
    final void initResult() {
        KernelConnectionList list = new KernelConnectionList(config);
        list.setError(errorFromCode(HLibTalnolorKernel.g()));
        result = list;
    }

}
