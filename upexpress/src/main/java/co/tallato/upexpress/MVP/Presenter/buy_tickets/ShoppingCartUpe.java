package co.tallato.upexpress.MVP.Presenter.buy_tickets;

import co.tallato.sdk.Product;

import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;

/**
 * The shopping cart executes the add and removal of products.
 * When a cart is added, it is added to a group of products which are ultimately grouped together in an ArrayList. This first ArrayList defines the row which the products are added to. Products are kept together by row.
 */
public class ShoppingCartUpe {
    /**
     * Two dimensional list of the products in the cart.
     * 1. The outer list holds the rows of the cart.
     * 2. Each row holds the products that are equal to each other.
     */
    final private ArrayList<ArrayList<Product>> mProductsInCart = new ArrayList<>();
    /**
     * This is null for the no-argument and list constructors, and notifications are sent only when
     * it is set.
     */
    private CartCallback callback;

    public ShoppingCartUpe() {

    }

    /**
     * ctor with callback
     *
     * @param callback
     */
    public ShoppingCartUpe(CartCallback callback) {
        this.callback = callback;

    }

    /**
     * To initialize this shopping cart, to be used similar to ArrayAdapter
     * this is a A one dim. arraylist could be converted into the main two dim. array
     * holding all products.
     *
     * @param products1d Products to add as a one dimensional ArrayList.
     */
    public ShoppingCartUpe(ArrayList<Product> products1d) {
        // This runs before any callback can exist, so grouping the initial list notifies nobody.
        // It still logs one analytics event per product.
        addProductsAndGroup(products1d);
    }

    /**
     * Return the two dimensional array holding all products and their group positions
     *
     * @return Two dimensional array.
     */
    public ArrayList<ArrayList<Product>> getProductsInCart() {
        return mProductsInCart;
    }

    /**
     * This is used in the constructor for one dimensional array products to add.
     *
     * @param products
     */
    private void addProductsAndGroup(ArrayList<Product> products) {
        for (Product product : products) {
            addProduct(product);
        }
    }

    /**
     * Adds a product to the cart.
     * 1. If no equal product is in the cart, a new row is added for it
     * 2. Otherwise it is added to the row of the equal product
     *
     * @param product
     */
    public void addProduct(Product product) {
        // Every add logs an analytics event with a fixed CAD currency. get(0) requires the product
        // to have at least one product event.
        Answers.getInstance().logAddToCart(new AddToCartEvent()
                .putItemPrice(BigDecimal.valueOf(product.getSalePrice(), 2))
                .putCurrency(Currency.getInstance("CAD"))
                .putItemName(product.getLabelName())
                .putItemType(product.getProductEvents().get(0).getEventName())
                .putItemId(product.getUuid()));
        //Test if the product exists in the cart
        int index = getIndexOfProduct(product, mProductsInCart);

        // An index of -1 means no equal row exists, so a new single-item row is started. Rows are
        // therefore never empty.
        if (!doesCartHaveProducts(index)) {
            //No products in cart, add this products.
            ArrayList<Product> products = new ArrayList<>();
            products.add(product);
            getProductsInCart().add(products);
        } else {
            //Get dimension of rows for group of products
            getProductsInCart().get(index).add(product);

        }
        //now we can tell the presenter and activity
        if (callback != null) {
            callback.cartContentsChanged(getProductsUngrouped());
        }

    }

    /**
     * This method locates the index of a Product within a cart of collected products
     */
    private int getIndexOfProduct(Product product, ArrayList<ArrayList<Product>> products_2d) {
        int index = 0;
        for (ArrayList<Product> row : products_2d) {
            // Only the row's first element is compared, so Product.equals decides the grouping.
            if (row.get(0).equals(product)) {
                return index;
            } else {
                index++;
            }
        }
        return -1;
    }

    /**
     * Get the result of @see getIndexOfProduct().
     *
     * @param index_returned index returned by getIndexOfProduct(), -1 if the product was not found.
     * @return True if the product was found in the cart.
     */
    private boolean doesCartHaveProducts(int index_returned) {
        return index_returned != -1;
    }

    /**
     * Removes one product with the given uuid, removing its row when it was the last one.
     *
     * @param product_uuid uuid of the product to remove.
     */
    public void removeProduct(String product_uuid) {
        int cartSize = mProductsInCart.size();
        // Rows are scanned from the end, matching by uuid. A single-item row is removed and the
        // scan continues. A larger row loses its last entry and the scan stops. An unknown uuid
        // changes nothing.
        for (int i = cartSize - 1; i >= 0; i--) {
            ArrayList<Product> products_for_row = mProductsInCart.get(i);
            if (product_uuid.equals(products_for_row.get(0).getUuid())) {
                if (products_for_row.size() == 1) {
                    mProductsInCart.remove(products_for_row);
                } else {
                    products_for_row.remove(products_for_row.size() - 1);
                    break;
                }
            }
        }
        //now we can tell the presenter and activity
        if (callback != null) {
            // The callback fires even when nothing was removed.
            callback.cartContentsChanged(getProductsUngrouped());
        }
    }

    /**
     * Creates a one-dimensional array from the two-dimensional one and returns it.
     *
     * @return One dim. array with products
     */
    public ArrayList<Product> getProductsUngrouped() {
        // Rows are flattened in order, giving one entry per unit.
        ArrayList<Product> all_products = new ArrayList<>();
        for (ArrayList<Product> products_for_row : mProductsInCart) {
            for (Product product : products_for_row) {
                all_products.add(product);
            }
        }
        return all_products;
    }

    /**
     * Calculates the sum total of all shopping cart items
     */
    public int getTotalPrice() {
        // The sum is an int, so two products at 1250 give 2500. An empty cart gives 0.
        int totalPrice = 0;
        for (ArrayList<Product> products : mProductsInCart) {
            for (Product product : products) {
                totalPrice = totalPrice + product.getSalePrice();
            }
        }
        return totalPrice;
    }

    /**
     * Query if this cart has this product already
     *
     * @return true if this cart has the product added already
     */
    public boolean contains(Product product) {
        return getIndexOfProduct(product, mProductsInCart) != -1;
    }

    /**
     * Notified whenever the contents of the cart change
     */
    public interface CartCallback {
        void cartContentsChanged(ArrayList<Product> productsInCart);
    }
}
