/*
 * List adapter for the cart. The products list holds one inner list per row, and each row takes
 * its label, price and route from the first product of its inner list. Rows are recycled through a
 * ViewHolder stored as the row view's tag. The outer list is kept by reference, not copied, so
 * changes the owner makes to it appear after notifyDataSetChanged.
 */
package co.tallato.MVP.View.buy_tickets;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.R;
import co.tallato.sdk.Product;

import java.util.ArrayList;

/**
 * The shopping cart. Each row is one group of equal products: the group's size is the quantity
 * shown and multiplies the unit price. Without a callback the cart is read-only and the minus
 * button is hidden.
 */
public class BuyTicketsCartAdapter extends BaseAdapter {

    private Context context;
    /**
     * Every inner list must hold at least one product, because getView reads its first element.
     */
    private ArrayList<ArrayList<Product>> products;
    private AdapterCallback callback;

    public BuyTicketsCartAdapter(Activity activity, ArrayList<ArrayList<Product>> products, AdapterCallback callback) {
        this.context = activity;
        this.products = products;
        this.callback = callback;
    }

    /**
     * Told when the minus of a row is tapped.
     */
    public interface AdapterCallback {
        void itemRemoved(Product itemClicked);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The products in a group are treated as equal; only the first one is read.
        final Product currentProduct = products.get(position).get(0);
        int productQuantity = products.get(position).size();
        ViewHolder vh;

        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_cart_row, parent, false);
            vh = new ViewHolder();
            vh.type = (TextView) convertView.findViewById(R.id.tv_type);
            vh.quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
            vh.price = (TextView) convertView.findViewById(R.id.tv_price);
            vh.minus = (ImageView) convertView.findViewById(R.id.iv_minus);
            vh.routeInfo = (TextView) convertView.findViewById(R.id.tv_route_info);
            convertView.setTag(vh);
        }

        vh.type.setText(currentProduct.getLabelName());
        vh.quantity.setText(String.valueOf(productQuantity));
        // The unit price in cents is multiplied by the quantity. For example, 1250 cents with a
        // quantity of 3 gives 3750, which changePennyToDollar formats in the app's currency.
        vh.price.setText(Utils.changePennyToDollar(currentProduct.getSalePrice() * productQuantity, AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));
        // The spoken description is built from the text just formatted, so it always matches the
        // price on screen.
        vh.price.setContentDescription(Utils.getAccessibilityTextCAD(vh.price.getText().toString()));
        // The route is the event name of the product's first event, when it has one.
        if (currentProduct.getProductEvents() != null && !currentProduct.getProductEvents().isEmpty()) {
            vh.routeInfo.setText(currentProduct.getProductEvents().get(0).getEventName());
            vh.routeInfo.setVisibility(View.VISIBLE);
        } else {
            vh.routeInfo.setVisibility(View.GONE);
        }

        // The listener is set on every bind, because a recycled row still holds the listener for
        // the product it showed before.
        if (callback != null) {
            vh.minus.setVisibility(View.VISIBLE);
            vh.minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the group's first product; the callback decides what removing it
                    // means for the group.
                    callback.itemRemoved(currentProduct);
                }
            });
        } else {
            vh.minus.setVisibility(View.GONE);
            // The listener is cleared so that a recycled read-only row cannot report a removal.
            vh.minus.setOnClickListener(null);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView type;
        TextView quantity;
        TextView price;
        TextView routeInfo;
        ImageView minus;
    }
}
