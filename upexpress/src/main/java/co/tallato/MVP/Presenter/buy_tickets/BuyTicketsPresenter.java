package co.tallato.MVP.Presenter.buy_tickets;

import android.app.Activity;
import android.content.Context;

import co.tallato.MVP.View.buy_tickets.BuyTicketsView;
import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.Order;
import co.tallato.sdk.Product;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;

import rx.Observable;

/**
 * Presenter of the generic buy tickets screen: venues, the products between two of them, and the
 * shopping cart the order is built from.
 */
public interface BuyTicketsPresenter extends MvpPresenter<BuyTicketsView> {

    /**
     * The venues on sale; the caller subscribes.
     */
    Observable<GetAllVenuesResponse> loadVenues();

    void loadProductsForOriginAndDestination(Context context, Venue origin, Venue destination);

    /**
     * createShoppingCart must run before the cart methods are used; later calls keep the cart.
     */
    void createShoppingCart();

    void addItemToCart(Product product);

    void removeItemFromCart(Product product);

    /**
     * Each inner list is one cart row of equal products, so its size is that product's quantity.
     */
    ArrayList<ArrayList<Product>> getAllProductsInCart();

    Order createOrderForPurchase(Activity activity);

    void registerAnalytics();
}
