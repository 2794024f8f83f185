/*
 * Receives the outcome of a LocationSearchTask's request and reports it to the task's adapter.
 * Cancellation, exceptions and failures set the completed flag, which the task reads to choose
 * mode 3 over mode 1. Each of these paths ends by calling finish on the task. An error on a task
 * that is not cancelled gives the adapter an error text, an empty result list and mode 3.
 */
package de.talnolor.android;

import de.talnolor.app.RequestException;
import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.utils.ErrorMessageResolver;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class SearchRequestCallback implements RequestCallback {

    final LocationSearchTask task;
    /**
     * Set by onCancel, onException and onFailure, and read through isCompleted.
     */
    private AtomicBoolean completed;

    public SearchRequestCallback(LocationSearchTask searchTask) {
        this.task = searchTask;
        this.completed = new AtomicBoolean(false);
    }

    public boolean isCompleted() {
        return completed.get();
    }

    public void onRequestStarted() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onData(byte[] result) {
    }

    @Override
    public void onCancel() {
        this.completed.set(true);
        this.task.finish();
    }

    @Override
    public void onException(RequestError error) {
        this.completed.set(true);

        // A cancelled task only finishes, so no error text or empty list reaches the adapter.
        if (this.task.cancelled) {
            this.task.finish();
            return;
        }
        // With reportErrors set, the error code's text also goes into the filter text, besides the
        // message below.
        if (this.task.reportErrors) {
            this.task.owner.setFilterText(error.getErrorCode().toString());
        }
        String msg = ErrorMessageResolver.formatErrorInfo(this.task.owner.appContext.getContext(), error);
        this.task.owner.setErrorText(msg);
        // An empty vector replaces earlier results, so the list shows no stale entries next to the
        // error.
        this.task.owner.updateResults(new Vector<de.talnolor.data.Location2>(), this.task.requestHandle, this.task.query);
        this.task.owner.setMode(3);
        this.task.finish();
    }

    @Override
    public void onFailure(RequestException e) {
        this.completed.set(true);

        if (this.task.cancelled) {
            this.task.finish();
            return;
        }
        String error = ErrorMessageResolver.getExceptionMessage(this.task.owner.appContext.getContext(), e);
        this.task.owner.setErrorText(error);
        this.task.owner.updateResults(new Vector<de.talnolor.data.Location2>(), this.task.requestHandle, this.task.query);
        this.task.owner.setMode(3);
        this.task.finish();
    }
}
