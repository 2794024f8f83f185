package co.tallato.MVP.View.buy_tickets;

import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.Product;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

/**
 * View contract of the generic buy tickets screen: the venues to travel between, the products
 * between two of them, and the shopping cart.
 */
public interface BuyTicketsView extends MvpView {

    void getVenues();

    void showLoading();

    void hideLoading();

    void showError(String error);

    void displayProducts(ArrayList<Product> products);

    void displayoriginVenues(ArrayList<Venue> venues);

    /**
     * size is the number of items in the cart; the cart shows only when it is above 0.
     */
    void handleCartVisibility(int size);

    void handleVisibility();
}
