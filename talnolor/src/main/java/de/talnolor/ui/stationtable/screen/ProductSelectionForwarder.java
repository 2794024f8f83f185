/*
 * Passes each selection change from the product filter bar to every item registered with the given
 * ProductFilterController, in registration order.
 */
package de.talnolor.ui.stationtable.screen;

import de.talnolor.ui.stationtable.view.ProductFilterItem;
import de.talnolor.ui.view.ProductSelectionListener;

class ProductSelectionForwarder implements ProductSelectionListener {
    final ProductFilterController controller;

    ProductSelectionForwarder(ProductFilterController owner) {
        controller = owner;
    }

    @Override
    public void onProductsChanged(int newSelection) {
        for (ProductFilterItem listener : controller.listeners) {
            listener.onProductsSelected(newSelection);
        }
    }
}
