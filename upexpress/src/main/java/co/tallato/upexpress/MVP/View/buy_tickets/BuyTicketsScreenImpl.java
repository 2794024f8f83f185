/*
 * Shows a screen where the user picks an origin venue and a destination venue from two spinners,
 * loads the products for that pair through the presenter, and shows a shopping cart list that
 * animates in once it holds items. Connectivity changes arrive through a callback that is
 * registered with MainActivity in onResume and removed in onPause; that callback decides whether
 * to fetch venues, reload products, or point the purchase button at a no-connection dialog.
 * Choosing an origin rebuilds the destination list without that origin, and choosing a destination
 * starts the product load. The swap button reverses the pair through the isSwap flag, which both
 * spinner listeners read. The static IS_FROM_CONFIRM_PURCHASE flag, set by a broadcast, stops
 * products from being reloaded, and purchase either builds an order and opens the confirm screen
 * or starts authentication first.
 */
package co.tallato.upexpress.MVP.View.buy_tickets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MVP.View.buy_tickets.BuyTicketsViewImpl;
import co.tallato.MasterActivity;
import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Order;
import co.tallato.sdk.Product;
import co.tallato.upexpress.Helpers.AppConstants;
import co.tallato.upexpress.MVP.Presenter.buy_tickets.BuyTicketsScreenPresenter;
import co.tallato.upexpress.MVP.Presenter.buy_tickets.BuyTicketsScreenPresenterImpl;
import co.tallato.upexpress.MVP.View.authentication.AuthenticationActivity;
import co.tallato.upexpress.MVP.View.confirm_purchase.ConfirmPurchaseScreenImpl;
import co.tallato.upexpress.MainActivity;
import co.tallato.upexpress.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.github.pwittchen.reactivenetwork.library.Connectivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;

/**
 * Concrete Implementation of the Buy Tickets View following the MVP Pattern
 */
