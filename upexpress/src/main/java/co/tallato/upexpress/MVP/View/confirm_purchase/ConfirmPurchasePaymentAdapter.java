/*
 * Binds a list of saved payment cards to rows of row_payment_method, one row per card. getView
 * inflates a row only when no recycled view is passed in, keeps the row's three child views in a
 * ViewHolder stored as the view's tag, and then fills the nickname, masked number, spoken
 * description and card icon from the card at that position.
 */
package co.tallato.upexpress.MVP.View.confirm_purchase;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.tallato.App;
import co.tallato.MVP.View.settings.payment_methods.rec_view.CreditCardFactory;
import co.tallato.sdk.Card;
import co.tallato.upexpress.R;

import java.util.ArrayList;

public class ConfirmPurchasePaymentAdapter extends BaseAdapter {
    private ArrayList<Card> cards;
    /**
     * Must be an Activity, since getView casts it to get a layout inflater; any other Context
     * throws ClassCastException.
     */
    private Context mContext;

    public ConfirmPurchasePaymentAdapter(Context mContext, ArrayList<Card> cards){
        this.mContext = mContext;
        this.cards = cards;
    }
    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int i) {
        return cards.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids do not stay attached to a card when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view =((Activity)mContext).getLayoutInflater().inflate(R.layout.row_payment_method, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_card_nickname = (TextView) view.findViewById(R.id.tv_card_nickname);
            holder.mCardNumber = (TextView) view.findViewById(R.id.tv_card_info);
            holder.mImageView = (ImageView) view.findViewById(R.id.iv_card_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_card_nickname.setText(cards.get(i).getNickname());
        // Screen readers hear the pay-with string, the card type name, the ending-with string and
        // the last four digits, joined with no separators added here.
        holder.mCardNumber.setContentDescription(App.getContext().getResources().getString(R.string.accessibility_pay_with_card)+
        cards.get(i).getTypeName()+App.getContext().getResources().getString(R.string.accessibility_card_ending_with)+cards.get(i).getLastFour());
        holder.mCardNumber.setText(mContext.getResources().getString(R.string.view_payment_dummy_info)+ cards.get(i).getLastFour());
        holder.mImageView.setImageDrawable(CreditCardFactory.getCreditCardDrawable(mContext,cards.get(i).getTypeName()));
        return view;
    }

    public static class ViewHolder {
        TextView tv_card_nickname, mCardNumber;
        ImageView mImageView;
    }
}
