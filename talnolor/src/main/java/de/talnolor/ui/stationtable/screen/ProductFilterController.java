/*
 * Connects one product filter bar to the filter items of the station table tabs. Items register
 * through addListener. A selection made on the bar reaches them through ProductSelectionForwarder,
 * and setSelectedProducts pushes a selection to them directly. Calls that need the bar do nothing,
 * or return 0, until bindFilterBar has run.
 */
package de.talnolor.ui.stationtable.screen;

import android.view.View;

import de.talnolor.ui.stationtable.view.FilterHost;
import de.talnolor.ui.stationtable.view.ProductFilterItem;
import de.talnolor.ui.view.ProductFilterBar;

import java.util.ArrayList;
import java.util.List;

class ProductFilterController implements FilterHost {
    /**
     * Package visible so that ProductSelectionForwarder can iterate it. Duplicates are not
     * filtered out, so an item added twice is notified twice.
     */
    List<ProductFilterItem> listeners;
    final StationTableTabs table;

    private ProductFilterBar filterBar;

    ProductFilterController(StationTableTabs owner) {
        table = owner;
        listeners = new ArrayList<>();
    }

    void bindFilterBar(ProductFilterBar filter) {
        filterBar = filter;
        filterBar.setStretchItems(true);

        filterBar.setSelectionChangedListener(new ProductSelectionForwarder(this));
    }

    @Override
    public void addListener(ProductFilterItem item) {
        listeners.add(item);
    }

    @Override
    public void setAvailableProducts(int availableProducts,
                                     int selectedProducts) {
        if (filterBar != null) {
            filterBar.setAvailableProducts(availableProducts, selectedProducts);
        }
    }

    @Override
    public void setSelectedProducts(int products) {
        for (ProductFilterItem filterItem : listeners) {
            filterItem.onProductsSelected(products);
        }
    }

    @Override
    public int getSelectedProducts() {
        return filterBar != null ? filterBar.getSelectedProducts() : 0;

    }

    @Override
    public void setFilterVisibility(int visibility) {
        if (table.tabHost != null) {
            String currentTab = table.tabHost.getCurrentTabTag();
            // The INFO tab never shows the filter bar, whatever visibility the caller asked for.
            if (currentTab != null && TableTab.INFO.name().equals(currentTab)) {
                visibility = View.GONE;
            }
        }

        if (filterBar != null) {
            filterBar.setVisibility(visibility);
        }
    }
}
