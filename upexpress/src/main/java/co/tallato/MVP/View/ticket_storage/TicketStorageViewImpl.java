/*
 * Shows the user's ticket passes in two lists, one for passes on the device and one for passes in
 * the cloud, and forwards user actions to a presenter. The presenter sends pass lists, loading
 * states and errors back through the view methods. While the screen is resumed, a connectivity
 * listener registered with MasterActivity handles network changes. When the network is up it
 * reloads passes. When it is down it closes the progress dialogs, empties the cloud list and shows
 * a no-connection dialog.
 */
package co.tallato.MVP.View.ticket_storage;

import android.app.ProgressDialog;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MVP.Presenter.ticket_storage.TicketStoragePresenter;
import co.tallato.MVP.Presenter.ticket_storage.TicketStoragePresenterImpl;
import co.tallato.MVP.View.ticket_storage.rec_view.TicketStorageCloudPassesAdapter;
import co.tallato.MVP.View.ticket_storage.rec_view.TicketStorageDevicePassesAdapter;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.Pass;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;

import java.util.ArrayList;

public class TicketStorageViewImpl extends BaseMvpFragment<TicketStorageView, TicketStoragePresenter> implements TicketStorageView {

    /**
     * Log tag; clearPasses uses it.
     */
    private static final String TAG = TicketStorageViewImpl.class.getSimpleName();
    @BindView(R.id.lv_cloud_storage) RecyclerView cloudStorageRecyclerView;
    @BindView(R.id.lv_device_storage) RecyclerView deviceStorageRecyclerView;

    private TicketStorageDevicePassesAdapter deviceAdapter;
    private TicketStorageCloudPassesAdapter cloudAdapter;
    private ProgressDialog loadingPasses;
    private ProgressDialog transferPasses;
    private OnConnectionChangedListener connectionChangedListener;

    @Override
    public TicketStoragePresenter createPresenter() {
        return new TicketStoragePresenterImpl();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter.registerAnalytics();

        // The dialog cannot be cancelled, so it stays up until hidePassesLoading, the offline
        // branch of the connection listener or onStop dismisses it.
        loadingPasses = new ProgressDialog(getContext());
        loadingPasses.setMessage(getString(R.string.status_loading));
        loadingPasses.setCancelable(false);

        // Also not cancellable. Only hideTicketsTransferLoading or the offline branch of the
        // connection listener closes it.
        transferPasses = new ProgressDialog(getContext());
        transferPasses.setMessage(getString(R.string.transferring_passes));
        transferPasses.setCancelable(false);

        // Runs after the presenter exists because both adapters take it. The setter methods below
        // rely on the adapters built here.
        initRecViews();

        // The spoken announcement joins the screen title and the device-and-cloud description with
        // a newline.
        view.announceForAccessibility(getString(R.string.settings_ticket_strg)+"\n"+getContext().getString(R.string.accessibility_device_and_cloud_passes));
    }

    private void initRecViews() {

        // Each adapter holds the presenter, so actions on a row can call back into it.
        cloudAdapter = new TicketStorageCloudPassesAdapter(presenter);
        deviceAdapter = new TicketStorageDevicePassesAdapter(presenter);

        cloudStorageRecyclerView.setHasFixedSize(true);
        deviceStorageRecyclerView.setHasFixedSize(true);
        cloudStorageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        deviceStorageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        cloudStorageRecyclerView.setAdapter(cloudAdapter);
        deviceStorageRecyclerView.setAdapter(deviceAdapter);

    }

    @Override
    public void setDevicePasses(ArrayList<Pass> devicePasses) {
        // Device passes go through addPasses. Both lists are then redrawn through
        // notifyDataSetChanged.
        deviceAdapter.addPasses(devicePasses);
        notifyDataSetChanged();
    }

    @Override
    public void setCloudPasses(ArrayList<Pass> cloudPasses) {
        // Cloud passes go through setPasses rather than addPasses.
        cloudAdapter.setPasses(cloudPasses);
        notifyDataSetChanged();
    }

