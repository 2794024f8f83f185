package co.tallato.MVP.View.split_payment.rec_view;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SeekBar;

import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.settings.payment_methods.rec_view.CreditCardFactory;
import co.tallato.MVP.View.split_payment.OnSplitPaymentsAdapterListener;
import co.tallato.R;
import co.tallato.sdk.Card;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One row per card, each with a seek bar and an amount field for the card's share. Amounts are in
 * cents, and a row never takes more than what the other rows leave of the total.
 */
public class SplitPaymentAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final OnSplitPaymentsAdapterListener callback;
    private final ArrayList<SplitPaymentDataObject> rowDataObjects;
    private final int totalAmount;

    public SplitPaymentAdapter(OnSplitPaymentsAdapterListener callback, ArrayList<SplitPaymentDataObject> rowDataObjects, int totalAmount) {
        this.callback = callback;
        this.rowDataObjects = rowDataObjects;
        this.totalAmount = totalAmount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_split_payment, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Card card = rowDataObjects.get(position).getCard();
        holder.cardType.setText(card.getTypeName());
        holder.lastFourOfCard.setText(card.getLastFour());
        holder.cardIcon.setImageDrawable(CreditCardFactory.getCreditCardDrawable(holder.itemView.getContext(), card.getTypeName()));
        holder.tv_currency_symbol.setText(AppConstants.getCurrencySymbol());

        // Listeners of a recycled row are dropped before the row shows its new amount.
        holder.seekBar.setOnSeekBarChangeListener(null);
        if (holder.rowTotal.getTag() instanceof TextWatcher) {
            holder.rowTotal.removeTextChangedListener((TextWatcher) holder.rowTotal.getTag());
        }
        holder.seekBar.setMax(totalAmount);
        showAmount(holder, rowDataObjects.get(position).getAmount());

        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Snapped to steps of 5 cents.
                    int amount = setAmount(holder.getAdapterPosition(), progress / 5 * 5);
                    if (amount != progress) {
                        seekBar.setProgress(amount);
                    }
                    setAmountText(holder, amount);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                callback.onPaymentChanged(rowDataObjects);
            }
        });

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int typed = parseCents(s.toString());
                int amount = setAmount(holder.getAdapterPosition(), typed);
                holder.seekBar.setProgress(amount);
                if (amount != typed) {
                    // The typed amount was more than the rest of the total, so the capped amount is
                    // shown instead.
                    setAmountText(holder, amount);
                }
                callback.onPaymentChanged(rowDataObjects);
            }
        };
        holder.rowTotal.setTag(watcher);
        holder.rowTotal.addTextChangedListener(watcher);
    }

    @Override
    public int getItemCount() {
        return rowDataObjects != null ? rowDataObjects.size() : 0;
    }

    /**
     * Stores the amount on the row, capped at what the other rows leave of the total, and returns
     * the amount stored.
     */
    private int setAmount(int position, int amount) {
        if (position == RecyclerView.NO_POSITION) {
            return 0;
        }
        int others = 0;
        for (int i = 0; i < rowDataObjects.size(); i++) {
            if (i != position) {
                others += rowDataObjects.get(i).getAmount();
            }
        }
        int capped = Math.max(0, Math.min(amount, totalAmount - others));
        rowDataObjects.get(position).setAmount(capped);
        return capped;
    }

    private void showAmount(ViewHolder holder, int amount) {
        holder.seekBar.setProgress(amount);
        holder.rowTotal.setText(amount > 0 ? formatCents(amount) : "");
    }

    /**
     * Writes the amount into the row's field without running its watcher again.
     */
    private void setAmountText(ViewHolder holder, int amount) {
        TextWatcher watcher = (TextWatcher) holder.rowTotal.getTag();
        holder.rowTotal.removeTextChangedListener(watcher);
        String text = formatCents(amount);
        holder.rowTotal.setText(text);
        holder.rowTotal.setSelection(text.length());
        holder.rowTotal.addTextChangedListener(watcher);
    }

    private static String formatCents(int cents) {
        return String.format(Locale.US, "%d.%02d", cents / 100, cents % 100);
    }

    /**
     * Reads a typed amount such as "12.5" or "12,50" as cents; text that is not a number is 0.
     */
    private static int parseCents(String text) {
        String normalized = text.trim().replace(',', '.');
        if (TextUtils.isEmpty(normalized)) {
            return 0;
        }
        try {
            return new BigDecimal(normalized).movePointRight(2).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
