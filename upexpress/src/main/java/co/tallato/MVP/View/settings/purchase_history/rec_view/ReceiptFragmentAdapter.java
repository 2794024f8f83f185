/*
 * Shows the tickets on one receipt, pairing the Product and the OrderItem at the same position
 * into one row. Products come through the constructor and fix the row count. Order items must be
 * set through setOrderItems before the first bind, and that list needs at least as many entries as
 * products, since onBindViewHolder reads both by position. Each bind fills in the title, subtype,
 * price, direction and any discount, adds spoken descriptions for the amounts, and hides the date
 * row and the more-options image.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.R;
import co.tallato.sdk.OrderItem;
import co.tallato.sdk.Product;
import co.tallato.sdk.ProductEvent;

import com.cocosw.bottomsheet.BottomSheet;

import java.util.ArrayList;

public class ReceiptFragmentAdapter extends RecyclerView.Adapter<ReceiptFragViewHolder> {

    private final String TAG = getClass().getSimpleName();
    private ArrayList<Product> products;
    /**
     * Null until setOrderItems runs; read only in onBindViewHolder.
     */
    private ArrayList<OrderItem> orderItems;

    public ReceiptFragmentAdapter(ArrayList<Product> products) {
        this.products = products;
    }

    public void setOrderItems(ArrayList<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    @Override
    public ReceiptFragViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(App.getActivity())
                .inflate(R.layout.receipt_ticket_item, parent, false);

        return new ReceiptFragViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReceiptFragViewHolder holder, int position) {

        Product product = products.get(position);
        OrderItem orderItem = orderItems.get(position);

        // The French title is used only when the device language is "fr" and the product has one,
        // and its content description is cleared. The default title gets a description in which
        // "oneRide" reads as "one ride" and hyphens are removed.
        if(Utils.getCurrentDeviceLanguage().equals("fr") && product.getFrenchParentLabelName() != null){
            holder.ticketTitle.setText(product.getFrenchParentLabelName());
            holder.ticketTitle.setContentDescription(null);
        } else {
            holder.ticketTitle.setText(product.getLabelName());
            holder.ticketTitle.setContentDescription(product.getLabelName().replace("oneRide", "one ride").replace("-", ""));
        }
        // A subtype X shows as " (X)", with the leading space separating it from the title.
        holder.ticketSubType.setText(" " + "(" + product.getSubTypeName() + ")");
        // The price row uses getOriginalPrice; the discount is shown separately below rather than
        // subtracted here.
        holder.ticketPrice.setText(Utils.changePennyToDollar(orderItem.getOriginalPrice(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));
        if("Union Pearson Express".equals("York")) {
            holder.ticketPrice.setContentDescription(holder.ticketPrice.getText().toString().replace("$", "").replace("CAD", "Canadian Dollars"));
        } else if("Union Pearson Express".equals("Union Pearson Express")){
            holder.ticketPrice.setContentDescription(Utils.getAccessibilityTextCAD(holder.ticketPrice.getText().toString()));
        } else {
            holder.ticketPrice.setContentDescription(holder.ticketPrice.getText().toString());
        }

       // The direction appears only when the app uses origin and destination. It comes from the
       // first product event's name with each "?" turned into " - ", so "A?B" shows as "A - B",
       // and the product needs at least one event.
       if (App.isUsesOriginAndDestination()) {
           if("Union Pearson Express".equals("York")) {
               holder.ticketDirection.setVisibility(View.GONE);
           } else {
               String eventName = product.getProductEvents().get(0).getEventName();
               holder.ticketDirection.setText(eventName.replace("?", " - "));
           }
        } else {
            holder.ticketDirection.setVisibility(View.GONE);
        }

        // A discount of zero hides both the amount and its label; any other value shows them, with
        // a minus sign before the formatted amount.
        if (String.valueOf(orderItem.getDiscount()) != null && orderItem.getDiscount() != 0) {
            holder.discount.setVisibility(View.VISIBLE);
            holder.discountlabel.setVisibility(View.VISIBLE);
            holder.discount.setText("-" + Utils.changePennyToDollar(orderItem.getDiscount(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));
            if("Union Pearson Express".equals("York")) {
                holder.discount.setContentDescription(holder.discount.getText().toString().replace("$", "").replace("CAD", "Canadian Dollars"));
            } else if("Union Pearson Express".equals("Union Pearson Express")) {
                holder.discount.setContentDescription(Utils.getAccessibilityTextCAD(holder.discount.getText().toString()));
            }
            holder.discountlabel.setText(R.string.discount);
        } else {
            holder.discount.setVisibility(View.GONE);
            holder.discountlabel.setVisibility(View.GONE);
        }

        // The date row and the more-options image are hidden for every ticket row.
        holder.date_ll.setVisibility(View.GONE);
        holder.ticketMoreImg.setVisibility(View.GONE);

        holder.ticketMoreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomSheet.Builder(App.getActivity())
                        .sheet(R.menu.phistory_bottom_sheet_list)
                        .listener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case R.id.email:
                                        Log.d(TAG, "onClick email clicked");
                                        break;
                                }
                            }
                        }).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }
}
