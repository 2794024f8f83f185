/*
 * Binds the station table options views to a StationBoardRequest. inflate builds the options
 * layout, chooses between inline product selection and a product button depending on
 * configuration, and attaches the click and selection listeners of this package. Those listeners
 * read this controller's package-private fields and call refresh after they change the request.
 * refresh copies the request's products and first direction into whichever views exist. As a
 * StationBoardRequestListener the controller replaces its request in onRequestChanged and
 * refreshes again.
 */
package de.talnolor.ui.stationtable.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.data.request.stationboard.StationBoardRequestListener;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.history.provider.LocationSelectionHandler;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.ProductSelectionView;
import de.talnolor.utils.TalnolorTextFormatter;
import de.talnolor.utils.StringUtil;

public class StationTableOptionsController implements StationBoardRequestListener {
    /**
     * These four fields are package-private because the listener classes in this package read them
     * directly.
     */
    AppEnvironment env;
    TalnolorFragment fragment;
    LocationSelectionHandler helper;
    StationBoardRequest request;

    private ComplexButton productButton;
    private ProductSelectionView productSelectionView;
    private TextView directionInput;
    private ImageButton directionDeleteButton;

    @Override
    public RequestParams getRequestParams() {
        return getRequest();
    }

    public StationTableOptionsController(AppEnvironment env, TalnolorFragment fragment, StationBoardRequest request) {
        this.env = env;
        this.fragment = fragment;
        this.request = request;
        // The selection handler receives this controller as its request listener.
        helper = new LocationSelectionHandler(env, fragment, this, null);
    }

    public ViewGroup inflate(final ViewGroup parent) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(env.getContext()).inflate(
                R.layout.haf_options_stationtable, parent, false);

        // When the layout has no product stub, neither productButton nor productSelectionView is
        // set, and refresh skips both.
        ViewStub stubProductSelection = (ViewStub) root.findViewById(R.id.stub_product_selection);
        if (stubProductSelection != null) {
            // With CONN_OPTIONS_PRODUCTS_INLINE set, the inline selection view is inflated into
            // the stub. Otherwise a button is inflated that opens a separate selection screen.
            if (AppConfig.getInstance().getBoolean("CONN_OPTIONS_PRODUCTS_INLINE", false)) {
                stubProductSelection.setLayoutResource(R.layout.haf_options_connection_products_inline);

                View productSelection = stubProductSelection.inflate();
                productSelectionView = (ProductSelectionView) productSelection.findViewById(R.id.view_product_selection);
                productSelectionView.setSelectionChangedListener(new ProductSelectionChangeListener(this));
            } else {
                stubProductSelection.setLayoutResource(R.layout.haf_options_connection_products_button);

                productButton = (ComplexButton) stubProductSelection.inflate();
                productButton.setOnClickListener(new ProductButtonClickListener(this));
            }
        }

        directionInput = (TextView) root.findViewById(R.id.input_direction);

        if (directionInput != null) {
            directionInput.setOnClickListener(new DirectionClickListener(this));
        }

        directionDeleteButton = (ImageButton) root.findViewById(R.id.button_direction_delete);

        if (directionDeleteButton != null) {
            directionDeleteButton.setOnClickListener(new DirectionDeleteClickListener(this));
        }

        // Fills the freshly inflated views from the current request before the root is returned.
        refresh();

        return root;
    }

    /**
     * Falls back in two steps. If the request's mask is 0, the configured station table default is
     * used; if that is 0 too, all products are used. A request with a non-zero mask keeps it
     * unchanged.
     */
    final int resolveProducts() {
        int products = StringUtil.toProductMask(request.getProducts());

        if (products == 0) {
            // no products selected -> use configured value
            products = AppConfig.getInstance().getDefaultStationTableProductMask();

            if (products == 0) {
                // still zero -> fallback
                products = AppConfig.getInstance().getAllProducts();
            }
        }

        return products;
    }

    /**
     * Each view is null-checked, so refresh does nothing for views that were not inflated, and it
     * may be called before inflate.
     */
    public void refresh() {
        if (productButton != null) {
            productButton.setSummaryText(TalnolorTextFormatter.formatProducts(env.getContext(), request));
        }

        if (productSelectionView != null) {
            productSelectionView.setSelectedProducts(StringUtil.toProductMask(request.getProducts()));
        }

        // Only the first of possibly several directions is shown.
        final Location2[] directions = request.getDirections();

        if (directionInput != null) {
            if (directions != null && directions.length > 0) {
                directionInput.setText(directions[0].getName());
                directionInput.setContentDescription(env.getContext().getString(R.string.haf_descr_direction_text, directions[0].getName()));
            } else {
                directionInput.setText(null);
                directionInput.setContentDescription(null);
            }
        }

        // The delete button is visible only while at least one direction is set.
        if (directionDeleteButton != null) {
            if (directions != null && directions.length > 0) {
                directionDeleteButton.setVisibility(View.VISIBLE);
            } else {
                directionDeleteButton.setVisibility(View.GONE);
                if (directionInput != null) {
                    directionInput.setContentDescription(null);
                }
            }
        }
    }

    public StationBoardRequest getRequest() {
        return request;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestChanged(StationBoardRequest request) {
        // The request object itself is replaced, so the listeners, which read controller.request
        // on each event, work on the new request afterwards.
        this.request = request;
        refresh();
    }
}
