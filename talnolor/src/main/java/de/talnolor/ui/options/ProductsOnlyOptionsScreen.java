package de.talnolor.ui.options;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.request.RequestListener;
import de.talnolor.data.request.RequestSource;
import de.talnolor.data.request.connection.ConnectionRequestParams;
import de.talnolor.data.request.connection.ConnectionRequestReceiver;
import de.talnolor.framework.TalnolorFragment;

/**
 * Connection options reduced to the choice of product groups, one check box per group. Each
 * change is written into the request, handed to the receiver and searched again.
 */
public class ProductsOnlyOptionsScreen<T extends ConnectionRequestParams> extends ProductGroupsScreen {

    final TalnolorFragment returnScreen;
    final T params;
    final ConnectionRequestReceiver receiver;
    final RequestListener request;

    public ProductsOnlyOptionsScreen(AppEnvironment env, TalnolorFragment returnScreen, int productMask, T params,
                                     ConnectionRequestReceiver receiver, RequestListener request) {
        super(env, productMask, R.array.haf_prodgroups_default);
        this.returnScreen = returnScreen;
        this.params = params;
        this.receiver = receiver;
        this.request = request;
    }

    @Override
    protected void onProductsChanged(String products) {
        params.setProducts(products);
        if (receiver != null) {
            receiver.setConnection(params);
        }
        if (request != null) {
            request.execute(RequestSource.ANY);
        }
    }
}
