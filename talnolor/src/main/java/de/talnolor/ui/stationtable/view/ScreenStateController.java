package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.ui.view.ProductFilterBar;

/**
 * Screen state of a result page: the product filter group used before the page has a view, and
 * whether the filter and the options are shown, given the result filter setting and the live map.
 */
public class ScreenStateController {
    final StationTableResultFragment owner;
    private final boolean showResultFilter;
    private boolean optionsVisible;

    /**
     * Holds a product filter bar for a page that is prepared without a view.
     */
    LinearLayout filterGroup;

    ScreenStateController(StationTableResultFragment owner, boolean showResultFilter) {
        this.owner = owner;
        this.showResultFilter = showResultFilter;

        Context context = owner.talnolorContext.getContext();
        filterGroup = new LinearLayout(context);
        filterGroup.setOrientation(LinearLayout.VERTICAL);
        ProductFilterBar bar = new ProductFilterBar(context);
        bar.setId(R.id.check_products_filter);
        filterGroup.addView(bar);
        View divider = new View(context);
        divider.setId(R.id.divider_top_of_product_subitems);
        filterGroup.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    public boolean isOptionsVisible() {
        return optionsVisible;
    }

    public void setOptionsVisible(boolean optionsVisible) {
        this.optionsVisible = optionsVisible;
    }

    /**
     * The filter is shown only with the result filter on, while no live map covers the list and
     * the page shows results.
     */
    public void refresh() {
        boolean filterVisible = showResultFilter && !owner.mapShown
                && (owner.fullScreen || owner.filterEnabled)
                && owner.tableData != null && owner.tableData.getEntryCount() > 0;
        if (owner.productFilter != null) {
            owner.productFilter.setFilterVisibility(filterVisible ? View.VISIBLE : View.GONE);
        }
        if (owner.overviewOptions != null) {
            owner.overviewOptions.setVisibility(owner.mapShown ? View.GONE : View.VISIBLE);
        }
        if (owner.talnolorContext.getApp() != null) {
            owner.talnolorContext.getApp().supportInvalidateOptionsMenu();
        }
    }
}
