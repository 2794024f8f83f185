package de.talnolor.ui.lookup;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.data.request.stationboard.StationBoardRequestListener;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.options.ProductGroupsScreen;

/**
 * Lets the user choose the product groups of a station table request, one check box per group.
 * Each change is written into the request and reported to the listener.
 */
public class ProductSelectionScreen<T extends StationBoardRequest> extends ProductGroupsScreen {

    final TalnolorFragment parent;
    final T request;
    final StationBoardRequestListener listener;

    public ProductSelectionScreen(AppEnvironment env, TalnolorFragment parent, int productMask, T request, StationBoardRequestListener listener) {
        super(env, productMask, R.array.haf_prodgroups_stationtable);
        this.parent = parent;
        this.request = request;
        this.listener = listener;
    }

    @Override
    protected void onProductsChanged(String products) {
        request.setProducts(products);
        if (listener != null) {
            listener.onRequestChanged(request);
        }
    }
}
