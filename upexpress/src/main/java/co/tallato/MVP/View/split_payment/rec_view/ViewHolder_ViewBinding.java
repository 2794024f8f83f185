/*
 * Binds and releases the six view fields of a split-payment row holder. The constructor looks up
 * each field by id in the row view and casts it to the declared type. unbind clears the same
 * fields and may only be called once.
 */
package co.tallato.MVP.View.split_payment.rec_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class ViewHolder_ViewBinding implements Unbinder {
    private ViewHolder target;

    @UiThread
    public ViewHolder_ViewBinding(ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view of another type, makes construction
        // throw, with the quoted field name in the message.
        target.cardIcon = Utils.findRequiredViewAsType(source, R.id.iv_split_payment_row_card, "field 'cardIcon'", ImageView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.sb_payment_on_card, "field 'seekBar'", SeekBar.class);
        target.cardType = Utils.findRequiredViewAsType(source, R.id.tv_split_payment_row_card_type, "field 'cardType'", TextView.class);
        target.rowTotal = Utils.findRequiredViewAsType(source, R.id.tv_split_payment_row_total, "field 'rowTotal'", EditText.class);
        target.lastFourOfCard = Utils.findRequiredViewAsType(source, R.id.tv_split_payment_row_card_last4, "field 'lastFourOfCard'", TextView.class);
        target.tv_currency_symbol = Utils.findRequiredViewAsType(source, R.id.tv_currency_symbol, "field 'tv_currency_symbol'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewHolder target = this.target;
        // Clearing target first makes any later unbind call fail here instead of touching the
        // holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardIcon = null;
        target.seekBar = null;
        target.cardType = null;
        target.rowTotal = null;
        target.lastFourOfCard = null;
        target.tv_currency_symbol = null;
    }
}
