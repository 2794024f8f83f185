/*
 * Fragment that shows the signed-in user's usable passes next to an activation cart. The presenter
 * drives it through showLoading, hideLoading, setLocalPasses and setCloudPasses. Each batch is
 * filtered by trip name, optionally grouped, and handed to the available-list adapter. The two
 * adapters call back here as passes move between the list and the cart, and the cart's visibility
 * follows its size. A connectivity callback is registered in onResume and removed in onPause.
 * Pausing also asks the presenter to cancel its requests.
 */
package co.tallato.MVP.View.use_tickets;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenter;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl;
import co.tallato.MVP.View.buy_tickets.BuyTicketsViewImpl;
import co.tallato.MVP.View.use_tickets.organizers.PassOrganizerByGroupType;
import co.tallato.MVP.View.use_tickets.rec_view.ActivateTicketsAdapter;
import co.tallato.MVP.View.use_tickets.rec_view.UseTicketsAdapter;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.MasterActivity;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.SignInActivity;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.sdk.TallatoSDK;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;

import java.util.ArrayList;

/**
 * The user's usable passes, optionally only those of one trip (event name) and grouped into rows
 * of equal passes. Tapping a pass moves it to the activation cart; the cart's passes are activated
 * together. The passes reload on every connectivity change while the screen is resumed.
 */
