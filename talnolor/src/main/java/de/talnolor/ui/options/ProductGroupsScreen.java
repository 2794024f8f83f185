/*
 * Keeps the chosen products as an int bit mask. The constructor reads group names and masks from
 * an array resource, and the view builds one box per group. Each box's listener sets or clears its
 * group's bits and passes the new mask, turned into a string, to the subclass.
 */
package de.talnolor.ui.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.ProductGroupList;
import de.talnolor.utils.StringUtil;

/**
 * A choice of product groups, one check box per group of a product-group array. Each change is
 * handed to {@link #onProductsChanged(String)} as the products string of the new mask.
 */
public abstract class ProductGroupsScreen extends TalnolorFragment {

    /**
     * The current selection: the constructor sets it, onCreateView reads it to check the boxes,
     * and setProductChecked changes it.
     */
    int productMask;
    final String[] groupNames;
    final int[] groupMasks;

    protected ProductGroupsScreen(AppEnvironment env, int productMask, int groupsArray) {
        super(env);
        this.productMask = productMask;
        ProductGroupList groups = new ProductGroupList(env.getContext(), groupsArray);
        // groupNames and groupMasks are used as parallel arrays, so index i of each describes the
        // same box.
        groupNames = groups.getGroupNames();
        groupMasks = groups.getMasks();
        setTitle(env.getContext().getString(R.string.haf_options_products));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < groupNames.length; i++) {
            CheckBox box = new CheckBox(getContext());
            box.setText(groupNames[i]);
            // A box is checked when any bit of its group mask is set, not only when all of them
            // are.
            box.setChecked((productMask & groupMasks[i]) != 0);
            // The listener is attached after setChecked, so the initial check does not call
            // onProductsChanged.
            box.setOnCheckedChangeListener(new ProductGroupCheckListener(this, groupMasks[i]));
            list.addView(box);
        }
        return list;
    }

    final void setProductChecked(int groupMask, boolean checked) {
        // Setting ORs the group's bits in, and clearing ANDs with their complement. For example,
        // mask 0b0110 with group 0b0100 cleared gives 0b0010, and that group set again gives
        // 0b0110.
        if (checked) {
            productMask |= groupMask;
        } else {
            productMask &= ~groupMask;
        }
        // productMask is already updated when the subclass receives the string.
        onProductsChanged(StringUtil.fromProductMask(productMask));
    }

    protected abstract void onProductsChanged(String products);
}
