/*
 * Fills a container with one product signet per line of a station that matches a product mask. The
 * context is used only to obtain the inflater.
 */
package de.talnolor.ui.location.lines;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.data.Location2;
import de.talnolor.data.Product2;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.LocationUtil;

public class ProductLineFiller {

    private final Location2 stationLines;
    /**
     * A product mask that is passed unchanged to LocationUtil.getLines together with the flag
     * true.
     */
    private final int product;
    private LayoutInflater inflater;

    public ProductLineFiller(@NonNull Context context, @NonNull Location2 stationLines, int product) {
        super();
        this.stationLines = stationLines;
        this.product = product;
        this.inflater = LayoutInflater.from(context);
    }

    public void fillLines(@NonNull ViewGroup container) {
        // Clearing first means repeated calls replace the lines instead of appending duplicates.
        container.removeAllViews();
        for (Product2 line : LocationUtil.getLines(stationLines, product, true)) {
            container.addView(createLineItem(line, container));
        }
    }

    @NonNull
    private View createLineItem(@NonNull Product2 line, @NonNull ViewGroup parent) {
        // Inflated against the parent for layout parameters but not attached, because fillLines
        // adds the item itself.
        View item = inflater.inflate(R.layout.haf_view_location_line_item, parent, false);
        ProductSignetView signet = (ProductSignetView) item.findViewById(R.id.location_product_line_item_signet);
        signet.setProduct(line);
        return item;
    }
}
