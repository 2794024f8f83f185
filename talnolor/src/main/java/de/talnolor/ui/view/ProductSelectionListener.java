package de.talnolor.ui.view;

/**
 * Hears a changed product selection (a product mask). Product views call
 * {@link #onSelectionChanged(int)}, which hands on to {@link #onProductsChanged(int)} and
 * {@link #onSelected(int)}; a listener implements the one it needs.
 */
public interface ProductSelectionListener {

    default void onSelectionChanged(int products) {
        onProductsChanged(products);
    }

    default void onProductsChanged(int products) {
        onSelected(products);
    }

    default void onSelected(int products) {
    }
}