    @Override
    public void showError(BMError errors) {

    }

    @Override
    public void setLockedToAnotherDevicePasses(ArrayList<Pass> lockedPasses) {
        // Passes locked to another device go into the same device adapter as the device passes.
        deviceAdapter.addLockedToOtherDevicePasses(lockedPasses);
        notifyDataSetChanged();
    }

    @OnClick(R.id.dialog_ticket_save_location_edit_storage)
    public void editDefaultStorageLocation() {
        presenter.showTicketSaveLocationDialog();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_ticket_storage_view_impl;
    }

    @Override
    public void notifyDataSetChanged() {
        // Refreshes both adapters, whichever list actually changed.
        cloudAdapter.notifyDataSetChanged();
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPassesLoading() {
        loadingPasses.show();
    }

    @Override
    public void hidePassesLoading() {
        loadingPasses.dismiss();
    }

    @Override
    public void showTicketsTransferLoading() {
        transferPasses.show();
    }

    @Override
    public void hideTicketsTransferLoading() {
        transferPasses.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is reset on each resume through MasterActivity's static toolbar.
        MasterActivity.toolbar.setTitle(getString(R.string.settings_ticket_strg));
        // Adds a new connection listener to MasterActivity on every resume; onPause removes it.
        initNetworkScanning();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the listener created in the latest onResume, so each resume/pause pair leaves no
        // listener of this fragment behind.
        MasterActivity.removeCallback(connectionChangedListener);
    }

    private void initNetworkScanning() {
        connectionChangedListener = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivityStatus) {
                // The status is stored in the static field before branching, so
                // getConnectivityStatus reflects the latest event even when offline.
                setConnectivityStatus(connectivityStatus);
                // Any state other than DISCONNECTED, UNKNOWN or SUSPENDED counts as online. For
                // example, CONNECTING takes this branch and starts a reload.
                if (!(connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED) || connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN)
                        || connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED))) {
                    // Only the device list is emptied and redrawn before presenter.loadPasses is
                    // asked to fill the screen again.
                    clearAllPasses();
                    presenter.loadPasses(false);
                } else {
                    // Neither dialog can be cancelled, so both are closed here. Otherwise they
                    // would block the screen while offline.
                    loadingPasses.dismiss();
                    transferPasses.dismiss();
                    cloudAdapter.clearAllPasses();
                    MasterActivity.showNoConnectionDialog();
                }
            }
        };

        MasterActivity.addCallback(connectionChangedListener);
    }

    /**
     * Static, so it is shared by every instance of this fragment. It stays null until the first
     * connectivity event.
     */
    private static Connectivity connStatus;

    private void clearAllPasses() {
        deviceAdapter.clearAllPasses();
        notifyDataSetChanged();
    }

    /**
     * Returns null if no connectivity event has arrived yet.
     */
    public static Connectivity getConnectivityStatus() {
        return connStatus;
    }

    public static void setConnectivityStatus(Connectivity connStatus) {
        TicketStorageViewImpl.connStatus = connStatus;
    }

    @Override
    public void showTicketsTransferError(BMErrors errors) {
        // Shows only the first error's message, so errors.getErrors() must hold at least one
        // entry.
        new MaterialDialog.Builder(getContext())
                .title(R.string.error_transferring_ticket)
                .content(errors.getErrors().get(0).getMessage())
                .positiveText(R.string.ok)
                .show();
    }

    @Override
    public void clearPasses() {
        // Unlike the private clearAllPasses, this empties both the device list and the cloud list.
        deviceAdapter.clearAllPasses();
        cloudAdapter.clearAllPasses();
        notifyDataSetChanged();
        Log.d(TAG, "clearPasses: Cleared all passes on screen");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers onStop running before onViewCreated created the dialog. The
        // transfer dialog is not dismissed here.
        if (loadingPasses != null)
            loadingPasses.dismiss();
    }
}
