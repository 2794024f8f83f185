package co.tallato.upexpress.MVP.View.buy_tickets;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.sdk.Product;
import co.tallato.sdk.ProductEvent;
import co.tallato.upexpress.R;

import java.util.ArrayList;

/**
 * Each row is one group of identical products: the group's size is the quantity shown and
 * multiplies the unit price.
 */
public class BuyTicketsCartAdapter extends BaseAdapter {
    private static final String TAG = "BuyTicketsCartAdapter";

    private Context context;
    private ArrayList<ArrayList<Product>> products;
    private AdapterCallback callback;

    public BuyTicketsCartAdapter(Activity activity,
                                 ArrayList<ArrayList<Product>> products,
                                 AdapterCallback callback) {
        // The application context is kept so the adapter holds no reference to the activity; it is
        // used only to inflate rows.
        this.context = activity.getApplicationContext();
        this.products = products;
        this.callback = callback;
    }

    /*
     * Bind your Interface here to fire the callbacks
     * when an item is removed from inside the adapter.
     */
    public interface AdapterCallback {
        void itemRemoved(Product p);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The first product stands for the whole group, so every group must hold at least one
        // product, and its first product event must be a ProductEvent.
        final Product currentProduct = products.get(position).get(0);

        // This is the Product's Name or Event Name
        String routeInfo = currentProduct.getProductEvents().get(0).getEventName();

        ViewHolder vh;

        LayoutInflater inflater = LayoutInflater.from(context);

        if (convertView != null)
            vh = (ViewHolder) convertView.getTag();
        else {
            convertView = inflater.inflate(R.layout.row_cart_row, parent, false);
            vh = new ViewHolder(convertView);

            vh.type = (TextView) convertView.findViewById(R.id.tv_type);
            vh.quantity  = (TextView) convertView.findViewById(R.id.tv_quantity);
            vh.price = (TextView) convertView.findViewById(R.id.tv_price);
            vh.minus = (ImageView) convertView.findViewById(R.id.iv_minus);
            vh.routeInfo = (TextView) convertView.findViewById(R.id.tv_route_info);
            convertView.setTag(vh);
        }

        int productQuantity = products.get(position).size();
        vh.type.setText(currentProduct.getLabelName());
        vh.quantity.setText(products.get(position).size() + "");
        // The total is the unit sale price times the group size, e.g. 3 tickets at 1250 pennies
        // give 3750 before conversion to dollars.
        vh.price.setText(Utils.changePennyToDollar(currentProduct.getSalePrice() * productQuantity, AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));
        // This reads the formatted price text set just above, so it must come after that setText.
        vh.price.setContentDescription(Utils.getAccessibilityTextCAD(vh.price.getText().toString()));
        vh.routeInfo.setText(routeInfo);

        //Controlled Actions in the context of MVP
        if (callback != null) {
            // The listener is set on every bind, so a recycled row always acts on its current
            // product.
            vh.minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count in the shared alerts map is lowered only for a product that has
                    // an entry there, before the callback removes the item.
                    if (BuyTicketsProductAdapter.alerts != null && BuyTicketsProductAdapter.alerts.containsKey(currentProduct.getUuid())) {
                        // Didn't clear the alert, but decreased the value by 1.
                        int currentValue = BuyTicketsProductAdapter.alerts.get(currentProduct.getUuid());
                        BuyTicketsProductAdapter.alerts.put(currentProduct.getUuid(), currentValue - 1);
                    }

                    // Remove 1 item every time minus is tapped in the cart
                    callback.itemRemoved(currentProduct);
                }
            });
        }
        else {
            // Non-Controlled Actions
            vh.minus.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the row data
     * For performance reasons, we use a ViewHolder
     * instead of just inflating the view
     */
    static class ViewHolder {
        TextView type;
        TextView quantity;
        TextView price;
        TextView routeInfo;
        ImageView minus;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
