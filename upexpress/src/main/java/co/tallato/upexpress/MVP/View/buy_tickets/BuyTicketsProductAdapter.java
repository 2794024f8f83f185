/*
 * Lists purchasable products, each with a plus button, and adds a product to the cart through the
 * callback when that button is tapped. Products that carry an alert message go through a
 * confirmation dialog first. The static alerts map, shared with BuyTicketsCartAdapter, counts how
 * many alerted copies of each product (keyed by UUID) are in the cart. A positive count skips the
 * dialog; a missing or zero count shows it again. setProductArrayList must supply origin and
 * destination before any plus tap, because every tap stamps them onto the product.
 */
package co.tallato.upexpress.MVP.View.buy_tickets;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.Product;
import co.tallato.upexpress.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class BuyTicketsProductAdapter extends BaseAdapter {
    private static final String TAG = "BuyProductAdapter";

    private Context context;
    private Venue origin;
    private Venue destination;
    private ArrayList<Product> productArrayList;
    private AdapterCallback callback;
    /**
     * Product UUID to the number of alerted copies added. It is static, so it outlives individual
     * adapters, and BuyTicketsCartAdapter lowers the count when a copy is removed.
     */
    public static HashMap<String, Integer> alerts;

    /**
     * Only swaps the references and does not call notifyDataSetChanged, so the caller must refresh
     * the list itself.
     */
    public void setProductArrayList(ArrayList<Product> productArrayList, Venue origin, Venue destination) {
        this.productArrayList = productArrayList;
        this.origin = origin;
        this.destination = destination;
    }

    public BuyTicketsProductAdapter(Activity activity,
                                    ArrayList<Product> productArrayList,
                                    AdapterCallback callback) {
        this.context = activity.getApplicationContext();
        this.productArrayList = productArrayList;
        this.callback = callback;

        // The map is created only when absent, so a new adapter keeps the counts of earlier ones;
        // createNewAlerts is the way to reset them.
        if (alerts == null) {
            alerts = new HashMap<>();
        }
    }

    /**
     * Bind your Interface here to fire the callbacks
     * when an item is added from inside the adapter.
     */
    public interface AdapterCallback {
        void itemAdded(Product product);
        /**
         * Read by updateAlerts to stop counting once the cart would pass 20 items.
         */
        int getCartCount();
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

        Product currentProduct = productArrayList.get(position);
        ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(context);

        if (convertView != null)
            vh = (ViewHolder) convertView.getTag();
        else {
            convertView = inflater.inflate(R.layout.row_buy_tickets, parent, false);
            vh = new ViewHolder(convertView);

            vh.type = (TextView) convertView.findViewById(R.id.tv_type);
            vh.price = (TextView) convertView.findViewById(R.id.tv_price);
            vh.plus = (ImageView) convertView.findViewById(R.id.iv_plus);
            vh.root = (RelativeLayout) convertView.findViewById(R.id.row_buy_tickets);

            convertView.setTag(vh);
        }

        vh.type.setText(currentProduct.getLabelName());
        vh.price.setText(Utils.changePennyToDollar(currentProduct.getSalePrice(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));
        vh.plus.setContentDescription(currentProduct.getLabelName() + " " + Utils.getAccessibilityTextCAD(vh.price.getText().toString()));

        View finalConvertView = convertView;
        // The listener captures this row's product, so a recycled row gets a fresh listener on
        // every bind.
        vh.plus.setOnClickListener(v -> {
            // Check if the product has a product alert
            if (currentProduct.getAlertMessage() != null && !currentProduct.getAlertMessage().trim().equals("")) {
                // Check if alert dialog was showed
                if (!alertAlreadyShowed(currentProduct)) {
                    // If not, let's show it
                    showAlerts(currentProduct, finalConvertView);
                } else {
                    // Here the alert was already confirmed, so the product is added directly and
                    // its count is raised, e.g. from 1 to 2.
                    callback.itemAdded(currentProduct);
                    updateAlerts(currentProduct);
                    finalConvertView.announceForAccessibility(currentProduct.getLabelName() + App.getContext().getResources().getString(R.string.accessibility_ticket_added_to_cart));
                }
            } else {
                // Products without an alert message are added without touching the alerts map.
                callback.itemAdded(currentProduct);
            }

            // This runs right after showAlerts returns, while the dialog is still open, so the
            // attributes are set whether or not the user later confirms.
            setAttributes(currentProduct);
        });

        return convertView;
    }

    /**
     * Both codes are the upper-cased venue names, not separate values.
     */
    private void setAttributes(Product product) {
        product.setAttribute("origin_name", this.origin.getName());
        product.setAttribute("origin_code", this.origin.getName().toUpperCase());
        product.setAttribute("origin_id", this.origin.getStopId());

        product.setAttribute("destination_name", this.destination.getName());
        product.setAttribute("destination_code", this.destination.getName().toUpperCase());
        product.setAttribute("destination_id", this.destination.getStopId());
    }

    private void showAlerts(Product currentProduct, View view) {
        // Lets the dismiss listener tell a confirmed close from a cancel, since dismissal follows
        // either button.
        AtomicBoolean positiveClicked = new AtomicBoolean(false);
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.product_alert_title)
                .content(currentProduct.getAlertMessage())
                .positiveText(R.string.continue_key)
                .negativeText(R.string.dialog_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        positiveClicked.set(true);
                        // The entry was normally created by the earlier alertAlreadyShowed call,
                        // so this returns true and changes nothing. If the cart was full, it tries
                        // updateAlerts again.
                        alertAlreadyShowed(currentProduct);
                        callback.itemAdded(currentProduct);
                        view.announceForAccessibility(currentProduct.getLabelName() + App.getContext().getResources().getString(R.string.accessibility_ticket_added_to_cart));
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        // Dropping the entry means the next tap shows the dialog again.
                        alerts.remove(currentProduct.getUuid());
                        dialog.dismiss();
                    }}).dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Covers both the cancel button and closing the dialog without a button:
                        // the cancel is logged and the entry is removed.
                        if (!positiveClicked.get()) {
                            itemBeingCancelledAfterViewingProductAlert(currentProduct);
                            alerts.remove(currentProduct.getUuid());
                        }
                    }
                })
                .show();
    }

    /**
     * Increments the product's count, or creates it at 1.
     */
    private void updateAlerts(Product productToAdd) {
        // Checks the callback's current cart count. At 20 items or more, the count is left as it
        // is.
        if (callback.getCartCount() + 1 > 20) {
            Log.d(TAG, "Adding to cart skipped");
            return;
        }

        // A count lowered to 0 by the cart is raised back to 1 here.
        if (alerts.get(productToAdd.getUuid()) != null) {
            alerts.put(productToAdd.getUuid(), alerts.get(productToAdd.getUuid()) + 1);
        } else {
            alerts.put(productToAdd.getUuid(), 1); // setting it as 1 in the case of never creating the hashmap key to productId
        }
    }

    /**
     * Records the cancellation as a custom analytics event with the product's UUID and label.
     */
    private void itemBeingCancelledAfterViewingProductAlert(Product currentProduct) {
        Answers.getInstance().logCustom(new CustomEvent("Cancelled Item After Viewing Product Alert")
                .putCustomAttribute("Item ID", currentProduct.getUuid())
                .putCustomAttribute("Item Name", currentProduct.getLabelName()));
    }

    /**
     * This check has a side effect. On a false result it has already recorded the product through
     * updateAlerts. Example: first tap, no entry, the count becomes 1 and the result is false, so
     * the dialog shows. Next tap, count 1, the result is true. After two cart removals the count
     * is 0, so the next tap sets it to 1 and returns false, and the dialog shows again.
     */
    private boolean alertAlreadyShowed(Product productToAdd) {
        // Check if the product already has an entry in the alerts HashMap
        if (alerts.containsKey(productToAdd.getUuid()) && alerts.get(productToAdd.getUuid()) != 0) {
            // If it already exists, we should check how many times the user added it to the cart
            // If the hashmap value is 0 at it means the alert hasn't been shown yet.
            return true;
        } else {
            // If the entry doesn't exist, we should add that key/value to it.
            updateAlerts(productToAdd);
            return false;
        }
    }

    /**
     * Clears the list that was handed in, so the caller's list is emptied as well.
     */
    public void clearAdapter() {
        productArrayList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the shared map, so every product's alert will show again.
     */
    public void createNewAlerts() {
        alerts = new HashMap<>();
    }

    /**
     * Holds the row data
     * For performance reasons, we use a ViewHolder
     * instead of just inflating the view
     */
    static class ViewHolder {
        TextView type;
        TextView price;
        ImageView plus;
        RelativeLayout root;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