public class UseTicketsViewImpl extends BaseMvpFragment<UseTicketsView, UseTicketsPresenter> implements UseTicketsView,
        UseTicketsAdapter.UseTicketsInteractionListener, ActivateTicketsAdapter.ActivateTicketsListener {

    private static final String TAG = UseTicketsViewImpl.class.getSimpleName();
    /**
     * Request code sent with the sign-in activity start and checked in onActivityResult.
     */
    private static final int LOG_IN_USE_TICKETS = 166;
    /**
     * The key text differs from the constant's name, and it only has to match between newInstance
     * and onCreate.
     */
    private static final String KEY_EVENT_NAME = "PASSES";
    private static final String KEY_GROUP_PASSES = "GROUP_PASSES";

    @BindView(R.id.useTicketsLoadingView)
    LinearLayout useTicketsLoadingView;
    @BindView(R.id.availableTicketsRecView)
    RecyclerView availableTicketsRecView;
    @BindView(R.id.activationCartRecView)
    RecyclerView activationCartRecView;
    @BindView(R.id.useTicketsOfflineView)
    LinearLayout useTicketsOfflineView;
    @BindView(R.id.useTicketsNoTicketsLL)
    LinearLayout useTicketsNoTicketsLL;
    @BindView(R.id.mainUseTicketsView)
    LinearLayout mainUseTicketsView;
    @BindView(R.id.useTicketsLoginView)
    LinearLayout useTicketsLoginView;
    @BindView(R.id.trip_direction)
    TextView tripDirection;

    /**
     * An empty filter keeps the passes of every trip.
     */
    private String eventNameFilter = "";
    private boolean shouldGroupPasses = false;
    private UseTicketsAdapter useTicketsAdapter;
    private ActivateTicketsAdapter activateTicketsAdapter;
    private Connectivity connectivityStatus;
    private OnConnectionChangedListener connectionCallback;

    /**
     * The options go into the arguments bundle, so they are read back in onCreate even after the
     * fragment is re-created.
     */
    public static UseTicketsViewImpl newInstance(String eventNameToUse, boolean groupPasses) {
        Bundle args = new Bundle();
        args.putString(KEY_EVENT_NAME, eventNameToUse);
        args.putBoolean(KEY_GROUP_PASSES, groupPasses);
        UseTicketsViewImpl fragment = new UseTicketsViewImpl();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public UseTicketsPresenter createPresenter() {
        return new UseTicketsPresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_use_tickets_view_impl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String eventName = getArguments().getString(KEY_EVENT_NAME);
            // A missing name becomes the empty filter, so later code never sees a null filter.
            eventNameFilter = eventName == null ? "" : eventName;
            shouldGroupPasses = getArguments().getBoolean(KEY_GROUP_PASSES);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.registerAnalytics();

        LinearLayoutManager availableLayoutManager = new LinearLayoutManager(getActivity());
        availableLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        availableTicketsRecView.setLayoutManager(availableLayoutManager);
        // Both adapters are created once the views are bound. loadPasses later clears this adapter
        // but replaces the cart adapter.
        useTicketsAdapter = new UseTicketsAdapter(this, false, false, false);
        availableTicketsRecView.setAdapter(useTicketsAdapter);

        LinearLayoutManager activationLayoutManager = new LinearLayoutManager(getActivity());
        activationLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        activationCartRecView.setLayoutManager(activationLayoutManager);
        activateTicketsAdapter = new ActivateTicketsAdapter(this, false, false);
        activationCartRecView.setAdapter(activateTicketsAdapter);

        // The trip header shows only when a trip name was given.
        if (!eventNameFilter.isEmpty()) {
            tripDirection.setVisibility(View.VISIBLE);
            tripDirection.setText(eventNameFilter);
        } else {
            tripDirection.setVisibility(View.GONE);
        }

        // The callback is created here but registered only in onResume, so reloads start once the
        // screen is in front.
        connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity netStatus) {
                // The status is stored so that isOffline, and through it the login button, see the
                // latest state.
                connectivityStatus = netStatus;
                if (isOffline()) {
                    useTicketsOfflineView.setVisibility(View.VISIBLE);
                } else {
                    useTicketsOfflineView.setVisibility(View.GONE);
                }
                // Passes kept on this device can be used offline too, so they load either way.
                loadPasses();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        NavigationDrawerMasterActivity.hideCenterImage();
        NavigationDrawerMasterActivity.setTheMenuItemsAsPerTheCurrentState();
        NavigationDrawerMasterActivity.toolbar.setTitle(R.string.drawer_use_tickets);
        NavigationDrawerMasterActivity.navigationView.setCheckedItem(R.id.nav_use_tickets);
        refreshLoginState();
        // Paired with removeCallback in onPause, so the callback is held only while the screen is
        // resumed.
        MasterActivity.addCallback(connectionCallback);
    }

    @Override
    public void onPause() {
        MasterActivity.removeCallback(connectionCallback);
        presenter.cancelRequests();
        super.onPause();
    }

    /**
     * Until the first callback arrives the status is null, and the screen counts as offline.
     * CONNECTED, CONNECTING and DISCONNECTING count as online.
     */
    private boolean isOffline() {
        return connectivityStatus == null
                || connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED)
                || connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN)
                || connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED);
    }

    /**
     * When signed out, the no-tickets message is hidden as well, so it does not show beside the
     * sign-in prompt.
     */
    private void refreshLoginState() {
        if (TallatoSDK.isLoggedIn()) {
            useTicketsLoginView.setVisibility(View.GONE);
            mainUseTicketsView.setVisibility(View.VISIBLE);
        } else {
            useTicketsLoginView.setVisibility(View.VISIBLE);
            mainUseTicketsView.setVisibility(View.GONE);
            useTicketsNoTicketsLL.setVisibility(View.GONE);
        }
    }

    /**
     * Empties both lists and asks for the passes again. Does nothing while logged out.
     */
    private void loadPasses() {
        refreshLoginState();
        if (TallatoSDK.isLoggedIn()) {
            // The cart adapter is replaced instead of cleared, which drops any passes queued for
            // activation. refreshActivationCart then hides the empty cart.
            useTicketsAdapter.clear();
            activateTicketsAdapter = new ActivateTicketsAdapter(this, false, false);
            activationCartRecView.setAdapter(activateTicketsAdapter);
            refreshActivationCart();
            presenter.loadPasses(getActivity());
        }
    }

    @Override
    public void showLoading() {
        // The loading view is made visible, and refreshMainContent checks it, so the no-tickets
        // message cannot appear while loading.
        useTicketsNoTicketsLL.setVisibility(View.GONE);
        mainUseTicketsView.setVisibility(View.VISIBLE);
        useTicketsLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // The loading view must be hidden first, because refreshMainContent only picks the
        // no-tickets message while it is not visible.
        useTicketsLoadingView.setVisibility(View.GONE);
        refreshMainContent();
    }

    @Override
    public void setLocalPasses(ArrayList<Pass> localPasses) {
        addPasses(localPasses, true);
    }

    @Override
    public void setCloudPasses(ArrayList<Pass> cloudPasses) {
        addPasses(cloudPasses, false);
    }

    /**
     * Local and cloud batches go to separate adapter methods, either as grouped rows or as single
     * passes, depending on shouldGroupPasses.
     */
    private void addPasses(ArrayList<Pass> passes, boolean local) {
        ArrayList<Pass> tripPasses = new ArrayList<>();
        // The list must not be null, since the loop reads it directly.
        for (Pass pass : passes) {
            // Example: with the filter "North", a pass whose event name is "North" is kept and a
            // pass with no events is dropped. With the empty filter every pass is kept, even one
            // without events.
            if (eventNameFilter.isEmpty() || (pass.getPassEvents() != null && !pass.getPassEvents().isEmpty()
                    && eventNameFilter.equals(Utils.getPassEventName(pass)))) {
                tripPasses.add(pass);
            }
        }
        if (shouldGroupPasses) {
            PassOrganizerByGroupType organizer = new PassOrganizerByGroupType();
            // A new organizer is made for each batch, so local and cloud passes are grouped
            // separately.
            organizer.add(new Passes(tripPasses, null));
            if (local) {
                useTicketsAdapter.addLocalWrappedPasses(organizer.getRowedObjects());
            } else {
                useTicketsAdapter.addCloudWrappedPasses(organizer.getRowedObjects());
            }
        } else if (local) {
            useTicketsAdapter.addLocalUnWrappedPasses(tripPasses);
        } else {
            useTicketsAdapter.addCloudUnWrappedPasses(tripPasses);
        }
        // The check runs after every batch, so the no-tickets message gives way as soon as a pass
        // arrives.
        refreshMainContent();
    }

    /**
     * With no pass in either list, and nothing loading, the no-tickets message shows instead.
     */
    private void refreshMainContent() {
        // While signed out, refreshLoginState alone decides what shows, so these views are left as
        // they are.
        if (!TallatoSDK.isLoggedIn()) {
            return;
        }
        // Example: with both lists empty and the loading view hidden, the no-tickets message
        // shows. One pass in the cart alone keeps the main view.
        if (useTicketsAdapter.getItemCount() <= 0 && activateTicketsAdapter.getItemCount() <= 0
                && useTicketsLoadingView.getVisibility() != View.VISIBLE) {
            mainUseTicketsView.setVisibility(View.GONE);
            useTicketsNoTicketsLL.setVisibility(View.VISIBLE);
        } else {
            useTicketsNoTicketsLL.setVisibility(View.GONE);
            mainUseTicketsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cart, its list and its activate button, shows only while it holds a pass.
     */
    private void refreshActivationCart() {
        // Visibility is set on the parent of the cart list rather than on the list itself.
        View activationCart = (View) activationCartRecView.getParent();
        activationCart.setVisibility(activateTicketsAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPassMovedForActivation(@NonNull Pass pass) {
        // The cart is refreshed after each move, so it appears with the first queued pass.
        activateTicketsAdapter.addPassToQueue(pass);
        refreshActivationCart();
    }

    @Override
    public void onPassMovedForActivation(@NonNull WrappedPass pass) {
        activateTicketsAdapter.addPassToQueue(pass);
        refreshActivationCart();
    }

    @Override
    public void onPassRemovedFromActivation(@NonNull Pass pass) {
        // The removal is reported to the available list's adapter, and the cart is then rechecked,
        // so emptying it hides the cart.
        useTicketsAdapter.removePassFromQueue(pass);
        refreshActivationCart();
    }

    @Override
    public void onPassRemovedFromActivation(WrappedPass wrappedPasses) {
        useTicketsAdapter.removePassFromQueue(wrappedPasses);
        refreshActivationCart();
    }

    /**
     * Reason 0: the pass is kept on another device. Reason 2: its activation restrictions forbid
     * using it now.
     */
    @Override
    public void onLockClicked(int reason, @Nullable String deviceName) {
        // Reason 1, and any other value, shows nothing. For reason 2 the second argument is used
        // as the dialog title.
        switch (reason) {
            case 0:
                // The device name goes between the two strings with one space before it and none
                // after.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.why_the_lock_dialog_title)
                        .content(getString(R.string.this_ticket_is_saved_to_a_different_device) + " " + deviceName
                                + getString(R.string.you_can_move_your_ticket_between_cloud_and_this_device_in_settings))
                        .positiveText(R.string.ok)
                        .show();
                break;
            case 2:
                new MaterialDialog.Builder(getActivity())
                        .title(deviceName)
                        .content(getString(R.string.restriction_content))
                        .positiveText(R.string.ok)
                        .show();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.useTicketsLoginButton)
    void useTicketsLogin() {
        // Sign-in needs a connection, so while offline, or before any connectivity callback has
        // arrived, only the no-connection dialog shows.
        if (isOffline()) {
            MasterActivity.showNoConnectionDialog();
            return;
        }
        // The sign-in screen is started through the host activity with LOG_IN_USE_TICKETS, so the
        // host's onActivityResult receives the result.
        getActivity().startActivityForResult(new Intent(getContext(), SignInActivity.class), LOG_IN_USE_TICKETS);
    }

    @OnClick(R.id.activateTicketsBtn)
    void activateTickets() {
        // Only the passes in the cart are handed to the presenter, and the cart itself is not
        // changed here.
        presenter.activatePasses(activateTicketsAdapter.getPassesToActivate());
    }

    @OnClick(R.id.refreshOfflineImg)
    void refreshOfflineView() {
        // Runs the same reload as a connectivity change, whatever the current connection state.
        loadPasses();
    }

    @OnClick(R.id.whyOfflineImg)
    void showWhyOfflineDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.why_offline_dialog_title)
                .content(R.string.why_am_I_offline_context)
                .positiveText(R.string.ok)
                .show();
    }

    @OnClick(R.id.buyTicketsBtn)
    void buyTicketsBtn() {
        MasterActivity.switchFragmentsWithBackStack(R.id.container, BuyTicketsViewImpl.newInstance(null, null), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful sign-in with this request code updates the drawer items and tells the
        // SDK it is a first login. The list views are switched later by refreshLoginState, which
        // onResume runs.
        if (requestCode == LOG_IN_USE_TICKETS && resultCode == Activity.RESULT_OK) {
            TallatoSDK.setIsFirstTimeLogin(true);
            NavigationDrawerMasterActivity.signInItem.setVisible(false);
            NavigationDrawerMasterActivity.signOutItem.setVisible(true);
        }
    }
}
