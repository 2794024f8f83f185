package de.talnolor.ui.stationtable.view;

/**
 * Product filter of a station table result.
 */
public interface FilterHost {

    /**
     * Adds a listener that hears every new selection.
     */
    void addListener(ProductFilterItem item);

    /**
     * Offers the product groups of a group array that share a product with the mask.
     */
    void setAvailableProducts(int availableProducts, int productGroupsRes);

    void setSelectedProducts(int products);

    int getSelectedProducts();

    void setFilterVisibility(int visibility);

    default void setOnFilterChangedListener(ProductFilterItem listener) {
        addListener(listener);
    }
}
