/*
 * Shared base for tariff list adapters. It keeps the context, the detail mode, the click handler
 * and a divider flag read from resources, and it builds divider and entry views for subclasses.
 * Each entry view stores its tariff under tag_tariff_definition and shares the single click
 * handler with every other entry.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.ui.adapter.CustomListAdapter;

public abstract class TariffBaseAdapter extends CustomListAdapter {

    protected final Context context;
    protected final boolean dividersEnabled;
    protected final boolean detailed;
    protected final TariffClickHandler listener;

    TariffBaseAdapter(Context context, boolean detailed, TariffClickHandler clickListener) {
        this.context = context;
        // Read once from resources, so the flag stays fixed for the adapter's lifetime.
        this.dividersEnabled = context.getResources().getBoolean(R.bool.haf_dividers_enabled);
        this.detailed = detailed;
        this.listener = clickListener;
    }


    @Override
    public View getHeaderView(ViewGroup c) {
        // Tariff lists have no header row.
        return null;
    }

    @NonNull
    protected View createDivider(Context context) {
        // With a non-null root, inflate attaches the divider to that fresh LinearLayout and
        // returns the wrapper, not the divider view itself.
        return LayoutInflater.from(context).inflate(R.layout.haf_divider_tarifflist, new LinearLayout(context));
    }

    @NonNull
    protected TariffEntryView createEntryView(TariffItem tariff) {
        TariffEntryView entryView = new TariffEntryView(context);
        entryView.setTag(R.id.tag_tariff_definition, tariff);
        entryView.setOnClickListener(listener);
        // Detailed entries add the info text to the name, price and shop flag.
        if(detailed) {
            entryView.setDetailTariff(tariff.getName(), tariff.getInfo(), tariff.getPrice(), tariff.isTicketShop());
        }
        else {
            // Overview form passes the tariff name and price only.
            entryView.setOverviewTariff(tariff.getName(), tariff.getPrice(), tariff.isTicketShop());
        }
        return entryView;
    }

}
