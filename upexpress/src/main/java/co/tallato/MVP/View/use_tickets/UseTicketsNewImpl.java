/*
 * Shows the signed-in user's passes in two lists, the available passes and an activation cart,
 * lets the user move passes between them, and activates the cart. Arguments from newInstance are
 * read in onCreate and handed to the presenter in onViewCreated. The presenter then pushes passes
 * back through the four set*Passes callbacks, and each of these appends to the available-list
 * adapter, recomputes visibility and notifies every adapter. The inner VisibilityManager decides
 * which of the login, loading, offline, empty and cart panels show. The inner
 * ConnectionChangedListener is registered in onResume and removed in onPause, and it reloads
 * passes whenever connectivity changes.
 */
package co.tallato.MVP.View.use_tickets;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterNew;
import co.tallato.MVP.View.use_tickets.rec_view.ActivateTicketsAdapter;
import co.tallato.MVP.View.use_tickets.rec_view.UseTicketsAdapter;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.MasterActivity;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.SignInActivity;
import co.tallato.V3ActivityContainer;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

/**
 * The list adapters call back into this fragment when a pass is moved into or out of the cart, or
 * when a pass's lock icon is tapped.
 */
public class UseTicketsNewImpl extends BaseMvpFragment<UseTicketsViewNew, UseTicketsPresenterNew> implements UseTicketsViewNew, UseTicketsAdapter.UseTicketsInteractionListener, ActivateTicketsAdapter.ActivateTicketsListener {

    private static final int REQUEST_LOG_IN_USE_TICKETS = 166;
    private static final int LOG_IN_USE_TICKETS = 166;
    private static final String TAG = UseTicketsNewImpl.class.getSimpleName();
    /**
     * Written only by ConnectionChangedListener.onConnectionChanged when it receives a non-null
     * status, and read by isOffline. Because it is static, the last value outlives any single
     * fragment instance.
     */
    private static Connectivity connectivityStatus;
    @BindView(R.id.useTicketsLoadingView) LinearLayout loadingView;
    @BindView(R.id.availableTicketsRecView) RecyclerView availableTicketsList;
    @BindView(R.id.activationCartRecView) RecyclerView activationTicketList;
    @BindView(R.id.useTicketsOfflineView) LinearLayout useTicketsOfflineView;
    @BindView(R.id.useTicketsNoTicketsLL) LinearLayout noTicketsLayout;
    @BindView(R.id.mainUseTicketsView) LinearLayout mainContent;
    @BindView(R.id.useTicketsLoginView) LinearLayout loginLayout;
    @BindView(R.id.trip_direction) TextView tripDirection;
    @BindView(R.id.activationCart) LinearLayout activationCart;
    /**
     * These defaults apply only when the fragment has no arguments bundle; onCreate overwrites
     * them otherwise.
     */
    private String eventNameFilter = "";
    private boolean shouldGroupPasses = true;
    private boolean showUseBy = false;
    private boolean showUsesLeft = false;
    private boolean showActivationRestriction = false;
    private VisibilityManager visibilityManager;
    private UseTicketsAdapter useTicketsAdapter;
    private ActivateTicketsAdapter activateTicketsAdapter;
    private ConnectionChangedListener connectionChangedListener = new ConnectionChangedListener();
    private ScaleInAnimationAdapter scaleInAnimationAdapter;

    @NonNull
    @Override
    public UseTicketsPresenterNew createPresenter() {
        return new UseTicketsPresenterNew();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_use_tickets_view_impl;
    }

