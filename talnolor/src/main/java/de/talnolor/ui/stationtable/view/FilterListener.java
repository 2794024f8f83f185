/*
 * Adapts the page's ProductFilterBar to FilterHost, and every setter and getter passes straight
 * through to the bar. The constructor registers this object as the bar's selection listener, so
 * each selection change is forwarded to the added ProductFilterItems in the order they were added.
 */
package de.talnolor.ui.stationtable.view;

import de.talnolor.ui.view.ProductFilterBar;
import de.talnolor.ui.view.ProductSelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Product filter of a full screen result, backed by its product bar.
 */
class FilterListener implements FilterHost, ProductSelectionListener {

    final StationTableResultFragment owner;
    private final ProductFilterBar bar;
    private final List<ProductFilterItem> listeners = new ArrayList<>();

    FilterListener(StationTableResultFragment owner, ProductFilterBar bar) {
        this.owner = owner;
        this.bar = bar;
        bar.setSelectionChangedListener(this);
    }

    @Override
    public void addListener(ProductFilterItem item) {
        // Listeners are not checked for duplicates, so one added twice hears each change twice.
        listeners.add(item);
    }

    @Override
    public void setAvailableProducts(int availableProducts, int productGroupsRes) {
        bar.setAvailableProducts(availableProducts, productGroupsRes);
    }

    @Override
    public void setSelectedProducts(int products) {
        bar.setSelectedProducts(products);
    }

    @Override
    public int getSelectedProducts() {
        return bar.getSelectedProducts();
    }

    @Override
    public void setFilterVisibility(int visibility) {
        bar.setVisibility(visibility);
    }

    @Override
    public void onSelectionChanged(int products) {
        for (ProductFilterItem listener : listeners) {
            listener.onProductsSelected(products);
        }
    }
}
