/*
 * Builds the text for a saved connection request in a history list. It fills one string resource
 * with the start and target names, a details text from BaseTextBuilder, and a localized yes or no
 * for the favorite flag.
 */
package de.talnolor.description;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.data.favorite.FavoriteEntry;
import de.talnolor.data.favorite.ConnectionItem;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.utils.BaseTextBuilder;

public class ConnectionRequestText {

    public static String historyItemDescription(Context context,
                                                FavoriteEntry entry) {
        // The entry must be a ConnectionItem; any other FavoriteEntry makes this cast throw
        // ClassCastException.
        ConnectionRequest req = ((ConnectionItem) entry).getRequest();

        BaseTextBuilder textBuilder = new BaseTextBuilder(context, req);
        String details = textBuilder.getText();

        return context.getString(
                R.string.haf_descr_connectionrequest_history_item,
                req.getStart().getName(), req.getTarget().getName(), details,
                entry.isFavorite() ? context.getString(R.string.haf_yes) :
                        context.getString(R.string.haf_no));

    }

}
