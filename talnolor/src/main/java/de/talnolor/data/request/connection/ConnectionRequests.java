/*
 * Chooses the connection data source from the configured search method. ONLINE gives a
 * ConnectionRefresher. OFFLINE gives the kernel-backed ConnectionSearchRequest or an
 * OfflineConnectionRequest. HYBRID builds both and wraps them in a HybridConnectionRequest.
 */
package de.talnolor.data.request.connection;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.app.AppSettings;
import de.talnolor.app.SearchMethod;

public class ConnectionRequests {

    @Nullable
    public static ConnectionDataRegistry createRequest(Context context, @Nullable ConnectionRequest request) {

        ConnectionDataRegistry onlineRequest = null;
        // For HYBRID this test and the next are both true, so both requests are built; each single
        // mode builds only its own.
        if (AppSettings.getInstance().getSearchMethod() != SearchMethod.OFFLINE) {
            onlineRequest = createOnlineRequest(context, request);
        }

        ConnectionDataRegistry offlineRequest = null;
        if (AppSettings.getInstance().getSearchMethod() != SearchMethod.ONLINE) {
            offlineRequest = createOfflineRequest(context, request);
        }

        switch (AppSettings.getInstance().getSearchMethod()) {
            case ONLINE:
                return onlineRequest;
            case OFFLINE:
                return offlineRequest;
            case HYBRID:
                return new HybridConnectionRequest(onlineRequest, offlineRequest);
        }

        // Reached only for a search method that the switch does not handle.
        return null;
    }


    @NonNull
    public static ConnectionDataRegistry createOfflineRequest(Context context, @Nullable ConnectionRequest request) {
        // Whether the native kernel is enabled decides between the kernel search and
        // OfflineConnectionRequest.
        return AppSettings.getInstance().isTalnolorKernelEnabled() ?
                new ConnectionSearchRequest(request) :
                new OfflineConnectionRequest(context, request);
    }

    @NonNull
    public static ConnectionDataRegistry createOnlineRequest(Context context, @Nullable ConnectionRequest request) {
        return new ConnectionRefresher(context, request);
    }

}
