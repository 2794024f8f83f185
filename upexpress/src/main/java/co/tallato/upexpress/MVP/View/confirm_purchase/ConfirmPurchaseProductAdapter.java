/*
 * Shows one confirmation row per group of products, where each inner list is treated as a single
 * line item and its first product stands for the whole group. A row takes its label, route text
 * and unit price from that first product and its quantity from the group size. The total shown is
 * the unit price times that size. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package co.tallato.upexpress.MVP.View.confirm_purchase;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.sdk.Product;
import co.tallato.upexpress.R;

import java.util.ArrayList;

public class ConfirmPurchaseProductAdapter extends BaseAdapter {
    private static final String TAG = ConfirmPurchaseProductAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<ArrayList<Product>> products;

    public ConfirmPurchaseProductAdapter(Activity activity, ArrayList<ArrayList<Product>> products){
        // The application context is kept instead of the Activity, so the adapter holds no
        // reference to the Activity itself.
        this.context = activity.getApplicationContext();
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // Each group must be non-empty and its first product must have at least one event;
        // otherwise get(0) throws IndexOutOfBoundsException.
        final Product currentProduct = products.get(i).get(0);
        // Only the first product event of the product is displayed.
        final String routeInfo = currentProduct.getProductEvents().get(0).getEventName();

        LayoutInflater inflater = LayoutInflater.from(context);

        if(view != null) {
            holder = (ViewHolder)view.getTag();
        } else {
            view = inflater.inflate(R.layout.row_confirm_purchase,viewGroup,false);
            holder = new ViewHolder(view);
            holder.type = (TextView)view.findViewById(R.id.tv_type);
            holder.quantity = (TextView)view.findViewById(R.id.tv_quantity);
            holder.price = (TextView)view.findViewById(R.id.tv_price);
            holder.routeInfo = (TextView) view.findViewById(R.id.tv_route_info);
            view.setTag(holder);
        }

        final int productQuantity = products.get(i).size();

        String type = currentProduct.getLabelName();
        holder.type.setText(type);
        holder.quantity.setText(""+products.get(i).size());
        // Example: a group of 3 with sale price 250 passes 750 to changePennyToDollar, together
        // with the current currency symbol and code.
        holder.price.setText(Utils.changePennyToDollar(currentProduct.getSalePrice() * productQuantity, AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));
        // Reads back the text set just above, so it must come after that setText call.
        holder.price.setContentDescription(Utils.getAccessibilityTextCAD(holder.price.getText().toString()));
        holder.routeInfo.setText(routeInfo);

        return view;
    }

    static class ViewHolder {
        TextView type;
        TextView quantity;
        TextView price;
        TextView routeInfo;

        public ViewHolder(View v){
            ButterKnife.bind(this,v);
        }
    }
}
