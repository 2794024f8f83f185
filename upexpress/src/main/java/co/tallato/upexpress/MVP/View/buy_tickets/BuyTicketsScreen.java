package co.tallato.upexpress.MVP.View.buy_tickets;

import android.support.annotation.StringRes;

import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.Product;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

/**
 * Please do not modify this file if you're not sure what you're doing
 */
public interface BuyTicketsScreen extends MvpView {
    /* CALL THESE FROM THE PRESENTER */

    void getVenues();

    /**
     * Paired with hideLoading, which the presenter calls around its requests.
     */
    void showLoading();

    void hideLoading();

    /**
     * Takes a string resource id, while showError takes the text itself.
     */
    void showErrorMessage(@StringRes int message);

    void showError(String message);

    void hideProgressDialog();

    void displayProducts(ArrayList<Product> products, Venue origin, Venue destination);

    void displayoriginVenues(ArrayList<Venue> origins);

    void handleCartVisibility(int visibility);

    void handleVisibility();
}
