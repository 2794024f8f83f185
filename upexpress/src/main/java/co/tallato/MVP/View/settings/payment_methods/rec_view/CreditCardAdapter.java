/*
 * Lists saved Cards, each with a picture from CreditCardFactory, the nickname or else the type
 * name, and the last four digits. remove sends a DELETE for one card to the API's /cards/<uuid>
 * URL, with the OAuth token as a query parameter. The list changes only in the response callback,
 * which finds the card again by indexOf rather than reusing the old position. When the list ends
 * up empty, AdapterCallback is told.
 */
package co.tallato.MVP.View.settings.payment_methods.rec_view;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.R;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;
import co.tallato.sdk.Card;
import co.tallato.sdk.TallatoSDK;

import java.util.ArrayList;

/**
 * The saved cards. Removing one deletes it on the server first; the row goes only once the server
 * agrees.
 */
public class CreditCardAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    private final AdapterCallback callback;
    private ArrayList<Card> cards = new ArrayList<>();

    public CreditCardAdapter(Context context, AdapterCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Told when the last card has been removed.
     */
    public interface AdapterCallback {
        void cardsListIsEmpty();
    }

    public void setCards(ArrayList<Card> cards) {
        // Null becomes an empty list. The given list is kept as it is, so getCardsFromAdapter
        // returns that same list; no notify call is made here.
        this.cards = cards != null ? cards : new ArrayList<Card>();
    }

    public ArrayList<Card> getCardsFromAdapter() {
        return cards;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_credit_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Card card = cards.get(position);
        holder.cardImage.setImageDrawable(CreditCardFactory.getCreditCardDrawable(context, card.getTypeName()));
        // A null or empty nickname falls back to the type name, so a card without a nickname is
        // titled by its type.
        holder.cardTitle.setText(card.getNickname() != null && !card.getNickname().isEmpty() ? card.getNickname() : card.getTypeName());
        holder.cardBody.setText(context.getString(R.string.card_ending_in, card.getTypeName(), card.getLastFour()));
        // Hidden on every bind, so recycled rows always start with the swipe-delete area hidden.
        holder.linearLayoutSwipeDel.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Deletes the card at position on the server. On success the row is removed; on failure the
     * row comes back and the error is shown on the given view.
     */
    public void remove(final View view, final int position) {
        // An out-of-range position sends no request.
        if (position < 0 || position >= cards.size()) {
            return;
        }
        // The card itself, not its position, is captured for the callbacks.
        final Card card = cards.get(position);
        String url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/cards/" + card.getUuid()
                + "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();
        new JsonRestRequest(context, new JsonRestRequestListener() {
            @Override
            public void onSuccessfulResponse(JsonResponse response) {
                // The index is looked up again because the list may have shifted while the request
                // ran. If the card is no longer in the list, only the empty check runs.
                int index = cards.indexOf(card);
                if (index >= 0) {
                    cards.remove(index);
                    notifyItemRemoved(index);
                }
                // The callback is optional; a null one is skipped.
                if (cards.isEmpty() && callback != null) {
                    callback.cardsListIsEmpty();
                }
            }

            @Override
            public void onErroneousResponse(JsonResponse response) {
                int index = cards.indexOf(card);
                if (index >= 0) {
                    // Rebinding the row redraws it in place, and onBindViewHolder hides its swipe
                    // area again.
                    notifyItemChanged(index);
                }
                if (view != null) {
                    Snackbar.make(view, R.string.card_delete_failed, Snackbar.LENGTH_LONG).show();
                }
            }
        }, false).delete(url);
    }
}
