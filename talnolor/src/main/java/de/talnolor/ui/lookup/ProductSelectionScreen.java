package de.talnolor.ui.lookup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.data.request.stationboard.StationBoardRequestListener;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.StringUtil;

/**
 * Lets the user choose the product groups of a station table request, one check box per group.
 * Each change is written into the request and reported to the listener.
 */
public class ProductSelectionScreen<T extends StationBoardRequest> extends TalnolorFragment {

    final TalnolorFragment parent;
    final T request;
    final StationBoardRequestListener listener;
    int productMask;
    final String[] groupNames;
    final int[] groupMasks;

    public ProductSelectionScreen(AppEnvironment env, TalnolorFragment parent, int productMask, T request, StationBoardRequestListener listener) {
        super(env);
        this.parent = parent;
        this.productMask = productMask;
        this.request = request;
        this.listener = listener;
        String[] groups = env.getContext().getResources().getStringArray(R.array.haf_prodgroups_stationtable);
        groupNames = new String[groups.length];
        groupMasks = new int[groups.length];
        for (int i = 0; i < groups.length; i++) {
            // "<name>|<product bit mask>|<icon index>"
            String[] parts = groups[i].split("\\|");
            groupNames[i] = parts[0];
            groupMasks[i] = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
        }
        setTitle2(env.getContext().getString(R.string.haf_options_products));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < groupNames.length; i++) {
            CheckBox box = new CheckBox(getContext());
            box.setText(groupNames[i]);
            box.setChecked((productMask & groupMasks[i]) != 0);
            box.setOnCheckedChangeListener(new ProductCheckListener(this, groupMasks[i]));
            list.addView(box);
        }
        return list;
    }

    final void setProductChecked(int groupMask, boolean checked) {
        if (checked) {
            productMask |= groupMask;
        } else {
            productMask &= ~groupMask;
        }
        request.setProducts(StringUtil.fromProductMask(productMask));
        if (listener != null) {
            listener.onRequestChanged(request);
        }
    }
}
