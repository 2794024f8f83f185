/*
 * Shows the signed-in user's passes as a list of trips, switching between the login, loading,
 * offline, empty and list views. Connection changes reach it through a listener that is registered
 * with MainActivity in onResume and removed in onPause. Each change, like a refresh tap, calls
 * getTrips, which clears the adapter and starts a GetPassesRequest with this fragment as its
 * listener. Local and cloud passes come back through separate callbacks, are added to
 * SelectTripAdapter and pushed through the wrapping animation adapters. Tapping a trip opens
 * UseTicketsScreen for that pass's event name.
 */
package co.tallato.upexpress.MVP.View.use_tickets;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenter;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl;
import co.tallato.MVP.View.use_tickets.UseTicketsView;
import co.tallato.MasterActivity;
import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetPassesRequest;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.upexpress.MVP.View.authentication.AuthenticationActivity;
import co.tallato.upexpress.MVP.View.buy_tickets.BuyTicketsScreenImpl;
import co.tallato.upexpress.MVP.View.use_tickets.rec_view.SelectTripAdapter;
import co.tallato.upexpress.MainActivity;
import co.tallato.upexpress.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

public class SelectTripsScreen extends BaseMvpFragment<UseTicketsView, UseTicketsPresenter> implements
        GetPassesRequest.GetPassesRequestListener,
        SelectTripAdapter.TripClickListener {

    private final String TAG = getClass().getSimpleName();

    //butterknife views
    @BindView(R.id.useTicketsLoginView)
    LinearLayout useTicketsLoginView;
    @BindView(R.id.selectTripRecView)
    RecyclerView selectTripRecView;
    @BindView(R.id.useTicketsLoadingView)
    LinearLayout useTicketsLoadingView;
    @BindView(R.id.noTicketsLL)
    LinearLayout noTicketsLL;
    @BindView(R.id.useTicketsOfflineView)
    LinearLayout useTicketsOfflineView;
    @BindView(R.id.mainView)
    LinearLayout mainView;

    //Trip Data

    private static ScaleInAnimationAdapter scaleInAnimationAdapter;
    /**
     * Holds the pass rows. invalidate notifies both this adapter and the static animation adapter
     * wrapping it, because the RecyclerView is attached to the outermost wrapper, not to this one.
     */
    private SelectTripAdapter selectTripAdapter;

    //Connection Stuff
    private Connectivity connectivityStatus;
    /**
     * Created once per view in onViewCreated and registered with MainActivity only between
     * onResume and onPause, so connection changes are ignored while the fragment is paused.
     */
    private OnConnectionChangedListener connectionCallback;


    public static SelectTripsScreen newInstance() {
        return new SelectTripsScreen();
    }

    public SelectTripsScreen(){

    }

    @Override
    public UseTicketsPresenter createPresenter() {
        return new UseTicketsPresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.use_tickets_main_screen;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //View creation
        super.onViewCreated(view, savedInstanceState);

        //Bind butterknife
        ButterKnife.bind(this, view);

        view.announceForAccessibility(getContext().getString(R.string.ut_main_frag_announce));
        // This has to exist before onResume registers it; onViewCreated always runs before
        // onResume.
        connectionCallback = new ConnectionChangedListener();

        //Init the trip list recycler view
        initTripList();
    }

    /**
     * Builds the chain SelectTripAdapter inside SlideInBottomAnimationAdapter inside
     * ScaleInAnimationAdapter. It must run after ButterKnife.bind, since it uses
     * selectTripRecView, and before any getTrips call, which dereferences selectTripAdapter.
     */
    private void initTripList(){
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        selectTripAdapter = new SelectTripAdapter(this);

        // specify an adapter
        scaleInAnimationAdapter = new ScaleInAnimationAdapter(new SlideInBottomAnimationAdapter(selectTripAdapter));

        selectTripRecView.setLayoutManager(mLayoutManager);
        selectTripRecView.setAdapter(scaleInAnimationAdapter);

    }

    @OnClick(R.id.whyOfflineImg)
    public void showWhyOfflineDialog() {
        // The dialog is built on App.getActivity() rather than this fragment's context; its only
        // button just dismisses it.
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.why_offline_dialog_title)
                .content(R.string.why_am_I_offline_context)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @OnClick(R.id.buyTicketsBtn)
    public void buyTicketsBtnClick() {

        MainActivity.switchFragmentsWithBackStack(R.id.container, new BuyTicketsScreenImpl(), true);
    }

    @OnClick(R.id.refreshOfflineImg)
    public void refreshOfflineView() {
        // This refetches only when logged in, because getTrips does nothing otherwise.
        getTrips();
    }

    /**
     * onOnline and onOffline both reload trips and differ only in whether the offline banner is
     * shown.
     */
    private void onOnline() {
        getTrips();
        useTicketsOfflineView.setVisibility(View.GONE);
    }

    private void onOffline() {
        getTrips();
        useTicketsOfflineView.setVisibility(View.VISIBLE);
    }

    private class ConnectionChangedListener implements OnConnectionChangedListener {

        @Override
        public void onConnectionChanged(Connectivity netStatus) {
            // A null status is logged and treated as offline. A non-null status is stored, but
            // online or offline is decided by ApiUtility.internetIsAvailable, not by netStatus
            // itself.
            if(netStatus != null) {
                connectivityStatus = netStatus;
                if(ApiUtility.internetIsAvailable(getActivity())){
                    onOnline();
                } else {
                    onOffline();
                }
            } else {
                Log.e(TAG, "onConnectionChanged connectivityStatus = null. " +
                        "Something is very wrong with the network connectivity.");
                onOffline();
            }
        }

        public boolean isOffline(){
            return connectivityStatus.equals(NetworkInfo.State.DISCONNECTED) ||
                    connectivityStatus.equals(NetworkInfo.State.UNKNOWN) ||
                    connectivityStatus.equals(NetworkInfo.State.SUSPENDED);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering keeps a paused fragment from fetching or touching its views when the
        // connection changes.
        MainActivity.removeCallback(connectionCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.setTheMenuItemsAsPerTheCurrentState();
        MainActivity.addCallback(connectionCallback);
        MainActivity.hideCenterImage();
        handleNavigationItems();

        // Login prompt visibility is rechecked on every resume, so coming back after signing in
        // hides the prompt.
        if(TallatoSDK.isLoggedIn()){
            useTicketsLoginView.setVisibility(View.GONE);
        } else {
            useTicketsLoginView.setVisibility(View.VISIBLE);
        }

    }

    private void handleNavigationItems() {
        MainActivity.setIsOnOneOfTheMainScreens(true);
        MainActivity.navigationView.setCheckedItem(R.id.nav_use_tickets);
        MainActivity.toolbar.setTitle(getString(R.string.navigation_item_use_tickets));
    }

    @OnClick(R.id.useTicketsLoginButton)
    public void userLogin(){
        startAuthActivity();
    }

    /**
     * When not logged in this does nothing and the spinner is never shown. Clearing first matters
     * because the callbacks only add rows, so repeated calls from connection changes or refresh
     * taps would otherwise stack duplicates.
     */
    private void getTrips(){
        if(TallatoSDK.isLoggedIn()) {
            showLoading();
            selectTripAdapter.clear();
            new GetPassesRequest(getActivity(), this, null).execute();
        }
    }

    private void showLoading() {
        Log.i(TAG,"showLoading");
        useTicketsLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        Log.i(TAG,"hideLoading");
        // The null check covers a request callback that arrives after unbind has nulled the bound
        // views.
        if(useTicketsLoadingView!= null && useTicketsLoadingView.isShown()) {
            useTicketsLoadingView.setVisibility(View.GONE);
        }
    }



    //Implements GetPassesListener methods
    @Override
    public void onGetPassesRequestSuccess(Passes passes_list) {
        //Adds all passes

        ArrayList<Pass> allPasses = new ArrayList<>();
        // Locked passes go into the list ahead of the other passes before it is handed to the
        // adapter.
        allPasses.addAll(passes_list.getLockedPasses());
        allPasses.addAll(passes_list.getPasses());

        Log.d(TAG, "onGetPassesRequestSuccess() called with: allPasses size = [" + allPasses.size() + "]");

        // Only cloud results update the empty-state view. Local results in
        // onGetPassesRequestLocalPasses add rows without calling handleNoTicketsVisibility.
        selectTripAdapter.addCloudPasses(allPasses);
        invalidate();

        // shows or hides the no tickets view
        handleNoTicketsVisibility();

        hideLoading();
    }

    private void invalidate(){
            selectTripAdapter.notifyDataSetChanged();
            scaleInAnimationAdapter.notifyDataSetChanged();

    }

    @Override
    public void onGetPassesRequestLocalPasses(ArrayList<Pass> local_passes) {
        Log.d(TAG, "onGetPassesRequestLocalPasses() called with: local_passes size = [" + local_passes.size() + "]");

        // When online, the spinner stays up until onGetPassesRequestSuccess or
        // onGetPassesRequestError hides it.
        if (!ApiUtility.internetIsAvailable(App.getActivity())) {
            hideLoading();
        }

        selectTripAdapter.addLocalPasses(local_passes);
        invalidate();
    }

    @Override
    public void onGetPassesRequestError(BMErrors errors) {
        // Logs the first error only and hides the spinner. Rows already added from local passes
        // stay in the list.
        Log.e(TAG, "onGetPassesRequestError " + String.valueOf(errors.getErrors().get(0)));
        hideLoading();
    }

    private void handleNoTicketsVisibility() {
        // For example, zero items after cloud results shows noTicketsLL and hides mainView, and
        // any count above zero does the reverse. Nothing changes if either view has been unbound.
        if (selectTripAdapter.getItemCount() == 0) {
            if(noTicketsLL != null && mainView != null) {
                noTicketsLL.setVisibility(View.VISIBLE);
                mainView.setVisibility(View.GONE);
            }
        } else {
            if(noTicketsLL != null && mainView != null) {
                noTicketsLL.setVisibility(View.GONE);
                mainView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    // Implements the things for single item click listener
    @Override
    public void onTripClicked(String passEventName) {
        // passEventName is stored as the new screen's "PASSES" argument.
        MainActivity.switchFragmentsWithBackStack(R.id.container,UseTicketsScreen.newInstance(passEventName),true);
    }


    public void startAuthActivity(){
        // With no connection, MasterActivity's no-connection dialog is shown instead of opening
        // AuthenticationActivity.
        if(!ApiUtility.internetIsAvailable(getActivity())){
            MasterActivity.showNoConnectionDialog();
        } else {
            Intent loginIntent = new Intent(getActivity(), AuthenticationActivity.class);
            startActivity(loginIntent);
        }
    }
}
