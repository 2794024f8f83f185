/*
 * Opens the product selection screen for the station table options on top of the controller's
 * fragment.
 */
package de.talnolor.ui.stationtable.adapter;

import android.view.View;

import de.talnolor.ui.lookup.ProductSelectionScreen;

class ProductButtonClickListener implements View.OnClickListener {

    final StationTableOptionsController controller;

    ProductButtonClickListener(StationTableOptionsController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // resolveProducts supplies the starting product mask, falling back to configured defaults
        // when the request has none. The controller itself is passed last and implements
        // StationBoardRequestListener.
        ProductSelectionScreen productSelection = new ProductSelectionScreen<>(
                controller.env, controller.fragment, controller.resolveProducts(), controller.request,
                controller);

        controller.env.getApp().showScreen(productSelection, controller.fragment, 7);
    }
}
