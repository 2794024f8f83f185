// Part of the Twitter Kit stand-in (com.twitter.sdk.android.core): a Retrofit call to the Twitter API, which cannot be reached here.
package com.twitter.sdk.android.core;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UnavailableCall<T> implements Call<T> {

    private final String path;
    private boolean executed;
    private boolean canceled;

    UnavailableCall(String path) {
        this.path = path;
    }

    private IOException unavailable() {
        return new IOException("The Twitter API is not available: " + path);
    }

    @Override
    public Response<T> execute() throws IOException {
        executed = true;
        throw unavailable();
    }

    @Override
    public void enqueue(Callback<T> callback) {
        // Unlike Retrofit, the failure arrives synchronously on the caller's thread, and a second
        // execute or enqueue does not throw.
        executed = true;
        callback.onFailure(this, unavailable());
    }

    @Override
    public boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Call<T> clone() {
        return new UnavailableCall<>(path);
    }

    @Override
    public Request request() {
        return new Request.Builder().url("https://api.twitter.com/1.1/" + path + ".json").build();
    }
}
