/*
 * Flattens all tariff groups into one list of entries, keeping group order, and lays them out
 * after a single headline row, with an optional divider before each entry.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a list with the tariff details.
 * All tariff groups will be merged into one ListView.
 */
public class TariffListAdapter extends TariffBaseAdapter {


    private List<TariffItem> tariffItems = new ArrayList<>();

    public TariffListAdapter(Context context, List<TariffGroupItem> tariffs, boolean isDetailed,
                               TariffClickHandler adapterClick) {
        super(context, isDetailed, adapterClick);

        for (TariffGroupItem tariffGroup : tariffs) {
            tariffItems.addAll(tariffGroup.getTariffs());
        }

    }

    @Override
    public int getItemCount() {
        if (dividersEnabled) {
            // With dividers, three entries give 7 rows: the headline at 0, dividers at 1, 3 and 5,
            // and entries at 2, 4 and 6.
            return (tariffItems.size() * 2) + 1;
        } else {
            return tariffItems.size() + 1;
        }
    }

    @Override
    public View getItemView(int position, ViewGroup parent) {

        if (position == 0) {
            return new TariffHeadlineView(context);
        }
        else if (dividersEnabled && position % 2 == 1) {
            return createDivider(context);
        }
        else {
            // With dividers, row 4 maps to (4 - 1) / 2 = 1; without dividers, row 2 maps to 2 - 1
            // = 1.
            int tariffIndex = dividersEnabled ? (position - 1) / 2 : position - 1;
            return createEntryView(tariffItems.get(tariffIndex));
        }
    }
}