    /**
     * The bundle keys written here must match the keys read back in onCreate.
     */
    public static UseTicketsNewImpl newInstance(@NonNull String eventNameToUse, boolean groupPasses, boolean showUseBy, boolean showUsesLeft, boolean showActivationRestriction) {
        Bundle args = new Bundle();
        args.putString("PASSES", eventNameToUse);
        args.putBoolean("GROUP_PASSES", groupPasses);
        args.putBoolean("KEY_SHOW_USE_BY", showUseBy);
        args.putBoolean("KEY_SHOW_USES_LEFT", showUsesLeft);
        args.putBoolean("KEY_SHOW_ACTIVATION_RESTRICTION", showActivationRestriction);
        Log.d(TAG, "newInstance: Filtering for " + eventNameToUse + " and grouping " + groupPasses);
        UseTicketsNewImpl fragment = new UseTicketsNewImpl();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When a bundle exists but lacks a key, the string falls back to "" and each boolean
            // falls back to false. So a bundle without GROUP_PASSES turns grouping off, even
            // though the field default is true.
            eventNameFilter = getArguments().getString("PASSES", "");
            shouldGroupPasses = getArguments().getBoolean("GROUP_PASSES");
            showUseBy = getArguments().getBoolean("KEY_SHOW_USE_BY");
            showUsesLeft = getArguments().getBoolean("KEY_SHOW_USES_LEFT");
            showActivationRestriction = getArguments().getBoolean("KEY_SHOW_ACTIVATION_RESTRICTION");
        }

        // Built before the view exists, but its methods touch bound views, so none of them may run
        // before onViewCreated has bound the layout.
        visibilityManager = new VisibilityManager();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must precede both list initialisations, which use the bound RecyclerView fields.
        ButterKnife.bind(this, view);
        presenter.registerAnalytics();

        // The filter settings reach the presenter before any load is requested, so the first
        // results are already grouped and filtered.
        presenter.setShouldGroupPasses(shouldGroupPasses);
        presenter.setEventNameFilter(eventNameFilter);