public class BuyTicketsScreenImpl extends BaseMvpFragment<BuyTicketsScreen, BuyTicketsScreenPresenter>
        implements BuyTicketsScreen, BuyTicketsProductAdapter.AdapterCallback, BuyTicketsCartAdapter.AdapterCallback {

    private static final String TAG = "BuyTicketsScreenImpl";
    /**
     * Argument keys for the stop ids passed to newInstance; the origin listener and
     * handleOriginSelection compare these values with Venue.getStopId() to preselect the spinners.
     */
    private static final String KEY_ORIGIN = "origin";
    private static final String KEY_DESTINATION = "destination";
    private static final String KEY_TITLE = "TITLE";
    /**
     * Static, so every instance shares it and it outlives the fragment's views. BackPressReceiver
     * sets it true, and selecting a destination again clears it. While it is true, product reloads
     * are skipped and the previous destination is reselected instead.
     */
    public static boolean IS_FROM_CONFIRM_PURCHASE = false;
    @BindView(R.id.tv_to)
    TextView toTextView;
    @BindView(R.id.tv_from)
    TextView fromTextView;
    /**
     * A new receiver is registered for the confirm-purchase action in onResume, and it is
     * unregistered in onDestroy.
     */
    BackPressReceiver backPressReceiver;
    private Venue selectedOrigin, selectedDestination;
    /**
     * Last status delivered to the connection callback. handleSwap and handleVisibility treat null
     * as offline, but the destination listener only blocks when the status is non-null and
     * offline.
     */
    private Connectivity currentNetStatus;
    /**
     * Full venue list from the server, plus a copy rebuilt on each origin selection that leaves
     * out the chosen origin and unnamed entries.
     */
    private ArrayList<Venue> originVenues, destinationVenues;
    private View thisScreen;
    private DestinationListener destinationListener;
    /**
     * Stays false until the first origin selection event. That first event, fired while the
     * spinner is being set up, only applies the KEY_ORIGIN preselection and loads nothing.
     */
    private boolean originFlag = false;
    /**
     * Fades a view in from fully transparent and resets any downward translation left by GONE, so
     * views hidden by GONE slide back into place.
     */
    private static final ButterKnife.Action<View> VISIBLE = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0F);
            view.animate().alpha(1F)
                    .translationY(0F);
        }
    };
    /**
     * Fades to transparent without changing visibility, so the view keeps its space in the layout.
     */
    static final ButterKnife.Action<View> INVISIBLE = new ButterKnife.Action<View>() {
        @Override public void apply (View view, int index) {
            view.animate().alpha(0F);
        }
    };
    /**
     * Records whether cartViews have been animated in. handleCartVisibility uses it to choose
     * between building a new cart adapter and refreshing the existing one. onStop resets it, so
     * the cart is rebuilt after the screen returns.
     */
    private boolean isCartVisible = false;
    /**
     * Slides the view 500 pixels down while fading it out. Visibility becomes GONE only in the end
     * action, so the layout does not jump while the animation runs.
     */
    private static final ButterKnife.Action<View> GONE = new ButterKnife.Action<View>() {
        @Override public void apply(final View view, int index) {
            view.animate()
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .translationY(500F)
                    .alpha(0F)
                    .withEndAction(new VisibilityTask(view, View.GONE));
        }
    };
    /**
     * Set in onStop and cleared in onResume. Venue and product results that arrive while it is
     * true are ignored, so views are not touched after the fragment stops.
     */
    private boolean isStopped = false;
    private BuyTicketsProductAdapter adapter;
    /**
     * Set by showProductList just before it changes the origin spinner. The listeners then use
     * originForSwap and destinationForSwap instead of the clicked items, and the destination
     * listener clears it after it commits the swap.
     */
    private boolean isSwap = false;
    /**
     * Blocks showProductList from starting another swap until displayProducts or onResume clears
     * it.
     */
    private boolean isSwapInProgress = false;
    private Venue originForSwap, destinationForSwap;
    private ArrayList<Product> productsToDisplay;
    @BindView(R.id.lv_shopping_cart)
    ListView shoppingCartList;
    @BindView(R.id.lv_buy_tickets)
    ListView productList;
    @BindView(R.id.tv_empty_product)
    TextView emptyProduct;
    @BindView(R.id.tv_empty_product_with_venues)
    TextView emptyProductsWithVenues;
    @BindView(R.id.spinner_origin)
    Spinner originSpinner;
    @BindView(R.id.spinner_destination)
    Spinner destinationSpinner;
    @BindView(R.id.ll_empty_product)
    LinearLayout emptyProductView;
    @BindView(R.id.tv_shopping_cart_divider)
    TextView shoppingCartDivider;
    @BindView(R.id.iv_no_connection)
    ImageView noConnection;
    @BindView(R.id.btn_purchase_tickets)
    Button btn_purchase_tickets;

    @BindView(R.id.loadingView)
    ProgressBar loadingView;

    /**
     * Product list and its divider, faded in together once products arrive.
     */
    @BindViews({R.id.lv_buy_tickets, R.id.tv_select_tickets_divider})
    List<View> productViews;

    /**
     * Cart list, divider and purchase button, animated in or out together by handleCartVisibility.
     */
    @BindViews({R.id.lv_shopping_cart, R.id.tv_shopping_cart_divider, R.id.btn_purchase_tickets})
    List<View> cartViews;

    /*
     *Adapters and Arrays for Tickets in Cart and auxiliary methods
     */
    private ArrayList<ArrayList<Product>> cartProducts;
    /**
     * Maps a product uuid to "originName destinationName" as they were selected when the product
     * was added. setOrderAttributes splits the value at the first space, so origin "Union" and
     * destination "Airport" are stored as "Union Airport" and read back as "Union" and "Airport".
     */
    private HashMap<String, String> selectedod;
    private BuyTicketsCartAdapter cartAdapter;
    private BuyTicketsSpinnerAdapter originAdapter, destinationAdapter;
    /**
     * Kept so onPause can unsubscribe the venue request. It stays null until getVenues runs, and
     * onPause handles that case by catching NullPointerException.
     */
    private Subscription venuesSubscription;
    private ProgressDialog progressDialog;
    private OriginListener originListener;
    private Context context;
    private String titleString;
    /**
     * Set true when the venue request completes, and recomputed in onPause from whether the
     * destination spinner has a selection. The connection callback uses it to decide between
     * fetching venues and reloading products.
     */
    private boolean weHaveVenues = false;

    private OnConnectionChangedListener connectionCallback;
    /**
     * Spinner indexes found by the swap search. They start at -1, and a search that finds no match
     * keeps the value from an earlier search.
     */
    private int originPosition = -1, destinationPosition = -1;

    /**
     * Stores the origin and destination stop ids as arguments. When arguments exist, the listeners
     * call equals on these strings, so callers should supply both ids.
     */
    public static BuyTicketsScreenImpl newInstance(final String origin, final String destination) {
        BuyTicketsScreenImpl buyTicketsScreen = new BuyTicketsScreenImpl();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORIGIN, origin);
        bundle.putString(KEY_DESTINATION, destination);
        buyTicketsScreen.setArguments(bundle);
        return buyTicketsScreen;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, null);

        // Views must be bound first, because every setup call below reads the bound fields.
        ButterKnife.bind(this, view);
        presenter.registerAnalytics();
        context = App.getContext();
        thisScreen = view;
        // A new empty product adapter is made on every view creation, so setupProductList's null
        // check never creates a second one, and the list starts empty until products load.
        adapter = new BuyTicketsProductAdapter(getActivity(), new ArrayList<Product>(), this);
        // cartAdapter is null only before setupCartList first runs for this instance, so alerts
        // are reset only the first time a view is built.
        if (cartAdapter == null) {
            adapter.createNewAlerts();
        }
        titleString = getString(R.string.drawer_item_buy_tickets);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleString);
        emptyProductView.setVisibility(View.GONE);
        //Sets up the two spinners
        setupSpinners();
        //Sets up the two event listeners
        setUpListeners();
        //Sets up product listView
        setupProductList();
        //Sets up shopping cart
        setupCartList();
        // Only builds the callback; onResume registers it, so connectivity handling starts after
        // the fragment resumes.
        setupConnectionListening();
        thisScreen.announceForAccessibility(context.getString(R.string.accessibility_buy_tickets_descriptor));
        // Recreated with every view, so origin and destination records for earlier cart additions
        // are dropped.
        selectedod = new HashMap<>();
        IS_FROM_CONFIRM_PURCHASE = false;
    }

    /**
     * Builds the callback that reacts to each connectivity change. The current status, together
     * with whether venues are already loaded, decides what is shown and where the purchase button
     * leads.
     */
    private void setupConnectionListening() {
        connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivityStatus) {
                // Stored before branching so that handleVisibility, handleSwap and the destination
                // listener see the same status.
                currentNetStatus = connectivityStatus;
                if (connectivityStatus != null) {
                    // DISCONNECTED, UNKNOWN and SUSPENDED count as offline; any other state, such
                    // as CONNECTED or CONNECTING, takes the connected branch.
                    if (connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED) || connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN) || connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                        Log.d(TAG, connectivityStatus.toString());
                        hideLoading();
                        showNoConnectivityDialog();

                        //if we don't have venues then we show the msg
                        if (!weHaveVenues) {
                            emptyProductView.setVisibility(View.VISIBLE);
                            handleVisibility();
                            Log.d(TAG, connectivityStatus.toString());
                        }
                        if (weHaveVenues) {
                            Log.d(TAG, connectivityStatus.toString());
                            btn_purchase_tickets.setText(R.string.purchase_tickets_button);
                            // While offline, the purchase button opens the no-connection dialog.
                            // This replaces the ButterKnife click binding until the connected
                            // branch sets purchaseTicketsClicked again.
                            btn_purchase_tickets.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showNoConnectivityDialog();
                                }
                            });
                        }

                        //Connected Condition
                    } else {
                        //Connected and have venues
                        if (weHaveVenues) {

                            emptyProductView.setVisibility(View.GONE);
                            // Reloads only when the product list is empty, both venues are chosen,
                            // and the user is not returning from confirm purchase. A reconnect
                            // with products already shown does nothing.
                            if (adapter.getCount() == 0 && selectedOrigin != null && selectedDestination != null) {
                                if (!IS_FROM_CONFIRM_PURCHASE) {
                                    showProgressDialog();
                                    adapter.clearAdapter();
                                    presenter.loadProductsForOriginAndDestination(context, selectedOrigin, selectedDestination);
                                }

                            }
                            Log.d(TAG, connectivityStatus.toString() + "we have venues");
                            btn_purchase_tickets.setText(getString(R.string.purchase_tickets_button));
                            btn_purchase_tickets.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    purchaseTicketsClicked();
                                }
                            });
                        }
                        //Start by getting all the venues
                        else {
                            // No venues yet, so the empty view is shown while the venue request
                            // runs; its onCompleted sets weHaveVenues.
                            Log.d(TAG, connectivityStatus.toString() + " no venues");
                            emptyProductView.setVisibility(View.VISIBLE);
                            handleVisibility();
                            getVenues();
                        }
                    }
                } else {
                    // A null status is handled as offline. With venues loaded, the button text
                    // changes to the no-connection string rather than the purchase text.
                    hideLoading();
                    //No connectivity and we don't have venues so we display error msg
                    if (!weHaveVenues) {
                        showNoConnectivityDialog();

                        emptyProductView.setVisibility(View.VISIBLE);
                        handleVisibility();
                    }
                    if (weHaveVenues) {
                        btn_purchase_tickets.setText(R.string.no_connection);
                        btn_purchase_tickets.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showNoConnectivityDialog();
                            }
                        });
                    }
                }
            }
        };

    }

    /**
     * Static so any screen can show it. It builds the dialog on App.getActivity(), and the single
     * positive button only dismisses it.
     */
    public static void showNoConnectivityDialog() {
        new MaterialDialog.Builder(App.getActivity())
                .title(App.getActivity().getString(R.string.con_error_title))
                .content(R.string.cannot_proc_no_conn)
                .positiveText(App.getActivity().getString(R.string.ok))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(final MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onPause() {
        super.onPause();
        unSubscribeNetworkScanning();
        Log.d(TAG, "onPause()");
        try {
            // Stops delivery of a venue response after the fragment pauses.
            venuesSubscription.unsubscribe();
        } catch (final NullPointerException | NetworkOnMainThreadException e) {
            Log.e(TAG, "Subscription was null or NetworkOnMainThreadException in onPause: " + e.toString());
        }


    }


    /**
     * Saves whether the destination spinner has a selection into weHaveVenues before removing the
     * callback, so the first connectivity event after resuming knows whether venues must be
     * fetched again.
     */
    private void unSubscribeNetworkScanning() {
        if (destinationSpinner != null) {
            if (destinationSpinner != null) {
                if (destinationSpinner.getSelectedItem() != null) {
                    weHaveVenues = true;
                } else {
                    weHaveVenues = false;
                }
            }
        }
        MainActivity.removeCallback(connectionCallback);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Updates the shared MainActivity state for this screen and registers the connection callback
     * again. It then uses the presenter's cart size to rebuild or hide the cart.
     */
    @Override
    public void onResume() {
        super.onResume();

        backPressReceiver = new BackPressReceiver();
        getActivity().registerReceiver(backPressReceiver, new IntentFilter(AppConstants.ACTION_CONFIRM_PURCHASE));
        MainActivity.hideCenterImage();
        MainActivity.setTheMenuItemsAsPerTheCurrentState();
        MainActivity.setIsOnOneOfTheMainScreens(true);

        MainActivity.navigationView.setCheckedItem(R.id.nav_buy_tickets);
        if (progressDialog != null && progressDialog.isShowing()) {
            hideProgressDialog();
        }

        Log.d(TAG, "onResume()");
        isStopped = false;
        // Cleared so a swap that was still running when the fragment paused does not block the
        // swap button.
        isSwapInProgress = false;

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleString);
        initNetworkScanning();

        // onStop reset isCartVisible, so a non-empty cart gets a new adapter here; if the cart is
        // not reloaded on confirm purchase, products load again.
        handleCartVisibility(presenter.getAllProductsInCart().size());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backPressReceiver != null) {
            // Pairs with the registration in onResume; the null check covers a fragment destroyed
            // before it ever resumed.
            getActivity().unregisterReceiver(backPressReceiver);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (adapter != null) {
            // Resets the product adapter's alerts when the fragment leaves its activity.
            adapter.createNewAlerts();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop()");
        isStopped = true;
        isCartVisible = false;
    }

    /**
     * Registers the callback built in onViewCreated with MainActivity. onPause removes it, so
     * changes are handled only between resume and pause.
     */
    private void initNetworkScanning() {

        Log.d(TAG, "initNetworkScanning()");
        MainActivity.addCallback(connectionCallback);
    }
    /*
     * Boilerplate Methods to Handle the Basic requests
     */

    @Override
    protected int getLayoutRes() {
        return R.layout.screen_buy_tickets;
    }

    @Override
    public BuyTicketsScreenPresenterImpl createPresenter() {
        return new BuyTicketsScreenPresenterImpl();
    }

    @Override
    public void showError(String error) {
        Snackbar.make(thisScreen, error, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(@StringRes int resId) {
        Snackbar.make(thisScreen, "" + getString(resId), Snackbar.LENGTH_LONG).show();
    }

    /**
     * Loads venues on the io scheduler and delivers them on the main thread. onNext fills the
     * origin spinner, onCompleted marks venues as available and shows the "select venues" hint,
     * and onError shows the empty view and the error text. Each callback does nothing once the
     * fragment has stopped.
     */
    @Override
    public void getVenues() {

        //Get the venues so that the spinners can be populated
        venuesSubscription = presenter.loadVenues()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetAllVenuesResponse>() {
                    @Override
                    public void onCompleted() {
                        if (!isStopped) {
                            Log.i(TAG, "onCompleted ");
                            weHaveVenues = true;
                            hideLoading();
                            emptyProduct.setVisibility(View.GONE);
                            emptyProductsWithVenues.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        if (!isStopped) {
                            hideLoading();
                            emptyProductView.setVisibility(View.VISIBLE);
                            handleVisibility();
                            Snackbar.make(thisScreen, e.toString(), Snackbar.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onNext(final GetAllVenuesResponse getAllVenuesResponse) {
                        if (!isStopped) {
                            Log.d(TAG, "onNext: CALLED");

                            // The venue list from the response is cast to ArrayList, so the
                            // response must hold an ArrayList.
                            displayoriginVenues((ArrayList<Venue>) getAllVenuesResponse.getData().getVenues());

                            hideLoading();
                        }
                    }
                });


    }

    /**
     * Ends any swap in progress, closes the loading indicators and fills the product adapter with
     * the chosen pair. The product views then fade in. Results that arrive after onStop are
     * dropped.
     */
    @Override
    public void displayProducts(final ArrayList<Product> productsArray, Venue venueStart, Venue venueEnd) {
        if (!isStopped) {
            isSwapInProgress = false;
            hideProgressDialog();
            emptyProductsWithVenues.setVisibility(View.GONE);
            adapter.setProductArrayList(productsArray, venueStart, venueEnd);
            adapter.notifyDataSetChanged();
            hideLoading();
            emptyProductView.setVisibility(View.GONE);
            ButterKnife.apply(productViews, VISIBLE);
        }
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Replaces originVenues with the server list, which handleOriginSelection later clones for the
     * destination spinner. Selection is set to the adapter's count, the same index used elsewhere
     * when nothing has been chosen.
     */
    @Override
    public void displayoriginVenues(final ArrayList<Venue> venueArrayList) {
        if (!isStopped) {
            Log.d(TAG, "displayoriginVenues " + venueArrayList.size());
            originVenues = venueArrayList;
            originAdapter = new BuyTicketsSpinnerAdapter(context, venueArrayList, true);
            originSpinner.setAdapter(originAdapter);
            originSpinner.setSelection(originAdapter.getCount());
        }


    }

    /**
     * For each recorded uuid, finds the matching distinct products in the order and sets name,
     * code and id attributes. Codes are the upper-cased names, so "Union" becomes "UNION". The ids
     * come from the currently selected venues, not from the recorded pair.
     */
    private Order setOrderAttributes(Order order) {
        for (Iterator<Map.Entry<String, String>> iterator = selectedod.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry pair = iterator.next();
            String[] originAndDestination = pair.getValue().toString().split(" ", 2);
            String originName = originAndDestination[0];
            String destinationName = originAndDestination[1];
            for (Product product : order.getDistinctProducts()) {
                if (product.getUuid().equals(pair.getKey().toString())) {
                    product.setAttribute("origin_name", originName);
                    product.setAttribute("origin_code", originName.toUpperCase());
                    product.setAttribute("origin_id", selectedOrigin.getStopId());
                    product.setAttribute("destination_name", destinationName);
                    product.setAttribute("destination_code", destinationName.toUpperCase());
                    product.setAttribute("destination_id", selectedDestination.getStopId());
                }
            }
        }
        return order;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        ((MainActivity) getActivity()).onActivityResult(requestCode, resultCode, data);
        // For request code 165 with RESULT_OK, opens the confirm screen the same way
        // purchaseTicketsClicked does, but without the FROM_BUY_TICKETS argument.
        if (requestCode == 165 && resultCode == Activity.RESULT_OK) {
            cartProducts = presenter.getAllProductsInCart();

            Order order = presenter.createOrderForPurchase(getActivity());
            Bundle args = new Bundle();
            args.putSerializable("PRODUCTS_IN_CART", cartProducts);
            args.putParcelable("ORDER", order);
            Fragment confirm = new ConfirmPurchaseScreenImpl();
            confirm.setArguments(args);
            MainActivity.switchFragmentsWithBackStack(R.id.container, confirm, true);
        }

    }

    /*
     * Cart Adapter Calls this method to handle any changes in the shopping cart
     */
    @Override
    public void handleCartVisibility(int count) {
        if (count > 0) {
            if (!isCartVisible) {

                ButterKnife.apply(cartViews, VISIBLE);
                cartAdapter = new BuyTicketsCartAdapter(getActivity(), presenter.getAllProductsInCart(), this);
                shoppingCartList.setAdapter(cartAdapter);
                isCartVisible = true;
                if (!IS_FROM_CONFIRM_PURCHASE) {
                    // Products are reloaded when the cart first appears, unless the user is
                    // returning from confirm purchase.
                    presenter.loadProductsForOriginAndDestination(this.context, selectedOrigin, selectedDestination);
                }
            } else {
                cartAdapter.notifyDataSetChanged();
            }

        } else {
            adapter.createNewAlerts();
            ButterKnife.apply(cartViews, GONE);
            isCartVisible = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView called in BuyTicketsScreen");
    }

    /*
     * set up the selectors
     */
    private void setupSpinners() {
        //setup origin spinner
        if (originVenues == null) {
            originVenues = new ArrayList<>(4);
        }
        if (destinationVenues == null) {
            destinationVenues = new ArrayList<>(4);
        }
        if (originAdapter == null) {
            originAdapter = new BuyTicketsSpinnerAdapter(context, originVenues, true);
        }
        if (destinationAdapter == null) {
            destinationAdapter = new BuyTicketsSpinnerAdapter(context, destinationVenues, false);
        }
        originSpinner.setAdapter(originAdapter);
        destinationSpinner.setAdapter(destinationAdapter);
        // With no venue chosen yet, each spinner is placed at its adapter's count, the index used
        // for "nothing chosen".
        if (selectedOrigin == null) {
            originSpinner.setSelection(originAdapter.getCount());
        }
        if (selectedDestination == null) {
            destinationSpinner.setSelection(destinationAdapter.getCount());

        }
    }

    /**
     * Defines the event handlers for the spinners
     */
    private void setUpListeners() {
        originListener = new OriginListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The first selection event fires while the spinner is being set up
                if (originFlag) {
                    // Normal selection stores the origin, updates accessibility text and rebuilds
                    // the destination list. Entries without a name are ignored.
                    if (!isSwap) {
                        Venue selectedOriginVenue = (Venue) parentView.getItemAtPosition(position);
                        if (selectedOriginVenue != null) {
                            if (selectedOriginVenue.getName() != null) {
                                originSpinner.setContentDescription(App.getContext().getResources().getString(R.string.origin) + selectedOriginVenue.getName());
                                fromTextView.setContentDescription(App.getContext().getResources().getString(R.string.origin));
                                Log.d(TAG, "onItemSelected " + selectedOriginVenue.getName());
                                selectedOrigin = selectedOriginVenue;
                                destinationListener.handleOriginSelection(selectedOriginVenue, originVenues);
                            }
                        }
                    } else {
                        // During a swap, selectedOrigin is not changed here; the destination
                        // listener commits both venues after it rebuilds its list.
                        destinationListener.handleOriginSelection(originForSwap, originVenues);
                    }
                } else {
                    // First event: selects the origin whose stop id matches the argument. If that
                    // changes the position, it arrives as a later event that the branch above
                    // handles.
                    if (getArguments() != null) {
                        for (int i = 0; i < originVenues.size(); i++)
                            if (getArguments().getString(KEY_ORIGIN).equals(originVenues.get(i).getStopId()))
                                originSpinner.setSelection(i);
                    } else {
                        destinationSpinner.setSelection(destinationAdapter.getCount() - 1);
                    }
                    originFlag = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // Puts the spinner back at the "nothing chosen" index.
                parentView.setSelection(originAdapter.getCount());
            }
        };
        destinationListener = new DestinationListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleOriginSelection(Object selectedItem, ArrayList<?> objectList) {
                if (isSwap) {
                    destinationVenues = (ArrayList<Venue>) objectList.clone();
                    for (int i = 0; i < destinationVenues.size(); i++) {
                        if (destinationVenues.get(i).equals(originForSwap) || destinationVenues.get(i).getName() == null) {
                            destinationVenues.remove(i);
                            i--;
                        }
                    }
                    destinationAdapter = new BuyTicketsSpinnerAdapter(context, destinationVenues, false);
                    destinationSpinner.setAdapter(destinationAdapter);
                    // During a swap, selects the destination whose name matches destinationForSwap
                    // and records its index.
                    for (int i = 0; i < destinationVenues.size(); i++) {
                        if (destinationVenues.get(i).getName().equals(destinationForSwap.getName())) {
                            destinationPosition = i;
                            destinationSpinner.setSelection(destinationPosition);
                            break;
                        }
                    }

                } else {
                    destinationVenues = (ArrayList<Venue>) objectList.clone();

                    for (int i = 0; i < destinationVenues.size(); i++) {
                        if (destinationVenues.get(i).equals(selectedItem) || destinationVenues.get(i).getName() == null) {
                            destinationVenues.remove(i);
                            i--;
                        }
                    }
                    destinationAdapter = new BuyTicketsSpinnerAdapter(context, destinationVenues, false);
                    destinationSpinner.setAdapter(destinationAdapter);
                    // Outside a swap, selects the destination whose stop id matches the argument,
                    // or the "nothing chosen" index when there are no arguments.
                    if (getArguments() != null) {
                        for (int i = 0; i < destinationVenues.size(); i++)
                            if (getArguments().getString(KEY_DESTINATION).equals(destinationVenues.get(i).getStopId()))
                                destinationSpinner.setSelection(i);
                    } else {
                        destinationSpinner.setSelection(destinationAdapter.getCount());
                    }
                    // When returning from confirm purchase, selects the previous destination again
                    // and clears the flag. With no previous destination, only the flag is cleared.
                    if (IS_FROM_CONFIRM_PURCHASE || ConfirmPurchaseScreenImpl.isFromConfirmPurchase) {
                        if (selectedDestination != null) {
                            for (int i = 0; i < destinationVenues.size(); i++) {
                                if (destinationVenues.get(i).equals(selectedDestination)) {
                                    IS_FROM_CONFIRM_PURCHASE = false;
                                    destinationSpinner.setSelection(i);
                                    break;
                                }
                            }
                        } else {
                            IS_FROM_CONFIRM_PURCHASE = false;
                        }
                    }
                }
            }

            // Offline with a known status: only the dialog is shown, and the selection is not
            // processed.
            @SuppressWarnings("unchecked")
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (currentNetStatus != null && (currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) || currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) || currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED))) {
                    showNoConnectivityDialog();
                } else {

                    if (isSwap) {
                        showProgressDialog();
                        // Swap path: rebuilds the destination list without selectedOrigin and
                        // unnamed entries, and selects destinationForSwap by name. It then commits
                        // the swapped pair, loads products unless returning from confirm purchase,
                        // and clears isSwap.
                        destinationVenues = (ArrayList<Venue>) originVenues.clone();
                        for (int i = 0; i < destinationVenues.size(); i++) {
                            if (destinationVenues.get(i).equals(selectedOrigin) || destinationVenues.get(i).getName() == null) {
                                destinationVenues.remove(i);
                                i--;
                                // After a removal, the same index now holds the next element, so
                                // the name check is skipped and the loop looks at that index
                                // again.
                                continue;
                            }
                            if (destinationVenues.get(i).getName().equals(destinationForSwap.getName())) {
                                destinationAdapter = new BuyTicketsSpinnerAdapter(context, destinationVenues, false);
                                destinationSpinner.setAdapter(destinationAdapter);
                                destinationSpinner.setSelection(i);
                                break;
                            }
                        }
                        selectedOrigin = originForSwap;
                        selectedDestination = destinationForSwap;
                        if (!IS_FROM_CONFIRM_PURCHASE) {
                            presenter.loadProductsForOriginAndDestination(context, originForSwap, destinationForSwap);
                        }
                        isSwap = false;
                    } else {
                        // The selection is stored even when it is the unnamed entry. Only a named
                        // venue starts a load and clears the confirm-purchase flag.
                        Venue selectedDestinationVenue = (Venue) parentView.getItemAtPosition(position);
                        selectedDestination = selectedDestinationVenue;
                        if (selectedDestinationVenue.getName() != null) {
                            callWhenSelectedDestinationNotNull(selectedDestinationVenue);
                            IS_FROM_CONFIRM_PURCHASE = false;
                        } else {
                            // An unnamed selection while returning from confirm purchase falls
                            // back to the stored destination when that destination has a uuid.
                            if (IS_FROM_CONFIRM_PURCHASE && selectedDestination.getUuid()!=null) {
                                callWhenSelectedDestinationNotNull(selectedDestination);
                            } else {
                                destinationVenues.remove(selectedOrigin);
                            }
                        }

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // Puts the spinner back at the "nothing chosen" index.
                parentView.setSelection(destinationAdapter.getCount());
            }

        };
        originSpinner.setOnItemSelectedListener(originListener);
        destinationSpinner.setOnItemSelectedListener(destinationListener);
    }

    /**
     * Normally clears the products and loads them for the current pair, showing the progress
     * dialog. When returning from confirm purchase, it only moves the spinner to the matching
     * destination. In both cases it then updates the accessibility descriptions.
     */
    private void callWhenSelectedDestinationNotNull(Venue selectedDestinationVenue) {
        if (!IS_FROM_CONFIRM_PURCHASE) {
            adapter.clearAdapter();
            showProgressDialog();
            presenter.loadProductsForOriginAndDestination(context, selectedOrigin, selectedDestination);
        } else {
            for (int i = 0; i < destinationVenues.size(); i++) {
                if (destinationVenues.get(i).equals(selectedDestinationVenue)) {
                    destinationSpinner.setSelection(i);
                }
            }
        }

        destinationSpinner.setContentDescription(App.getContext().getResources().getString(R.string.destination) + selectedDestinationVenue.getName());
        if(selectedDestinationVenue.getName()!=null){
            toTextView.setContentDescription(App.getContext().getResources().getString(R.string.destination));
        }
    }

    /**
     * The dialog is created once with the fragment's context and reused on later calls. It is
     * cancelable, and hideProgressDialog dismisses it when products arrive or the fragment
     * resumes.
     */
    private void showProgressDialog() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getContext());
                    progressDialog.setTitle(context.getString(R.string.pd_loading_products_title));
                    progressDialog.setMessage(context.getString(R.string.pd_loading_products_content));
                    progressDialog.setCancelable(true);
                    progressDialog.show();
                } else {
                    progressDialog.show();
        }
    }
    /*
     * Product list methods
     */
    private void setupProductList() {
        // Like setupSpinners, each object is created only if it is missing.
        if (productsToDisplay == null) {
            productsToDisplay = new ArrayList<>(5);
        }
        if (adapter == null) {
            adapter = new BuyTicketsProductAdapter(getActivity(), productsToDisplay, this);
        }
        productList.setAdapter(adapter);
    }

    private void setupCartList() {
        if (cartProducts == null) {
            cartProducts = new ArrayList<>(5);
        }
        // The presenter's cart must exist before getAllProductsInCart is read for the adapter.
        presenter.createShoppingCart();
        if (cartAdapter == null) {
            cartAdapter = new BuyTicketsCartAdapter(getActivity(), presenter.getAllProductsInCart(), this);
        }
        shoppingCartList.setAdapter(cartAdapter);
    }

    /*
     * The next two methods forward adding to and removing from the shopping cart to the presenter.
     * Added products also remember the origin and destination selected at that time.
     */
    @Override
    public void itemAdded(Product itemClicked) {
        String product_uuid = itemClicked.getUuid();
        String selected_origin_destination = selectedOrigin.getName()+" "+selectedDestination.getName();
        selectedod.put(product_uuid, selected_origin_destination);
        Log.d(TAG, "itemAdded " + itemClicked.getLabelName() + " added to cart");
        presenter.createShoppingCart();
        presenter.addItemToCart(itemClicked);

    }

    @Override
    public int getCartCount() {
        return presenter.getShoppingCartCount();
    }


    @Override
    public void itemRemoved(Product itemClicked) {
        Log.d(TAG, "itemRemoved " + itemClicked.getLabelName() + " removed from cart");
        presenter.removeItemFromCart(itemClicked);


    }


    @OnClick(R.id.btn_swap)
    void handleSwap() {
        //ANALYTICS Event
        checkHowManyUsersUseSwapButton();

        Log.d(TAG, "handleSwap initiated");

        // A null status counts as offline here. The product list is hidden and the empty view
        // shown instead of swapping.
        if (currentNetStatus == null || currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) || currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) || currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
            showNoConnectivityDialog();
            productList.setVisibility(View.GONE);
            emptyProductView.setVisibility(View.VISIBLE);
        } else {
            showProductList();
        }
    }

    /**
     * Carries out the swap: origin A and destination B become originForSwap B and
     * destinationForSwap A. If both venues exist and have names, it finds their indexes by name,
     * sets isSwap and moves the origin spinner. That triggers the origin listener, then
     * handleOriginSelection, then the destination listener, which loads the reversed pair.
     */
    private void showProductList() {
        if(!isSwapInProgress){
            isSwapInProgress= true;
            Venue holderForSwap = selectedOrigin;
            originForSwap = selectedDestination;
            destinationForSwap = holderForSwap;

            // Without a complete named pair, nothing else happens and isSwapInProgress stays set
            // until displayProducts or onResume clears it.
            if (originForSwap != null && destinationForSwap != null) {
                String or_name = originForSwap.getName();
                String dest_name = destinationForSwap.getName();
                if (or_name != null && dest_name != null) {
                    originSpinner.setContentDescription(App.getContext().getResources().getString(R.string.origin) + or_name);
                    destinationSpinner.setContentDescription(App.getContext().getResources().getString(R.string.destination) + dest_name);

                    emptyProductView.setVisibility(View.GONE);
                    productList.setVisibility(View.VISIBLE);
                    Log.d(TAG, "Post swap origin: " + originForSwap.getName() + "  destination:  " + destinationForSwap.getName());
                    Log.d(TAG, "originVenues Size: " + originVenues.size() + "  destinationVenues Size:  " + destinationVenues.size());
                    for (int i = 0; i < originVenues.size(); i++) {
                        if (originVenues.get(i).getName() != null) {
                            if (originVenues.get(i).getName().equals(originForSwap.getName())) {
                                originPosition = i;
                                Log.d(TAG, "handleSwap:  origin match made at position " + i);
                            }
                        } else {
                            originVenues.remove(i);
                        }
                    }
                    for (int i = 0; i < destinationVenues.size(); i++) {
                        if (destinationVenues.get(i).getName() != null) {
                            if (destinationVenues.get(i).getName().equals(destinationForSwap.getName())) {
                                destinationPosition = i;
                                Log.d(TAG, "handleSwap: destintation match made at position " + i);

                            }
                        } else {
                            destinationVenues.remove(i);

                        }
                    }

                    isSwap = true;
                    originSpinner.setSelection(originPosition);
                }

            }

        }
    }

    /**
     * Sends a custom analytics event named for the swap button.
     */
    private void checkHowManyUsersUseSwapButton() {
        Answers.getInstance().logCustom(new CustomEvent("handleSwapButton"));

    }

    /**
     * Bound to the button by ButterKnife, and set again by the connection callback when online. A
     * logged-out user is sent to authentication first; otherwise the current cart and a new order
     * are passed to the confirm screen, which is added to the back stack.
     */
    @OnClick(R.id.btn_purchase_tickets)
    void purchaseTicketsClicked() {
        if (!TallatoSDK.isLoggedIn()) {
            startAuthActivity();
        } else {
            cartProducts = presenter.getAllProductsInCart();

            Order order = presenter.createOrderForPurchase(getActivity());
            Bundle args = new Bundle();
            args.putSerializable("PRODUCTS_IN_CART", cartProducts);
            args.putParcelable("ORDER", order);
            args.putBoolean(AppConstants.FROM_BUY_TICKETS,true);
            Fragment confirm = new ConfirmPurchaseScreenImpl();
            confirm.setArguments(args);
            MainActivity.switchFragmentsWithBackStack(R.id.container, confirm, true);
        }
    }


    @Override
    public void handleVisibility() {
        if (!weHaveVenues) {
            if (currentNetStatus == null || currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) || currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) || currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                noConnection.setVisibility(View.VISIBLE);
            } else {
                noConnection.setVisibility(View.GONE);
            }
        } else {
            emptyProductView.setVisibility(View.GONE);

            if (currentNetStatus == null || currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) || currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) || currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                noConnection.setVisibility(View.VISIBLE);
            } else {
                noConnection.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks the network itself before opening the login screen, and shows the shared
     * no-connection dialog instead when no network is available.
     */
    public void startAuthActivity() {
        if (!ApiUtility.internetIsAvailable(getActivity())) {

            MasterActivity.showNoConnectionDialog();
        } else {
            Intent loginIntent = new Intent(getActivity(), AuthenticationActivity.class);
            startActivity(loginIntent);
        }
    }

    /*
     * Marks that the user came back from the confirm purchase screen.
     */
    public class BackPressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            IS_FROM_CONFIRM_PURCHASE = true;
        }
    }


    public BuyTicketsScreenImpl() {
        // Required empty public constructor
    }

    /**
     * Returns a BuyTicketsViewImpl, not this class, with an empty arguments bundle; neither
     * parameter is read.
     */
    public static Fragment newInstance(Object o, Object defaultPaymentConfiguration) {
        BuyTicketsViewImpl fragment = new BuyTicketsViewImpl();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    /*
     *
     * Inner Classes for state management
     *
     */
    private static class VisibilityTask implements Runnable {
        private View view;
        private int viewAction;

        public VisibilityTask(final View view, final int viewAction) {
            this.view = view;
            this.viewAction = viewAction;
        }

        @Override
        public void run() {
            view.setVisibility(viewAction);
        }
    }
}
