package de.talnolor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.maps.livemap2.LiveMapIcons;
import de.talnolor.maps.overlays.ZoomLevelProvider;
import de.talnolor.maps.pojo.LiveMapProduct;
import de.talnolor.ui.view.ProductCheckBox;
import de.talnolor.utils.ViewUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Filter adapter which shows the products that are not hidden in the filter in a checkbox list.
 */
public class ProductFilterAdapter extends CustomListAdapter {
    private Context context;
    private List<ProductCheckBox> checkBoxes = new LinkedList<>();
    private boolean allAtDefaultZoom;
    private LiveMapIcons liveMapIcons;
    private final ZoomLevelProvider zoomLevelProvider;

    /**
     * Creates a new ProductFilterAdapter for the filter interface.
     *
     * @param context    context to use
     * @param products   products to display
     */
    public ProductFilterAdapter(final Context context, final ZoomLevelProvider zoomLevelProvider, 
                				final List<LiveMapProduct> products) {
        this.context = context;
        this.zoomLevelProvider = zoomLevelProvider;

        buildCheckBoxes(products);
    }

    /**
     * One checkbox per product not hidden in the filter, in input order, so getView positions
     * follow this filtered order.
     */
    private void buildCheckBoxes(final List<LiveMapProduct> products) {
        liveMapIcons = new LiveMapIcons(context, products);
        final Resources r = context.getResources();
        // Starts true, so a null or empty product list reports all products at default zoom.
        this.allAtDefaultZoom = true;

        if (products != null) {
            for (LiveMapProduct product : products) {
                if (!product.isHiddenInFilter()) {
                    final ProductCheckBox checkBox = new ProductCheckBox(context);
                    // getIdentifier returns 0 when no string resource matches the name key; the
                    // raw key is shown then.
                    final int resId = r.getIdentifier(product.getNameKey(), "string",
                            context.getApplicationInfo().packageName);
                    
                    // A product needing more zoom than the current level gets " *" appended, e.g.
                    // minimum 12 at zoom 10. The zoom is read once here, so labels do not follow
                    // later zoom changes.
                    final boolean zoomedOut = product.getMinZoomlevel() > zoomLevelProvider.getZoomLevel();
                    if (resId != 0) {
                        checkBox.setText(r.getString(resId) + (zoomedOut ? " *" : ""));
                    }
                    else {
                        checkBox.setText(product.getNameKey() + (zoomedOut ? " *" : ""));
                    }
                    
                    // The tag links the checkbox back to its product for getProductForView.
                    checkBox.setTag(product);
                    // A single product with a minimum zoom above 0 makes this false for good.
                    allAtDefaultZoom = allAtDefaultZoom && product.getMinZoomlevel() <= 0;
                    ViewUtils.setSelectableBackground(checkBox);

                    Drawable d = liveMapIcons.getDrawable(product);
                    if (d != null) {
                        checkBox.setProductIcon(d);
                    }
                    checkBox.setChecked(product.getEnabled());
                    
                    checkBoxes.add(checkBox);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return checkBoxes.size();
    }

    @Override
    public View getHeaderView(ViewGroup parent) {
        return null;
    }

    @Override
    public View getView(final int position, final ViewGroup parent) {
        return checkBoxes.get(position);
    }

    /**
     * Gets the product that is linked to a view.
     *
     * @param v the view to check - clicking this view will get the corresponding product
     *
     * @param position the position of the product item in the list
     * @return the product for the given view - may be null if none exists
     */
    public LiveMapProduct getProductForView(final View v, int position) {
        // position is not used; only the view's tag counts, and null comes back when it is missing
        // or not a LiveMapProduct.
        return (v.getTag() != null && v.getTag() instanceof LiveMapProduct) ? (LiveMapProduct) v.getTag() : null;
    }

    /**
     * Returns true, if no shown product has a minimum zoom level above 0.
     *
     * @return true, if all shown products have a minimum zoom level of 0 or less
     */
    public boolean isAllAtDefaultZoom() {
        return allAtDefaultZoom;
    }
}