        // Both adapters must exist before any presenter callback, because invalidate and
        // refreshMainContent read both of them.
        initActivationList();
        initAvailableList();
    }

    @Override
    public void onResume() {
        super.onResume();

        NavigationDrawerMasterActivity.hideCenterImage();

        NavigationDrawerMasterActivity.setTheMenuItemsAsPerTheCurrentState();

        // The listener is added again on each resume and removed in onPause, so connectivity
        // callbacks only arrive while the fragment is in the foreground.
        MasterActivity.addCallback(connectionChangedListener);

        // Chooses between the login panel and the pass content based on the current login state.
        visibilityManager.refreshState();

        // The trip-direction label appears only for two specific organizations, and it shows the
        // event filter text.
        if ((eventNameFilter != null && TallatoSDK.SDKUtility.getOrganization().equals("Union Pearson Express"))
                || (eventNameFilter != null && TallatoSDK.SDKUtility.getOrganization().equals("NY Waterway"))) {
            tripDirection.setVisibility(View.VISIBLE);
            tripDirection.setText(eventNameFilter);
        }

        handleNavigationItems();

        availableTicketsList.announceForAccessibility(getContext().getString(R.string.ut_frag_announce));

    }


    @Override
    public void onPause() {
        // The listener is removed before timers and requests are stopped, so a connectivity change
        // cannot start a new load while the pause is in progress.
        MasterActivity.removeCallback(connectionChangedListener);
        presenter.purgeTimers();
        presenter.cancelRequests();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter drops this view when the view hierarchy goes away; onViewCreated
        // reconnects everything when the view comes back.
        presenter.detachView(false);
    }

    /**
     * Does nothing when logged out. Otherwise it replaces the cart adapter, which empties the
     * cart, hides the cart panel and then asks the presenter to load. This runs on every
     * connectivity change and on the offline refresh tap.
     */
    private void fetchPasses() {
        if (TallatoSDK.isLoggedIn()) {
            initActivationList();
            visibilityManager.hideNoTicketsAvailable();
            visibilityManager.showMainContent();
            visibilityManager.hideActivationCart();
            presenter.loadPasses(getActivity());
        }
    }

    /**
     * Each call builds a new adapter, so any passes queued in the previous cart are discarded.
     */
    private void initActivationList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        activateTicketsAdapter = new ActivateTicketsAdapter(this, showUseBy, showUsesLeft);
        this.activationTicketList.setLayoutManager(layoutManager);
        this.activationTicketList.setAdapter(activateTicketsAdapter);
    }


    private void initAvailableList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.availableTicketsList.setLayoutManager(layoutManager);
        refreshAvailableTicketList();
    }


    /**
     * The attached adapter is the scale-in wrapper around a slide-in wrapper around
     * useTicketsAdapter. For that reason, invalidate notifies both the inner adapter and the outer
     * wrapper.
     */
    private void refreshAvailableTicketList() {
        useTicketsAdapter = new UseTicketsAdapter(this, showUseBy, showUsesLeft, showActivationRestriction);
        scaleInAnimationAdapter = new ScaleInAnimationAdapter(new SlideInBottomAnimationAdapter(useTicketsAdapter));
        this.availableTicketsList.setAdapter(scaleInAnimationAdapter);
    }

    /**
     * Writes to the host activity's static toolbar and navigation drawer.
     */
    private void handleNavigationItems() {
        NavigationDrawerMasterActivity.toolbar.setTitle(R.string.drawer_use_tickets);
        NavigationDrawerMasterActivity.navigationView.setCheckedItem(R.id.nav_use_tickets);
    }

    @OnClick(R.id.useTicketsLoginButton)
    public void useTicketsLogin() {
        //Early bail if user is still offline
        if (connectionChangedListener.isOffline()) {
            MasterActivity.showNoConnectionDialog();
            return;
        }

        // Request code 166 is the value onActivityResult checks when it handles a completed
        // sign-in.
        getActivity().startActivityForResult(new Intent(getContext(), SignInActivity.class), LOG_IN_USE_TICKETS);
    }

    @OnClick(R.id.refreshOfflineImg)
    public void refreshOfflineView() {
        fetchPasses();
    }

    @OnClick(R.id.buyTicketsBtn)
    public void onBuyTicketsClick() {

    }


    @OnClick(R.id.whyOfflineImg)
    public void showWhyOfflineDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.why_offline_dialog_title)
                .content(R.string.why_am_I_offline_context)
                .positiveText(R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @OnClick(R.id.activateTicketsBtn)
    public void activateTickets() {
        // Hands the passes currently queued in the cart adapter to the presenter.
        presenter.activatePasses(activateTicketsAdapter.getPassesToActivate());
    }


    @Override
    public void showLoading() {
        // Main content is made visible along with the loading panel. While that panel is visible,
        // refreshMainContent will not swap in the empty-state panel.
        visibilityManager.showMainContent();
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }


    @Override
    public void reset() {
        // Clears only the available list; the cart adapter keeps its queued passes.
        Log.d(TAG, "reset: Clearing data");
        useTicketsAdapter.clear();
        invalidate();
    }

    @Override
    public void onOffline() {
        // Passes are reloaded on both transitions; only the offline banner differs between this
        // method and onOnline.
        fetchPasses();
        visibilityManager.showOfflineView();
    }

    @Override
    public void onOnline() {
        fetchPasses();
        visibilityManager.hideOfflineView();
    }

    @Override
    public void setGroupedCloudPasses(@NonNull List<ArrayList<WrappedPass>> groupedCloudPasses) {
        // The cast requires the presenter to pass an actual ArrayList; any other List type throws
        // ClassCastException.
        useTicketsAdapter.addCloudWrappedPasses((ArrayList<ArrayList<WrappedPass>>) groupedCloudPasses);
        visibilityManager.refreshMainContent();
        invalidate();
    }

    @Override
    public void setUnGroupedCloudPasses(@NonNull List<Pass> unGroupedCloudPasses) {
        // The same ArrayList precondition applies to this list.
        useTicketsAdapter.addCloudUnWrappedPasses((ArrayList<Pass>) unGroupedCloudPasses);
        visibilityManager.refreshMainContent();
        invalidate();

    }

    @Override
    public void setGroupedLocalPasses(@NonNull ArrayList<ArrayList<WrappedPass>> groupedLocalPasses) {
        useTicketsAdapter.addLocalWrappedPasses(groupedLocalPasses);
        visibilityManager.refreshMainContent();
        invalidate();
    }

    @Override
    public void setUnGroupedLocalPasses(@NonNull List<Pass> unGroupedLocalPasses) {
        // The same ArrayList precondition applies to this list.
        useTicketsAdapter.addLocalUnWrappedPasses((ArrayList<Pass>) unGroupedLocalPasses);
        visibilityManager.refreshMainContent();
        invalidate();
    }

    @Override
    public void onPassExpired() {

    }

    @Override
    public void gotoV3Screen(@NonNull ArrayList<Pass> passes) {
        if ("Union Pearson Express".equals("York")) {
            TallatoSDK.SDKUtility.displayTickets(getActivity(), passes);
        } else {
            MasterActivity.v3Screen.setPasses(passes);
            V3ActivityContainer.setRequestComingFrom(App.USE_TICKETS);
            getActivity().startActivity(new Intent(getActivity(), V3ActivityContainer.class));
        }
    }

    @NonNull
    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    protected void setOfflineViewColor(@ColorInt int color) {
        useTicketsOfflineView.setBackgroundColor(color);
    }

    /**
     * Notifies the inner available-list adapter, its animation wrapper and the cart adapter, so
     * every list redraws after a change to either side.
     */
    private void invalidate() {
        useTicketsAdapter.notifyDataSetChanged();
        scaleInAnimationAdapter.notifyDataSetChanged();
        activateTicketsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPassMovedForActivation(@NonNull Pass pass) {
        activateTicketsAdapter.addPassToQueue(pass);
        // The spoken text is cleaned after formatting. A label of "oneRide" yields "1 oneRide
        // added to activation cart", which becomes "1 one ride added to activation cart". Every
        // hyphen in the sentence is also removed.
        String announce = String.format("%d %s added to activation cart", 1, pass.getLabelName());
        activationTicketList.announceForAccessibility(announce.replace("oneRide", "one ride").replace("-", ""));
        // Shows the cart with its slide-up animation when this is the first queued pass.
        visibilityManager.refreshActivationCart();
        invalidate();
    }

    @Override
    public void onPassMovedForActivation(@NonNull WrappedPass pass) {
        activateTicketsAdapter.addPassToQueue(pass);
        String announce = String.format("%d %s added to activation cart", 1, pass.getPass().getLabelName());
        activationTicketList.announceForAccessibility(announce.replace("oneRide", "one ride").replace("-", ""));
        visibilityManager.refreshActivationCart();
        invalidate();
    }

    @Override
    public void onPassRemovedFromActivation(@NonNull Pass pass) {
        // The removal is announced on the available list, because that is where the pass returns.
        String announce = String.format("%d %s removed from activation cart", 1, pass.getLabelName());
        availableTicketsList.announceForAccessibility(announce.replace("oneRide", "one ride").replace("-", ""));
        // The available-list adapter is told through removePassFromQueue. If the cart is now
        // empty, refreshActivationCart then hides it.
        useTicketsAdapter.removePassFromQueue(pass);
        visibilityManager.refreshActivationCart();
        invalidate();
    }

    @Override
    public void onPassRemovedFromActivation(WrappedPass wrappedPasses) {
        String announce = String.format("%d %s removed from activation cart", 1, wrappedPasses.getPass().getLabelName());
        availableTicketsList.announceForAccessibility(announce.replace("oneRide", "one ride").replace("-", ""));
        useTicketsAdapter.removePassFromQueue(wrappedPasses);
        visibilityManager.refreshActivationCart();
        invalidate();
    }

    @CallSuper
    @Override
    public void onLockClicked(int reason, @Nullable String deviceName) {
        // Reason 0 explains that the pass is saved to another device, and deviceName is inserted
        // into the sentence. Reason 2 shows the restriction text with deviceName as the title. Any
        // other reason does nothing.
        switch (reason) {
            case 0:
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.why_the_lock_dialog_title)
                        .content(getActivity().getString(R.string.this_ticket_is_saved_to_a_different_device) + " " + deviceName + getActivity().getString(R.string.you_can_move_your_ticket_between_cloud_and_this_device_in_settings))
                        .positiveText(R.string.ok)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case 2:
                new MaterialDialog.Builder(getActivity())
                        .title(deviceName)
                        .content(getString(R.string.restriction_content))
                        .positiveText(R.string.ok)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request 166 counts as a sign-in. It sets the first-login
        // flag and swaps the drawer's sign-in item for the sign-out item.
        if (requestCode == LOG_IN_USE_TICKETS && resultCode == Activity.RESULT_OK) {
            TallatoSDK.setIsFirstTimeLogin(true);
            NavigationDrawerMasterActivity.signInItem.setVisible(false);
            NavigationDrawerMasterActivity.signOutItem.setVisible(true);
        }
    }

    /**
     * Every show and hide goes through this class so that the panels stay consistent with each
     * other. It reads the outer fragment's bound views and both adapters.
     */
    private class VisibilityManager {

        public void refreshState() {
            if (TallatoSDK.isLoggedIn()) {
                hideLogin();
                refreshMainContent();
            } else {
                // When logged out, the drawer offers sign-in instead of sign-out, and the login
                // panel replaces the main content.
                NavigationDrawerMasterActivity.signOutItem.setVisible(false);
                NavigationDrawerMasterActivity.signInItem.setVisible(true);
                showLogin();
            }
        }

        public void showMainContent() {
            mainContent.setVisibility(View.VISIBLE);
        }

        private void hideMainContent() {
            mainContent.setVisibility(View.GONE);
        }

        private void refreshMainContent() {
            // The content counts as empty only when both lists are empty. For example, with 0
            // available, 0 queued, loading hidden and online, the main content hides and the
            // no-tickets panel shows. While loading is visible, nothing changes until a later
            // refresh.
            if (useTicketsAdapter.getItemCount() <= 0 && activateTicketsAdapter.getItemCount() <= 0) {
                if (loadingView.getVisibility() != View.VISIBLE) {
                    hideMainContent();
                    //Only display this if user is online
                    if (!connectionChangedListener.isOffline()) {
                        showNoTicketsAvailable();
                    }
                }
            } else {
                hideNoTicketsAvailable();
                showMainContent();
            }
            // Runs on every path, so the cart's visibility always tracks the cart adapter's
            // current item count.
            refreshActivationCart();
        }

        private void showNoTicketsAvailable() {
            noTicketsLayout.setVisibility(View.VISIBLE);
        }

        private void hideNoTicketsAvailable() {
            noTicketsLayout.setVisibility(View.GONE);
        }

        public void showLogin() {
            loginLayout.setVisibility(View.VISIBLE);
            hideMainContent();
        }

        public void hideLogin() {
            loginLayout.setVisibility(View.GONE);
        }

        public void showOfflineView() {
            useTicketsOfflineView.setVisibility(View.VISIBLE);
        }

        public void hideOfflineView() {
            useTicketsOfflineView.setVisibility(View.GONE);
        }

        private void showActivationCart() {
            // The guard makes the animation play only on a real change of visibility; repeated
            // calls do nothing.
            if (activationCart.getVisibility() != View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.down_up);
                activationCart.startAnimation(anim);
                activationCart.setVisibility(View.VISIBLE);
            }
        }

        private void hideActivationCart() {
            // This guard likewise keeps repeated hide calls from replaying the slide-down
            // animation.
            if (activationCart.getVisibility() != View.GONE) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.up_down);
                activationCart.startAnimation(anim);
                activationCart.setVisibility(View.GONE);
            }
        }

        private void refreshActivationCart() {
            if (UseTicketsNewImpl.this.activateTicketsAdapter.getItemCount() > 0) {
                showActivationCart();
            } else {
                hideActivationCart();
            }
        }
    }

    private class ConnectionChangedListener implements OnConnectionChangedListener {

        @Override
        public void onConnectionChanged(Connectivity netStatus) {
            // A null status skips the stored value and is treated as offline.
            if (netStatus != null) {
                connectivityStatus = netStatus;
                if (isOffline()) {
                    onOffline();
                } else {
                    onOnline();
                }
            } else {
                Log.e(TAG, "onConnectionChanged connectivityStatus = null. Something is very wrong with the network connectivity.");
                onOffline();
            }
        }

        public boolean isOffline() {
            // DISCONNECTED, UNKNOWN and SUSPENDED count as offline; any other state, such as
            // CONNECTING or CONNECTED, counts as online.
            return connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED) || connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN) || connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED);
        }
    }
}
