/*
 * Forwards a product selection to the departures view by passing the stored view and the selected
 * products value to its static onProductsSelected.
 */
package de.talnolor.home.view;

import de.talnolor.ui.view.ProductSelectionListener;

class NearbyDeparturesCallback implements ProductSelectionListener {
    final HomeModuleNearbyDeparturesView departuresView;

    NearbyDeparturesCallback(HomeModuleNearbyDeparturesView view) {
        this.departuresView = view;
    }

    @Override
    public void onSelected(int products) {
        HomeModuleNearbyDeparturesView.onProductsSelected(this.departuresView, products);
    }
}
