/*
 * ProductGroupList decides the rows, and each row shows the group's icon, its name and the signets
 * of its lines. When line status for stops is enabled and a group has lines with status text, the
 * row is wrapped in an ExpandView whose provider lists those lines. The empty view shows progress
 * according to the loading flag, which ProductLinesRefreshTask applies on the main looper whenever
 * the empty view is requested or progress mode changes.
 */
package de.talnolor.ui.location.lines;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location2;
import de.talnolor.data.Product2;
import de.talnolor.description.JourneyDescriptions;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.utils.LocationUtil;
import de.talnolor.utils.ProductGroupList;
import de.talnolor.utils.ProductIcons;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the station's lines grouped by product group, one row per group. Rows whose lines carry
 * status text can expand to show line status.
 */
public class ProductLinesAdapter extends CustomListAdapter {

    /**
     * Package-visible so that ProductLinesRefreshTask can set its progress mode.
     */
    EmptyAdapterView emptyView;
    private AppEnvironment host;
    private ProductGroupList productGroups;
    private Location2 stationLines;
    /**
     * Read by the posted refresh task when it runs, not when it was posted.
     */
    boolean loading = false;
    private LineStatusClickCallback clickListener;

    public ProductLinesAdapter(AppEnvironment host, Location2 loc, LineStatusClickCallback clickListener) {
        this.host = host;
        // Needs host to be assigned already, because setStationLines builds the group list from
        // the host's context.
        setStationLines(loc);
        this.clickListener = clickListener;
        emptyView = new EmptyAdapterView(host.getContext());
        emptyView.setText(host.getContext().getResources().getString(R.string.haf_location_no_lines));
    }

    private Context getHostContext() {
        return host.getContext();
    }

    @Override
    public int getItemCount() {
        return productGroups.getCount();
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        // Every request for the empty view schedules a progress refresh, so the placeholder
        // reflects the current loading state.
        postProgressUpdate();
        return emptyView;
    }

    private void postProgressUpdate() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ProductLinesRefreshTask(this));
    }

    @Override
    public View getItemView(int position, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getHostContext());

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.haf_view_location_products_line, parent, false);
        ImageView productIcon = (ImageView) layout.findViewById(R.id.image_location_product);

        if (productIcon != null) {
            ProductIcons productIcons = new ProductIcons(getHostContext(), productGroups.getIconKey(position));
            // STA_INFO_SMALL_PROD_ICON picks the small icon variant. It is false by default.
            boolean smallIcon = AppConfig.getInstance().getBoolean("STA_INFO_SMALL_PROD_ICON", false);
            productIcon.setImageDrawable(smallIcon ? productIcons.getSmallIcon() : productIcons.getIcon());
        }

        TextView textView = (TextView) layout.findViewById(R.id.text_location_product);
        if (textView != null) {
            textView.setText(productGroups.getName(position));
        }

        ViewGroup container = (ViewGroup) layout.findViewById(R.id.container_location_lines);
        if (container != null) {
            // Each row builds its own filler from the group's product mask. The same mask is used
            // for the accessibility description below.
            ProductLineFiller lineFiller = new ProductLineFiller(getHostContext(), stationLines, productGroups.getProductMask(position));
            lineFiller.fillLines(container);
            container.setContentDescription(JourneyDescriptions.linesDescription(getHostContext(), stationLines, productGroups.getProductMask(position)));
        }
        return applyExpandSection(layout, productGroups.getProductMask(position));
    }

    private boolean hasNotesForProduct(int products) {
        boolean hasNotes = false;

        for (Product2 line : stationLines.getLineList()) {
            // A line matches when all of its product class bits lie inside the mask. With mask 6,
            // class 4 gives 4&6=4 and matches, while class 8 gives 0 and does not. A class of 0
            // always matches.
            if ((line.getProductClass() & products) == line.getProductClass()) {
                // Only a non-empty status text counts as a note.
                hasNotes |= (line.getStatusText() != null && line.getStatusText().length() > 0);
            }
        }
        return hasNotes;
    }

    private View applyExpandSection(ViewGroup layout, int products) {
        // When line status for stops is off, the plain row is returned and no row is expandable.
        if (AppConfig.getInstance().isLineStatusForStops()) {
            boolean hasNotes = hasNotesForProduct(products);

            View icon = layout.findViewById(R.id.image_location_expand_line);
            if (icon != null) {
                // INVISIBLE rather than GONE keeps the icon's space, so rows with and without
                // notes stay aligned.
                icon.setVisibility(hasNotes ? View.VISIBLE : View.INVISIBLE);
                if (hasNotes) {
                    layout.setClickable(true);
                    ViewUtils.setSelectableBackground(layout);
                }
            }

            if (hasNotes) {
                ExpandView expandView = new ExpandView(getHostContext());

                // The lines shown when expanded come from LocationUtil.filterProducts, not from
                // the bit test in hasNotesForProduct.
                List<Product2> lines = LocationUtil.filterProducts(stationLines, products);

                List<Product2> listWithText = new ArrayList<Product2>();
                for (Product2 line : lines) {
                    if (line.getStatusText() != null && line.getStatusText().length() > 0) {
                        listWithText.add(line);
                    }
                }

                LineStatusViewProvider provider = new LineStatusViewProvider(host, layout, listWithText);
                provider.setClickListener(clickListener);

                expandView.setProvider(provider);

                layout.setOnClickListener(new ExpandIconController(this, expandView));

                // The caller receives the ExpandView in place of the row, and the row becomes its
                // content container through the provider.
                layout = expandView;
            }
        }
        return layout;
    }

    /**
     * When called on the main thread, the posted task runs after loading has been assigned, so it
     * still shows the new value even though it is posted first.
     */
    public void setProgressMode(boolean enable) {
        postProgressUpdate();
        loading = enable;
    }

    /**
     * Replacing the location also rebuilds the group list. A caller still has to notify the list
     * for the rows to change.
     */
    public void setStationLines(Location2 loc) {
        stationLines = loc;
        productGroups = new ProductGroupList(getHostContext(), R.array.haf_prodgroups_line_list, stationLines);
    }
}
