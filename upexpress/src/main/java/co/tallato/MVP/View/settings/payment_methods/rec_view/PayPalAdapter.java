/*
 * Shows PayPal accounts in the card row layout, each with the PayPal picture, the PayPal label and
 * the account's email. The adapter owns its list: setPayPalAccounts copies the given accounts and
 * clears the selection, and remove keeps the selection on the same account. When selectable is
 * true, a tap moves the single selection to that row, and only the old and new rows are rebound.
 */
package co.tallato.MVP.View.settings.payment_methods.rec_view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.R;
import co.tallato.sdk.Pojo.PayPalAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * The linked PayPal accounts, shown by email. A selectable list marks the tapped account.
 */
public class PayPalAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    private final boolean selectable;
    private final List<PayPalAccount> payPalAccounts = new ArrayList<>();
    /**
     * Index of the marked row, or NO_POSITION when none is marked; at most one row is marked.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public PayPalAdapter(Context context, boolean selectable) {
        this.context = context;
        this.selectable = selectable;
    }

    public void setPayPalAccounts(List<PayPalAccount> accounts) {
        payPalAccounts.clear();
        if (accounts != null) {
            payPalAccounts.addAll(accounts);
        }
        // An old index may point at a different account in the new list, so the selection is
        // cleared.
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        if (position >= 0 && position < payPalAccounts.size()) {
            payPalAccounts.remove(position);
            // Keeps the selection on the same account. Removing the selected row clears it, and
            // removing a row above it shifts it down: with selection 3, removing row 1 makes it 2.
            if (selectedPosition == position) {
                selectedPosition = RecyclerView.NO_POSITION;
            } else if (selectedPosition > position) {
                selectedPosition--;
            }
            notifyItemRemoved(position);
        }
    }

    public boolean isEmpty() {
        return payPalAccounts.isEmpty();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_credit_card, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PayPalAccount account = payPalAccounts.get(position);
        holder.cardImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_card_paypal));
        holder.cardTitle.setText(R.string.paypal);
        holder.cardBody.setText(account.getEmail());
        holder.linearLayoutSwipeDel.setVisibility(View.GONE);
        // Set on every bind because recycled views keep their activated state.
        holder.itemView.setActivated(selectable && position == selectedPosition);
        if (selectable) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int previous = selectedPosition;
                    // getAdapterPosition gives the row's current index, which can differ from the
                    // position this holder was bound at after removals.
                    selectedPosition = holder.getAdapterPosition();
                    if (previous != RecyclerView.NO_POSITION) {
                        notifyItemChanged(previous);
                    }
                    notifyItemChanged(selectedPosition);
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return payPalAccounts.size();
    }
}
