/*
 * Fragment screen where the user picks an origin and a destination venue, browses the products
 * loaded for that pair and collects them in a cart before opening a purchase confirmation screen.
 * Venues are fetched through an RxJava subscription that is started from a connectivity callback.
 * That callback is registered with MasterActivity in onResume and removed in onPause. The flags
 * weHaveVenues and isStopped are shared by the callback, the subscription's observer and the
 * display methods, and together they decide which loading, empty, no-connection and cart views are
 * shown. Choosing an origin rebuilds the destination spinner without that venue, and choosing a
 * destination asks the presenter for products, which displayProducts puts in the list.
 */
package co.tallato.MVP.View.buy_tickets;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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
import co.tallato.MVP.Presenter.buy_tickets.BuyTicketsPresenter;
import co.tallato.MVP.Presenter.buy_tickets.BuyTicketsPresenterImpl;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.Order;
import co.tallato.sdk.Product;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BuyTicketsViewImpl extends BaseMvpFragment<BuyTicketsView, BuyTicketsPresenter> implements BuyTicketsView, BuyTicketsProductAdapter.AdapterCallback, BuyTicketsCartAdapter.AdapterCallback {
    private static final String TAG = "BuyTicketsScreenImpl";
    private static final String KEY_TITLE = "TITLE";
    /**
     * Reusable ButterKnife actions applied to the cartViews and productViews groups, so that a
     * whole group changes visibility in one call.
     */
    private static final ButterKnife.Action<View> VISIBLE = new ButterKnife.Action<View>() {
        @Override
        public void apply(@NonNull View view, int index) {
            view.setVisibility(View.VISIBLE);
        }
    };
    static final ButterKnife.Action<View> INVISIBLE = new ButterKnife.Action<View>() {
        @Override
        public void apply(@NonNull View view, int index) {
            view.setVisibility(View.INVISIBLE);
        }
    };
    private static final ButterKnife.Action<View> GONE = new ButterKnife.Action<View>() {
        @Override
        public void apply(@NonNull View view, int index) {
            view.setVisibility(View.GONE);
        }
    };
    private String titleString;
    /**
     * Gates the origin spinner listener: a selection is handled only while this is false.
     */
    private boolean originFlag = false;
    /**
     * Set in onStop and cleared in onResume; the observer callbacks and display methods do nothing
     * while it is true, so results that arrive after the screen stops never touch its views.
     */
    private boolean isStopped = false;
    private boolean weDontHaveProducts = true;
    /**
     * Set to true only when the venue load completes, and reset to false in onPause; after every
     * resume the next connected event therefore loads the venues again.
     */
    private boolean weHaveVenues = false;

    @BindView(R.id.btn_purchase_tickets)
    Button btn_purchase_tickets;
    @BindView(R.id.iv_no_connection)
    ImageView noConnection;
    @BindView(R.id.ll_empty_product)
    LinearLayout emptyProductView;
    @BindView(R.id.lv_buy_tickets)
    ListView productList;
    @BindView(R.id.lv_shopping_cart)
    ListView shoppingCartList;
    @BindView(R.id.loadingView)
    ProgressBar loadingView;
    @BindView(R.id.tv_shopping_cart_divider)
    TextView shoppingCartDivider;
    @BindView(R.id.spinner_origin)
    Spinner originSpinner;
    @BindView(R.id.spinner_destination)
    Spinner destinationSpinner;
    @BindView(R.id.tv_empty_product)
    TextView emptyProduct;
    @BindView(R.id.tv_empty_product_with_venues)
    TextView emptyProductsWithVenues;
    /**
     * The purchase button is in this group, so handleCartVisibility hides it together with the
     * cart whenever the cart is empty.
     */
    @BindViews({R.id.lv_shopping_cart, R.id.tv_shopping_cart_divider, R.id.btn_purchase_tickets})
    List<View> cartViews;
    /**
     * Product list and its divider, shown together once displayProducts has run.
     */
    @BindViews({R.id.lv_buy_tickets, R.id.tv_select_tickets_divider})
    List<View> productViews;

    private BuyTicketsSpinnerAdapter originAdapter;
    private BuyTicketsSpinnerAdapter destinationAdapter;
    private ArrayList<Product> productsToDisplay;
    /**
     * Cart contents as lists of products, read from the presenter and passed on as a serializable
     * argument to the confirmation screen.
     */
    private ArrayList<ArrayList<Product>> cartProducts;
    private ArrayList<Venue> originVenues;
    private ArrayList<Venue> destinationVenues;
    private BuyTicketsProductAdapter adapter;
    private BuyTicketsCartAdapter cartAdapter;
    private Venue selectedOrigin;
    private Venue selectedDestination;
    private Context context;
    private View thisScreen;
    private DestinationListener destinationListener;
    private Subscription venuesSubscription;
    private OnConnectionChangedListener connectionCallback;
    /**
     * Last status delivered to the connectivity callback; handleVisibility reads it, so it needs
     * at least one connectivity event before it is called.
     */
    private Connectivity currentNetStatus;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Passes null so the base class sees no saved state, even when the system supplies one.
        super.onViewCreated(view, null);
        // Binding must come before the setup calls below, because they all use bound views.
        ButterKnife.bind(this, view);
        context = App.getContext();
        presenter.registerAnalytics();
        thisScreen = view;
        titleString = getString(R.string.drawer_item_buy_tickets);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleString);
        emptyProductView.setVisibility(View.GONE);
        setupSpinners();
        setupProductList();
        setupCartList();
        // Only builds the callback; it starts receiving events when onResume registers it.
        setupConnectionListening();
    }


    private void setupConnectionListening() {
        // Three cases. On DISCONNECTED, UNKNOWN or SUSPENDED it hides the spinner; without venues
        // it shows the dialog and the empty view, and with venues it relabels the purchase button
        // so that a tap opens the dialog. When connected with venues it restores the purchase
        // action. When connected without venues it starts getVenues. Example: onPause resets
        // weHaveVenues, so the first connected event after resume takes the third branch and
        // reloads the venues.
        connectionCallback = connectivityStatus -> {
            currentNetStatus = connectivityStatus;
            if (currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) || currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) || currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                Log.d(TAG, connectivityStatus.toString());
                hideLoading();
                if (!weHaveVenues) {
                    showNoConnectivityDialog();
                    emptyProductView.setVisibility(View.VISIBLE);
                    handleVisibility();
                    Log.d(TAG, connectivityStatus.toString());
                }
                if (weHaveVenues) {
                    Log.d(TAG, connectivityStatus.toString());
                    btn_purchase_tickets.setText("No connection");
                    // Replaces the click listener bound by ButterKnife; the connected branch below
                    // puts back one that calls purchaseTicketsClicked.
                    btn_purchase_tickets.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showNoConnectivityDialog();
                        }
                    });
                }
            } else if (weHaveVenues) {
                emptyProductView.setVisibility(View.GONE);
                Log.d(TAG, connectivityStatus.toString() + "we have venues");
                btn_purchase_tickets.setText(getString(R.string.purchase_tickets_button));
                btn_purchase_tickets.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        purchaseTicketsClicked();
                    }
                });
            } else {
                Log.d(TAG, connectivityStatus.toString() + " no venues");
                emptyProductView.setVisibility(View.VISIBLE);
                handleVisibility();
                showLoading();
                getVenues();
            }
        };
    }

    private void showNoConnectivityDialog() {
        // Built on App.getActivity() rather than on this fragment's activity; its only button
        // dismisses it.
        new MaterialDialog.Builder(App.getActivity())
                .title(getString(R.string.con_error_title))
                .content(getString(R.string.cannot_proc_no_conn))
                .positiveText(getString(R.string.ok))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @SuppressWarnings("TryWithIdenticalCatches")
    @Override
    public void onPause() {
        super.onPause();
        // Removes the callback and clears weHaveVenues, which is what makes the next resume fetch
        // the venues again.
        unSubscribeNetworkScanning();
        Log.d(TAG, "onPause()");
        // venuesSubscription stays null until getVenues has run once, so a pause before any load
        // raises the caught exception and only logs it.
        try {
            venuesSubscription.unsubscribe();
        } catch (NullPointerException e) {
            Log.e(TAG, "Subscription was null in onPause: " + e.toString());
        }
    }

    private void unSubscribeNetworkScanning() {
        weHaveVenues = false;
        MasterActivity.removeCallback(connectionCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // Cleared before the callback is registered, so that venue and product results delivered
        // from now on reach the views.
        isStopped = false;
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleString);
        initNetworkScanning();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop()");
        isStopped = true;
    }

    private void initNetworkScanning() {
        Log.d(TAG, "initNetworkScanning()");
        MasterActivity.addCallback(connectionCallback);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.screen_buy_tickets;
    }

    @Override
    public BuyTicketsPresenterImpl createPresenter() {
        return new BuyTicketsPresenterImpl();
    }


    @Override
    public void showError(String error) {
        // Snackbar is anchored to the root view saved in onViewCreated.
        Snackbar.make(thisScreen, error, Snackbar.LENGTH_SHORT).show();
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
    public void getVenues() {
        showLoading();
        venuesSubscription = presenter.loadVenues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                    public void onError(Throwable e) {
                        if (!isStopped) {
                            hideLoading();
                            emptyProductView.setVisibility(View.VISIBLE);
                            handleVisibility();
                            Snackbar.make(thisScreen, e.toString(), Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(GetAllVenuesResponse getAllVenuesResponse) {
                        if (!isStopped) {
                            // The cast requires getVenues() to return an ArrayList; any other List
                            // type throws ClassCastException here.
                            displayoriginVenues((ArrayList<Venue>) getAllVenuesResponse.getData().getVenues());
                            hideLoading();
                        }
                    }
                });
    }

    @Override
    public void displayProducts(ArrayList<Product> products) {
        if (!isStopped) {
            emptyProductsWithVenues.setVisibility(View.GONE);
            adapter.setProductArrayList(products);
            adapter.notifyDataSetChanged();
            hideLoading();
            emptyProductView.setVisibility(View.GONE);

            ButterKnife.apply(productViews, VISIBLE);
        }
    }

    @Override
    public void displayoriginVenues(ArrayList<Venue> venues) {
        if (!isStopped) {
            Log.d(TAG, "displayoriginVenues " + venues.size() + "");
            originVenues = venues;
            originAdapter = new BuyTicketsSpinnerAdapter(context, venues, true);
            originSpinner.setAdapter(originAdapter);
            // Selects the position equal to the item count, one past the last venue index; with 4
            // venues, position 4 is selected.
            originSpinner.setSelection(originAdapter.getCount());
        }
    }

    @Override
    public void handleCartVisibility(int size) {
        if (size > 0) {
            ButterKnife.apply(cartViews, VISIBLE);
            cartAdapter = new BuyTicketsCartAdapter(getActivity(), presenter.getAllProductsInCart(), this);
            shoppingCartList.setAdapter(cartAdapter);
        } else {
            ButterKnife.apply(cartViews, GONE);
        }
    }

    @Override
    public void handleVisibility() {
        if (!weHaveVenues) {
            if (currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) || currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) || currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                noConnection.setVisibility(View.VISIBLE);
            } else {
                noConnection.setVisibility(View.GONE);
            }
        } else {
            emptyProductView.setVisibility(View.GONE);
            if (currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) || currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) || currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                noConnection.setVisibility(View.VISIBLE);
            } else {
                noConnection.setVisibility(View.GONE);
                if (weHaveVenues && weDontHaveProducts) {
                    // TODO: no products message
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView called in BuyTicketsScreen");
    }


    private void setupSpinners() {
        // The capacities are only initial sizes; both lists stay empty until the venues arrive.
        originVenues = new ArrayList<>(4);
        destinationVenues = new ArrayList<>(3);
        originAdapter = new BuyTicketsSpinnerAdapter(context, originVenues, true);
        destinationAdapter = new BuyTicketsSpinnerAdapter(context, destinationVenues, false);
        originSpinner.setAdapter(originAdapter);
        destinationSpinner.setAdapter(destinationAdapter);
        originSpinner.setSelection(originAdapter.getCount());
        destinationSpinner.setSelection(destinationAdapter.getCount());
        OriginListener originListener = new OriginListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!originFlag) {
                    Log.d(TAG, "onItemSelected originListener");
                    final Venue selectedVenue = (Venue) parent.getItemAtPosition(position);
                    Log.d(TAG, "onItemSelected " + selectedVenue.getName());
                    selectedOrigin = selectedVenue;
                    // Hands the chosen origin and the full origin list to the destination
                    // listener, so that the destination spinner is rebuilt without that venue.
                    destinationListener.handleOriginSelection(selectedVenue, originVenues);
                } else {
                    originFlag = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        destinationListener = new DestinationListener() {
            @Override
            public void handleOriginSelection(Venue selectedOrigin, ArrayList<Venue> originVenues) {
                Log.d(TAG, "handleOriginSelection " + selectedOrigin.getName());
                // ArrayList.clone makes a shallow copy, so removing entries from the destination
                // list leaves originVenues intact; venues are matched with equals.
                destinationVenues = (ArrayList<Venue>) originVenues.clone();
                for (int i = 0; i < destinationVenues.size(); i++) {
                    if (destinationVenues.get(i).equals(selectedOrigin)) {
                        Log.d(TAG, "matchMadeForRemoval of" + destinationVenues.get(i));
                        destinationVenues.remove(i);
                    }
                }
                // A fresh adapter on each origin change, again selecting the position one past the
                // last item.
                destinationAdapter = new BuyTicketsSpinnerAdapter(context, destinationVenues, false);
                destinationSpinner.setAdapter(destinationAdapter);
                destinationSpinner.setSelection(destinationAdapter.getCount());
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemSelected destinationListener");
                final Venue selectedVenue = (Venue) parent.getItemAtPosition(position);
                selectedDestination = selectedVenue;
                Log.d(TAG, "onItemSelected " + selectedVenue.getName());
                if (selectedVenue.getName() != null) {
                    presenter.loadProductsForOriginAndDestination(context, selectedOrigin, selectedDestination);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        originSpinner.setOnItemSelectedListener(originListener);
        destinationSpinner.setOnItemSelectedListener(destinationListener);
    }

    private void setupProductList() {
        // The adapter starts on this empty list; displayProducts later hands it new lists through
        // setProductArrayList.
        productsToDisplay = new ArrayList<>(5);
        adapter = new BuyTicketsProductAdapter(getActivity(), productsToDisplay, this);
        productList.setAdapter(adapter);
    }

    private void setupCartList() {
        cartProducts = new ArrayList<>(5);
        // Cart creation runs before getAllProductsInCart is read for the adapter, the same order
        // used again in itemAdded.
        presenter.createShoppingCart();
        cartAdapter = new BuyTicketsCartAdapter(getActivity(), presenter.getAllProductsInCart(), this);
        shoppingCartList.setAdapter(cartAdapter);
    }

    @Override
    public void itemAdded(Product itemClicked) {
        Log.d(TAG, "itemAdded " + itemClicked.getLabelName() + " added to cart");
        presenter.createShoppingCart();
        presenter.addItemToCart(itemClicked);
    }

    @Override
    public void itemRemoved(Product itemClicked) {
        Log.d(TAG, "itemRemoved " + itemClicked.getLabelName() + " removed from cart");
        presenter.removeItemFromCart(itemClicked);
    }

    @OnClick(R.id.iv_swap)
    void handleSwap() {
        Log.d(TAG, "handleSwap initiated");
        Venue holderForSwap;
        int originPosition = -1;
        int destinationPosition = -1;

        holderForSwap = selectedOrigin;
        selectedOrigin = selectedDestination;
        selectedDestination = holderForSwap;
        for (int i = 0; i < originVenues.size(); i++) {
            if (originVenues.get(i).getDisplayName().equals(selectedOrigin.getDisplayName())) {
                originPosition = i;
                Log.d(TAG, "handleSwap:  origin match made at position " + i);
            }
            for (int j = 0; j < destinationVenues.size(); j++) {
                if (destinationVenues.get(j).getDisplayName().equals(selectedDestination.getDisplayName())) {
                    destinationPosition = j;
                    Log.d(TAG, "handleSwap: destintation match made at position " + j);
                }
                originSpinner.setSelection(originPosition);
                destinationSpinner.setSelection(destinationPosition);
            }
        }
    }


    @OnClick(R.id.btn_purchase_tickets)
    void purchaseTicketsClicked() {
        Log.d(TAG, "purchaseTicketsClicked");
        cartProducts = presenter.getAllProductsInCart();
        Order order = presenter.createOrderForPurchase(getActivity());
        Bundle args = new Bundle();
        args.putSerializable("PRODUCTS_IN_CART", cartProducts);
        args.putParcelable("ORDER", order);
        Fragment fragment = new ConfirmPurchaseViewImpl();
        fragment.setArguments(args);
        MasterActivity.switchFragmentsWithBackStack(R.id.container, fragment, true);
    }

    /**
     * Both parameters are ignored; the fragment gets an empty argument bundle.
     */
    public static Fragment newInstance(Object o, Object o1) {
        BuyTicketsViewImpl fragment = new BuyTicketsViewImpl();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
}
