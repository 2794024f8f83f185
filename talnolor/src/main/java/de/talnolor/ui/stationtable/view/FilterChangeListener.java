package de.talnolor.ui.stationtable.view;

/**
 * A new product selection is kept and the lists are filtered with it.
 */
class FilterChangeListener implements ProductFilterItem {

    final StationTableResultFragment owner;

    FilterChangeListener(StationTableResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProductsSelected(int products) {
        owner.selectedProducts = products;
        owner.departureAdapter.setGroupIndex(products);
        owner.arrivalAdapter.setGroupIndex(products);
        owner.postUpdate(false);
    }
}
