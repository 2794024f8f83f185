/*
 * Builds the state behind the buy tickets screen: it fetches venues, streams the products between
 * an origin and a destination into a list that is shown once the stream ends, and keeps a cart of
 * product rows that becomes an order. Two pieces of state are shared across calls: the cart and
 * the running product load. Every public cart method creates the cart on demand, so callers need
 * no fixed call order. detachView cancels the load when the presenter is not retained.
 */
package co.tallato.MVP.Presenter.buy_tickets;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import co.tallato.MVP.View.buy_tickets.BuyTicketsView;
import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.GetProductObservable;
import co.tallato.sdk.Order;
import co.tallato.sdk.Product;
import co.tallato.sdk.RestClient;
import co.tallato.sdk.TallatoSDK;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;

/**
 * Presenter of the generic buy tickets screen. The cart keeps one row per product, in the order
 * the products were first added; a row goes when its last item is removed. Every view call is
 * guarded by isViewAttached.
 */
public class BuyTicketsPresenterImpl extends MvpBasePresenter<BuyTicketsView> implements BuyTicketsPresenter {

    private static final String TAG = BuyTicketsPresenterImpl.class.getSimpleName();

    private ArrayList<ArrayList<Product>> cart;
    private GetProductObservable productObservable;

    @Override
    public Observable<GetAllVenuesResponse> loadVenues() {
        // Loading is shown now, but only the request is returned. Nothing here hides the loading
        // state, so that is left to whoever subscribes, since this method keeps no callback.
        if (isViewAttached()) {
            getView().showLoading();
        }
        return RestClient.get().getAllVenues(TallatoSDK.SDKUtility.getClientId());
    }

    @Override
    public void loadProductsForOriginAndDestination(Context context, Venue origin, Venue destination) {
        // Only one product load is kept: an earlier one is cancelled and the field is replaced
        // below, so detachView always cancels the latest.
        if (productObservable != null) {
            productObservable.cancel();
        }
        // A fresh list per load, so a list already shown is not changed by a later load.
        final ArrayList<Product> products = new ArrayList<>();
        if (isViewAttached()) {
            getView().showLoading();
        }
        productObservable = new GetProductObservable();
        // The device language code, such as "en", is sent with both venue UUIDs, so origin and
        // destination must be non-null.
        productObservable.setUpProductsByVenues(Locale.getDefault().getLanguage(), origin.getUuid(), destination.getUuid(),
                new GetProductObservable.ProductObservableCallback() {
                    @Override
                    public void onCompleted() {
                        // Products reach the view once, after the stream ends; onNext only
                        // collects them.
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().displayProducts(products);
                        }
                    }

                    @Override
                    public void onNext(Product product) {
                        products.add(product);
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e(TAG, "loadProductsForOriginAndDestination: " + error.getMessage());
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showError(error.getMessage());
                        }
                    }
                });
        productObservable.execute();
    }

    @Override
    public void createShoppingCart() {
        if (cart == null) {
            cart = new ArrayList<>();
        }
    }

    @Override
    public void addItemToCart(Product product) {
        createShoppingCart();
        // Rows are matched by UUID, not by object, so two Product instances with the same UUID
        // share a row. Example: adding A, A, B gives [[A, A], [B]].
        ArrayList<Product> row = findRow(product);
        if (row == null) {
            row = new ArrayList<>();
            cart.add(row);
        }
        row.add(product);
        cartChanged();
    }

    @Override
    public void removeItemFromCart(Product product) {
        createShoppingCart();
        ArrayList<Product> row = findRow(product);
        if (row != null) {
            // Every item in a row has the same UUID, so which one is taken does not matter. A
            // product not in the cart changes nothing and the view is not notified.
            row.remove(row.size() - 1);
            if (row.isEmpty()) {
                cart.remove(row);
            }
            cartChanged();
        }
    }

    private ArrayList<Product> findRow(Product product) {
        for (ArrayList<Product> row : cart) {
            // get(0) cannot fail here because a row is removed as soon as it empties.
            if (row.get(0).getUuid().equals(product.getUuid())) {
                return row;
            }
        }
        return null;
    }

    private void cartChanged() {
        if (isViewAttached()) {
            int items = 0;
            // The view gets the item total, not the row count: [[A, A], [B]] gives 3.
            for (ArrayList<Product> row : cart) {
                items += row.size();
            }
            getView().handleCartVisibility(items);
        }
    }

    @Override
    public ArrayList<ArrayList<Product>> getAllProductsInCart() {
        createShoppingCart();
        // The same list object is returned, not a copy, so changes the caller makes change the
        // cart.
        return cart;
    }

    /**
     * One order line per cart row, with the row's size as quantity.
     */
    @Override
    public Order createOrderForPurchase(Activity activity) {
        Order order = new Order(true, true);
        // Each row's first product stands for the row. Example: [[A, A], [B]] sets A to quantity 2
        // and B to 1; an empty cart sets no quantities.
        for (ArrayList<Product> row : getAllProductsInCart()) {
            order.setQuantityForProduct(row.size(), row.get(0));
        }
        return order;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained presenter keeps its load running for the next attached view; results arriving
        // while detached are dropped by the isViewAttached checks.
        if (!retainInstance && productObservable != null) {
            productObservable.cancel();
            productObservable = null;
        }
    }

    @Override
    public void registerAnalytics() {
        // Logs one content view event to Answers each time it is called.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Buy Tickets Screen Entered")
                .putContentType("Buy Tickets Screen")
                .putContentId("BUY_TICKETS"));
    }
}
