package de.talnolor.ui.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.request.RequestListener;
import de.talnolor.data.request.RequestSource;
import de.talnolor.data.request.connection.ConnectionRequestParams;
import de.talnolor.data.request.connection.ConnectionRequestReceiver;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.StringUtil;

/**
 * Connection options reduced to the choice of product groups, one check box per group. Each
 * change is written into the request, handed to the receiver and searched again.
 */
public class ProductsOnlyOptionsScreen<T extends ConnectionRequestParams> extends TalnolorFragment {

    final TalnolorFragment returnScreen;
    final T params;
    final ConnectionRequestReceiver receiver;
    final RequestListener request;
    int productMask;
    final String[] groupNames;
    final int[] groupMasks;

    public ProductsOnlyOptionsScreen(AppEnvironment env, TalnolorFragment returnScreen, int productMask, T params,
                                     ConnectionRequestReceiver receiver, RequestListener request) {
        super(env);
        this.returnScreen = returnScreen;
        this.productMask = productMask;
        this.params = params;
        this.receiver = receiver;
        this.request = request;
        String[] groups = env.getContext().getResources().getStringArray(R.array.haf_prodgroups_default);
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
            box.setOnCheckedChangeListener(new ProductGroupCheckListener(this, groupMasks[i]));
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
        params.setProducts(StringUtil.fromProductMask(productMask));
        if (receiver != null) {
            receiver.setConnection(params);
        }
        if (request != null) {
            request.execute(RequestSource.ANY);
        }
    }
}
