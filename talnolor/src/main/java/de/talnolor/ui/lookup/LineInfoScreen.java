/*
 * Shows the product's line header and a list of its status messages. The list starts with an
 * adapter over no data; each view creation starts a LineInfoLoader thread, which calls setLoading
 * around its request and replaces the adapter once messages arrive. LineInfoVisibilityUpdater does
 * the actual view switching.
 */
package de.talnolor.ui.lookup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.config.messages.MessageMapping;
import de.talnolor.data.Message3;
import de.talnolor.data.product.Product;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.adapter.ItemListAdapter;
import de.talnolor.ui.location.view.LineStatusLineView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.EmptyAdapterView;

public class LineInfoScreen extends TalnolorFragment {
    private ItemListAdapter<Message3> adapter;
    Product product;

    CustomListView lineStatusList;
    EmptyAdapterView emptyView;

    public LineInfoScreen(AppEnvironment app, TalnolorFragment parent, Product product) {
        super(app);

        setMenuListener(new LineInfoCommands(this, app, this, parent));

        setTitle(this.getContext().getString(R.string.haf_lineinfo_title_prefix));
        this.product = product;
        // A null data list keeps the list empty until the loader sets its own adapter.
        this.adapter = new ItemListAdapter<Message3>(this.getContext(), MessageMapping
                .getInstance(getContext()).getContainer("LineInfo"), null);

    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup group, Bundle bundle) {
        ViewGroup view = (ViewGroup) li.inflate(R.layout.haf_screen_line_info, group, false);

        LineStatusLineView titleBar = (LineStatusLineView) view
                .findViewById(R.id.line_status_head);
        // The header view is optional in the layout; when present it shows the product without the
        // next icon.
        if (titleBar != null) {
            titleBar.setProduct(product);
            titleBar.setNextIconVisibility(View.GONE);
        }

        lineStatusList = (CustomListView) view
                .findViewById(R.id.line_status_message_list);
        lineStatusList.setAdapter(this.adapter);

        emptyView = (EmptyAdapterView) view
                .findViewById(R.id.line_status_loading_view);

        // Started only after the list and empty view are found, since the loader and the
        // visibility updater use both; a new thread starts on every view creation.
        new Thread(new LineInfoLoader(this)).start();
        return view;
    }

    /**
     * The loader calls this from its background thread, so the change is passed to the UI thread.
     */
    void setLoading(boolean loading) {
        this.runOnUiThread(new LineInfoVisibilityUpdater(this, loading));
    }
}
