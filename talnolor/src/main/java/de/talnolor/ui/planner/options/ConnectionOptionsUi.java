package de.talnolor.ui.planner.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.AppSettings;
import de.talnolor.data.Location2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequestParams;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.input.location.AddressPickCallback;
import de.talnolor.ui.adapter.OptionDescription;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.ProductSelectionListener;
import de.talnolor.ui.view.ProductSelectionView;
import de.talnolor.ui.view.ViaListView;
import de.talnolor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection options form. It edits a copy of the given options; defaultParams holds the
 * options of a fresh request, which the controls offer as their default. A via picked in the
 * location search comes back with its index as request code.
 */
public class ConnectionOptionsUi implements OptionsPresenter, ProductSelectionListener, AddressPickCallback {

    final AppEnvironment environment;
    final Context context;
    final TalnolorFragment screen;
    ConnectionRequestParams requestParams;
    final ConnectionRequestParams defaultParams;
    private final List<OptionDescription> options = new ArrayList<>();
    private ProductSelectionView productSelection;
    private ViaListView viaList;
    private int vias;

    public ConnectionOptionsUi(AppEnvironment environment, TalnolorFragment screen, ConnectionRequestParams options) {
        this.environment = environment;
        this.context = environment.getContext();
        this.screen = screen;
        this.requestParams = new ConnectionRequestParams(options);
        this.defaultParams = new ConnectionRequestParams(new ConnectionRequest(null, null, null));
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.haf_title_conn_options);
    }

    @Override
    public ViewGroup createView(ViewGroup parent) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.haf_view_connection_options, parent, false);
        ComplexButton changeTimeButton = (ComplexButton) view.findViewById(R.id.options_change_time);
        if (changeTimeButton != null) {
            ChangeTimeOption changeTimeOption = new ChangeTimeOption(this, changeTimeButton);
            changeTimeButton.setVisibility(changeTimeOption.isEnabled() ? View.VISIBLE : View.GONE);
            options.add(changeTimeOption);
        }
        options.add(new DirectConnectionOption(this, (CheckBox) view.findViewById(R.id.check_direct_connection)));
        options.add(new CheapConnectionOption(this, (CheckBox) view.findViewById(R.id.check_cheap_connection)));
        options.add(new BikeCarriageOption(this, (CheckBox) view.findViewById(R.id.check_bike_carriage)));
        options.add(new LowFloorOption(this, (CheckBox) view.findViewById(R.id.check_low_floor)));

        productSelection = (ProductSelectionView) view.findViewById(R.id.view_product_selection);
        productSelection.setSelectionChangedListener(this);

        // one via row per via the request can hold, at most MAX_VIAS
        viaList = (ViaListView) view.findViewById(R.id.list_vias);
        vias = Math.min(AppSettings.getInstance().getMaxViaCount(), requestParams.getViaCount());
        viaList.setMaxVias(vias);
        for (int i = 0; i < vias; i++) {
            viaList.setViaClickListener(i, new ViaClickListener(this, i));
            viaList.setViaDeleteListener(i, new ViaDeleteClickListener(this, i));
        }
        refresh();
        return view;
    }

    /**
     * Shows the working copy in every control.
     */
    final void refresh() {
        for (OptionDescription option : options) {
            option.updateCheckBox();
        }
        if (productSelection != null) {
            productSelection.setSelectedProducts(StringUtil.toProductMask(requestParams.getProducts()));
        }
        for (int i = 0; i < vias; i++) {
            Location2 via = requestParams.getViaLocation(i);
            viaList.setViaInputText(i, via != null ? via.getName() : null);
            viaList.setViaDeleteVisibility(i, via != null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSelectionChanged(int products) {
        requestParams.setProducts(StringUtil.fromProductMask(products));
    }

    /**
     * A via picked in the location search; the search gives way to the options again.
     */
    @Override
    public void onLocationPicked(Location2 location, int requestCode) {
        if (location != null) {
            requestParams.setViaLocation(requestCode, location);
            refresh();
        }
        environment.getApp().showScreen(screen, null, 9);
    }

    /**
     * The controls show the working copy themselves; nothing is reloaded on resume, so edits made
     * before a sub screen was opened are kept.
     */
    @Override
    public void onScreenResumed() {
    }

    @Override
    public void reset() {
        requestParams = new ConnectionRequestParams(defaultParams);
        refresh();
    }

    @Override
    public ConnectionRequestParams getOptions() {
        return requestParams;
    }
}
