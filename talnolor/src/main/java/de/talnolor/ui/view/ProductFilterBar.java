package de.talnolor.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.utils.ProductGroupList;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of product group toggles. Only the groups that share a product with the available products
 * are shown; the selection is the mask of all checked groups.
 */
public class ProductFilterBar extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private final List<ProductCheckBox> items = new ArrayList<>();
    private final List<Integer> itemMasks = new ArrayList<>();
    private ProductSelectionListener selectionListener;
    private boolean stretchItems = false;
    private int selectedProducts = Integer.MAX_VALUE;
    private boolean notifying = true;

    public ProductFilterBar(Context context) {
        super(context);
        init();
    }

    public ProductFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductFilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        setOrientation(HORIZONTAL);
    }

    public void setStretchItems(boolean stretchItems) {
        this.stretchItems = stretchItems;
        for (ProductCheckBox item : items) {
            item.setLayoutParams(createItemLayoutParams());
        }
    }

    public void setSelectionChangedListener(ProductSelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Shows a toggle for each group of the group array that shares a product with the mask.
     *
     * @param availableProducts mask of the products there are
     * @param productGroupsRes  string array of the product groups ("name|mask|icon")
     */
    public void setAvailableProducts(int availableProducts, int productGroupsRes) {
        removeAllViews();
        items.clear();
        itemMasks.clear();
        ProductGroupList groups = new ProductGroupList(getContext(), productGroupsRes);
        for (int i = 0; i < groups.getCount(); i++) {
            int mask = groups.getProductMask(i);
            if ((mask & availableProducts) == 0) {
                continue;
            }
            ProductCheckBox item = new ProductCheckBox(getContext());
            item.setText(groups.getName(i));
            int iconRes = groups.getIconKey(i) >= 0 ? groups.getIconResId(i) : 0;
            if (iconRes != 0) {
                item.setProductIcon(ContextCompat.getDrawable(getContext(), iconRes));
            }
            item.setChecked((selectedProducts & mask) != 0);
            item.setOnCheckedChangeListener(this);
            items.add(item);
            itemMasks.add(mask);
            addView(item, createItemLayoutParams());
        }
    }

    private LayoutParams createItemLayoutParams() {
        if (getOrientation() == HORIZONTAL && stretchItems) {
            return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        }
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Mask of the products of all checked groups; without shown groups the last set selection.
     */
    public int getSelectedProducts() {
        if (items.isEmpty()) {
            return selectedProducts;
        }
        int mask = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked()) {
                mask |= itemMasks.get(i);
            }
        }
        return mask;
    }

    /**
     * Checks the groups that share a product with the mask, without telling the listener.
     */
    public void setSelectedProducts(int products) {
        this.selectedProducts = products;
        notifying = false;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked((products & itemMasks.get(i)) != 0);
        }
        notifying = true;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (!notifying) {
            return;
        }
        selectedProducts = getSelectedProducts();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedProducts);
        }
    }
}
