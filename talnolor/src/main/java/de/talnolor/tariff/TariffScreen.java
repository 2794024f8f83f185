/*
 * Fragment showing the tariff options of one connection, with a connection header above a list of
 * tariff groups. The constructor sets the title and a menu listener that registers its own return
 * button. The view is built on first creation and reused afterwards.
 */
package de.talnolor.tariff;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Connection2;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.CustomListView;

/**
 * The screen which shows the tariff options regarding a connection.
 */
public class TariffScreen extends TalnolorFragment {

    private Connection2 connection;
    private ConnectionRequest connectionRequest;
    /**
     * The view is cached so the list and the header are built only once per fragment instance.
     */
    private ViewGroup rootView;

    public TariffScreen(AppEnvironment environment, TalnolorFragment earlierScreen,
                        Connection2 connectionItem, ConnectionRequest request) {
        super(environment);
        connection = connectionItem;
        connectionRequest = request;
        TariffScreenListener actionListener = new TariffScreenListener(this, earlierScreen);
        setMenuListener(actionListener);

        String tariffTitle = environment.getContext().getResources().getString(R.string.haf_nav_title_tariff);
        setTitle(tariffTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is only detached from its old parent, because Android
        // refuses to add a view that still has a parent.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_tariff_list, container, false);

            CustomListView detailPriceList = (CustomListView) rootView.findViewById(R.id.list_tariff_view);
            if (detailPriceList != null) {
                TariffListBuilder builder = new TariffListBuilder();
                // Building with detailed false keeps the entries hidden from the overview as well,
                // and null tariffs give an empty overview.
                TariffOverview tariffOverview = builder.buildOverview(talnolorContext, connection.getTariffs(), false);

                boolean showTariffDetails = AppConfig.getInstance().getBoolean("TARIFF_OVERVIEW_DETAILS", true);

                // Passing isHidden false always gives a grouped adapter, which is expandable when
                // the setting allows it.
                TariffBaseAdapter listAdapter = TariffAdapterFactory.createOverview(talnolorContext, tariffOverview.getTariffGroups(), showTariffDetails, false);

                detailPriceList.setItemClicksDisabled(true);
                detailPriceList.setAdapter(listAdapter);
            }

            ConnectionView connectionView = (ConnectionView) rootView.findViewById(R.id.connection_detail_head);
            if (connectionView != null) {
                connectionView.setConnection(connectionRequest, connection);
            }
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

}
