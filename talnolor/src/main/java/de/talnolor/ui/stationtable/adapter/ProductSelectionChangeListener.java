/*
 * Writes a changed product selection from the inline view back into the controller's request and
 * refreshes the options.
 */
package de.talnolor.ui.stationtable.adapter;

import de.talnolor.ui.view.ProductSelectionListener;
import de.talnolor.utils.StringUtil;

class ProductSelectionChangeListener implements ProductSelectionListener {

    final StationTableOptionsController controller;

    ProductSelectionChangeListener(StationTableOptionsController controller) {
        this.controller = controller;
    }

    @Override
    public void onSelectionChanged(int products) {
        // The int mask is converted back into the request's string form. refresh then updates the
        // button summary and the inline selection from the request.
        controller.request.setProducts(StringUtil.fromProductMask(products));
        controller.refresh();
    }
}
