/*
 * Adapter for the list of products on sale. Each row shows a label and the unit price, and its
 * plus button decides at tap time whether to ask about an alert or to add the product straight
 * away. Accepted alerts are remembered by product UUID inside this adapter only:
 * setProductArrayList keeps them, but a new adapter asks again. The plus handler and the dialog
 * call the callback directly, so a callback must be given.
 */
package co.tallato.MVP.View.buy_tickets;

import android.app.Activity;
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

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The products on sale between the chosen venues. Plus adds one to the cart; a product that
 * carries an alert message asks for confirmation the first time it is added.
 */
public class BuyTicketsProductAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Product> productArrayList;
    private AdapterCallback callback;
    /**
     * UUIDs of the products whose alert the user has accepted.
     */
    private HashSet<String> acceptedAlerts = new HashSet<>();

    public BuyTicketsProductAdapter(Activity activity, ArrayList<Product> productArrayList, AdapterCallback callback) {
        this.activity = activity;
        this.productArrayList = productArrayList;
        this.callback = callback;
    }

    /**
     * Told when a product is added from inside the adapter.
     */
    public interface AdapterCallback {
        void itemAdded(Product itemClicked);
    }

    /**
     * Swaps the list without notifying anyone; the caller must call notifyDataSetChanged for the
     * rows to update.
     */
    public void setProductArrayList(ArrayList<Product> productArrayList) {
        this.productArrayList = productArrayList;
    }

    @Override
    public int getCount() {
        return productArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return productArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Product currentProduct = productArrayList.get(position);
        ViewHolder vh;

        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.row_buy_tickets, parent, false);
            vh = new ViewHolder();
            vh.type = (TextView) convertView.findViewById(R.id.tv_type);
            vh.price = (TextView) convertView.findViewById(R.id.tv_price);
            vh.plus = (ImageView) convertView.findViewById(R.id.iv_plus);
            convertView.setTag(vh);
        }

        vh.type.setText(currentProduct.getLabelName());
        vh.price.setText(Utils.changePennyToDollar(currentProduct.getSalePrice(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));
        // The button's description joins the label and the spoken price, so a screen reader names
        // what a tap adds.
        vh.plus.setContentDescription(currentProduct.getLabelName() + " " + Utils.getAccessibilityTextCAD(vh.price.getText().toString()));
        // The listener is bound again on every bind, capturing this row's product, because row
        // views are recycled.
        vh.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String alert = currentProduct.getAlertMessage();
                // A blank or whitespace-only alert counts as no alert. For example, "  " adds at
                // once. Once a UUID has been accepted, later taps on products with that UUID skip
                // the dialog.
                if (alert != null && !alert.trim().isEmpty() && !acceptedAlerts.contains(currentProduct.getUuid())) {
                    showAlert(currentProduct);
                } else {
                    callback.itemAdded(currentProduct);
                }
            }
        });

        return convertView;
    }

    private void showAlert(final Product product) {
        new MaterialDialog.Builder(activity)
                .title(R.string.product_alert_title)
                .content(product.getAlertMessage())
                .positiveText(R.string.continue_key)
                .negativeText(R.string.dialog_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The acceptance is stored and then the product is added in the same tap,
                        // so the confirmed tap is not lost.
                        acceptedAlerts.add(product.getUuid());
                        callback.itemAdded(product);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        // Cancel only closes the dialog. Nothing is added, and the alert shows
                        // again on the next tap.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    static class ViewHolder {
        TextView type;
        TextView price;
        ImageView plus;
    }
}
