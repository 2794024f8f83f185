/*
 * Presenter for the buy-tickets screen. It asks the injected UpeApi for all venues, streams the
 * products for an origin and destination pair into productList through a GetProductObservable, and
 * keeps a ShoppingCartUpe that the view fills and empties one product at a time. A cart must be
 * created with one of the createShoppingCart overloads before any cart method is used: add and
 * remove only log an error when it is missing, while getAllProductsInCart, getTotalPrice and
 * createOrderForPurchase use it directly. The no-argument overload registers this presenter as the
 * cart callback, so each change reaches the view through cartContentsChanged.
 */
package co.tallato.upexpress.MVP.Presenter.buy_tickets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import co.tallato.App;
import co.tallato.sdk.Api.UpeApi;
import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.GetProductObservable;
import co.tallato.sdk.Order;
import co.tallato.sdk.Product;
import co.tallato.upexpress.Helpers.UpeApplication;
import co.tallato.upexpress.MVP.View.buy_tickets.BuyTicketsProductAdapter;
import co.tallato.upexpress.MVP.View.buy_tickets.BuyTicketsScreen;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

/**
 * Presenter implementation for the Buy Tickets Screen
 */
@SuppressLint("LongLogTag")
public class BuyTicketsScreenPresenterImpl
        extends MvpBasePresenter<BuyTicketsScreen>
        implements BuyTicketsScreenPresenter, ShoppingCartUpe.CartCallback {
    private static final String TAG = "BuyTicketsScreenPresenterImpl";
    @Inject
    UpeApi api;
    private String clientId;
    /**
     * Kept so that a new product request can cancel the previous one.
     */
    private GetProductObservable productObservable;
    private Order order;
    /**
     * Collects the products of the current request and is replaced on each
     * loadProductsForOriginAndDestination call.
     */
    private ArrayList<Product> productList = new ArrayList<>(10);
    private ShoppingCartUpe shoppingCartUpe;
    private int itemCount = 0;

    public BuyTicketsScreenPresenterImpl() {
        // Injection is requested here, before any method that uses api can run.
        UpeApplication.inject(this);
    }

    @Override
    public Observable<GetAllVenuesResponse> loadVenues() {
        Observable<GetAllVenuesResponse> returnObservable;
        // With no view attached, the method returns an Observable that fails at once, so
        // subscribers get onError instead of a null result.
        if (getView() == null) {
            Log.d(TAG, "view not visible, ignoring call to loadVenues");
            returnObservable = Observable.error(new Throwable("getView was null"));
        } else {
            clientId = App.getClient_id();
            getView().showLoading();
            returnObservable = api.getAllVenues(clientId);
        }
        return returnObservable;
    }

    @Override
    public void loadProductsForOriginAndDestination(Context context, final Venue origin, final Venue destination) {
        Log.d(TAG, "loadProductsForOriginAndDestination() called with: origin = [" + origin + "], destination = [" + destination + "]");
        String language = Locale.getDefault().getLanguage();
        // A new list replaces the old one, so a list already handed to the view by an earlier call
        // is not emptied under it.
        productList = new ArrayList<>(14);
        productList.clear();

        // Any earlier request is cancelled before a new one is started, so at most one
        // GetProductObservable is held at a time.
        this.cancelProductsCall();

        productObservable = new GetProductObservable();
        productObservable.setUpProductsByVenues(language, origin.getUuid(), destination.getUuid(), new GetProductObservable.ProductObservableCallback() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "onCompleted() called with: ");
                // The products gathered by onNext are shown only when the stream completes, and
                // only if the view is still attached.
                if (isViewAttached()) {
                    getView().displayProducts(productList, origin, destination);
                }
            }

            @Override
            public void onNext(Product product) {
                Log.d(TAG, "onNext() called with: product = [" + product + "]");
                productList.add(product);
            }

            @Override
            public void onError(Throwable error) {
                Log.d(TAG, "onError() called with: error = [" + error + "]");
                // On error the progress dialog is hidden and the products gathered so far are
                // never displayed.
                if (isViewAttached()) {
                    getView().hideProgressDialog();
                }
            }
        });

        // The request starts only here, after its callback has been set.
        productObservable.execute();
    }

    private void cancelProductsCall() {
        if (productObservable != null) {
            productObservable.cancel();
        }
    }

    @Override
    public Order createOrderForPurchase(Activity activity) {

        order = new Order(true, true);

        // Each cart row holds equal products, so the row size is the quantity and its first
        // element stands for the product. For example, a row of three equal products sets quantity
        // 3 for that product. Rows are never empty, because the cart creates a row with one
        // product and removes a row together with its last product.
        for (int i = 0; i < getAllProductsInCart().size(); i++) {
            order.setQuantityForProduct(getAllProductsInCart().get(i).size(), getAllProductsInCart().get(i).get(0));
            Log.d(TAG, "createOrderForPurchase : adding this to order- " + getAllProductsInCart().get(i).size() + " of :" + getAllProductsInCart().get(i).get(0).getLabelName());
        }

        return order;
    }

    @Override
    public void addItemToCart(Product product) {

        if (shoppingCartUpe != null) {
            shoppingCartUpe.addProduct(product);
            // itemCount is kept apart from the cart and changes only here, in
            // removeItemFromCart and when a cart is created from a product list.
            itemCount++;
        } else
            Log.e(TAG, "Please make sure you have initialized the shopping cart by using either createShoppingCart() or createShoppingCart(ArrayList<Product> products)");

        Log.d(TAG, "addItemToCart: " + itemCount);
    }

    @Override
    public void removeItemFromCart(Product product) {

        if (shoppingCartUpe != null) {
            // Removal goes by uuid, while the contains check below compares each row's first
            // product with Product.equals.
            shoppingCartUpe.removeProduct(product.getUuid());
            itemCount--;
            // The product's entry in the adapter's static alerts is dropped only once no row of
            // equal products remains, so it stays while at least one copy is still in the cart.
            if (!shoppingCartUpe.contains(product)) {
                Log.d(TAG, "Removed product from alerts since, cart dont have it");
                BuyTicketsProductAdapter.alerts.remove(product.getUuid());
            }

        } else
            Log.e(TAG, "Please make sure you have initialized the shopping cart by using either createShoppingCart() or createShoppingCart(ArrayList<Product> products)");

        Log.d(TAG, "removeItemFromCart: " + itemCount);

    }

    /**
     * Requires a cart created by createShoppingCart; the returned list is the cart's own grouped
     * rows.
     */
    @Override
    public ArrayList<ArrayList<Product>> getAllProductsInCart() {
        return shoppingCartUpe.getProductsInCart();
    }

    @Override
    public int getTotalPrice() {
        return shoppingCartUpe.getTotalPrice();
    }


    @Override
    public void createShoppingCart() {
        // A second call keeps the existing cart and its contents and only logs.
        if (shoppingCartUpe == null) {
            shoppingCartUpe = new ShoppingCartUpe(this);
        } else
            Log.e(TAG, "Shopping cart has already been initialized. There is no need for createShoppingCart()");
    }

    @Override
    public void createShoppingCart(ArrayList<Product> products) {
        if (shoppingCartUpe == null) {
            // The constructor adds every product in the list, so itemCount is set to their total.
            // For example, two equal products and one other give two rows and an itemCount of 3.
            // This cart gets no callback, so later changes do not reach cartContentsChanged.
            shoppingCartUpe = new ShoppingCartUpe(products);
            itemCount = shoppingCartUpe.getProductsUngrouped().size();
        } else
            Log.e(TAG, "Shopping cart has already been initialized. There is no need for createShoppingCart(ArrayList<Product> products)");
    }

    @Override
    public void registerAnalytics() {
        // Logs a content-view event with Crashlytics Answers each time it is called.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Buy Tickets Screen Entered")
                .putContentType("Buy Tickets Screen")
                .putContentId("BUY_TICKETS"));
    }

    @Override
    public int getShoppingCartCount() {
        // Returns the separately kept counter rather than a count taken from the cart.
        return itemCount;
    }

    @Override
    public void cartContentsChanged(ArrayList<Product> productsInCart) {
        Log.d(TAG, "cartContentsChanged " + productsInCart.size());
        // The view receives the total number of products across all rows, not the number of rows.
        // For example, rows holding 2 and 1 products give 3.
        getView().handleCartVisibility(productsInCart.size());
    }

}
