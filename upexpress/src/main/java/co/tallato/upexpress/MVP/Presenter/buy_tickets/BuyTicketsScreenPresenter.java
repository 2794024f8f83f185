package co.tallato.upexpress.MVP.Presenter.buy_tickets;

import android.app.Activity;
import android.content.Context;

import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.Order;
import co.tallato.sdk.Product;
import co.tallato.upexpress.MVP.View.buy_tickets.BuyTicketsScreen;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;

import rx.Observable;

/**
 * Presenter for the buy tickets screen
 */
public interface BuyTicketsScreenPresenter extends MvpPresenter<BuyTicketsScreen> {
    /**
     * Calls all the venues
     *
     * @return an observable that returns a getallvenuesresponse class
     */
    Observable<GetAllVenuesResponse> loadVenues();

    /**
     * Loads products for the trip from origin to destination and passes them to the view.
     */
    void loadProductsForOriginAndDestination(Context context, Venue origin, Venue destination);

    void addItemToCart(Product product);

    void removeItemFromCart(Product product);

    /**
     * Each inner list is one cart row of equal products, so its size is that product's quantity.
     */
    ArrayList<ArrayList<Product>> getAllProductsInCart();

    /**
     * Sum of the sale prices, in the same units as Product.getSalePrice.
     */
    int getTotalPrice();

    /**
     * One of the two createShoppingCart overloads must run before the cart methods are used.
     */
    void createShoppingCart();

    void createShoppingCart(ArrayList<Product> products);

    void registerAnalytics();

    /**
     * Constructs an order from the products in the shopping cart
     *
     * @return an order
     */
    Order createOrderForPurchase(Activity activity);

    /**
     * gets the quantity of items in the shopping cart
     *
     * @return the quantity
     */
    int getShoppingCartCount();
}
