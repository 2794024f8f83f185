package de.talnolor.ui.stationtable.view;

/**
 * Hears the products selected in a station table's product filter.
 */
public interface ProductFilterItem {

    void onProductsSelected(int products);
}
