package co.tallato.MVP.View.settings.payment_methods.rec_view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import co.tallato.R;

import java.util.Locale;

/**
 * Picks the picture of a card from its type name.
 */
public final class CreditCardFactory {

    private CreditCardFactory() {
    }

    /**
     * Visa, MasterCard, American Express and Discover have their own pictures; any other type, or
     * none, gets the plain card.
     */
    public static Drawable getCreditCardDrawable(Context context, String typeName) {
        String type = typeName == null ? "" : typeName.toLowerCase(Locale.US).replace(" ", "");
        int drawable;
        if (type.contains("visa")) {
            drawable = R.drawable.ic_card_visa;
        } else if (type.contains("master")) {
            drawable = R.drawable.ic_card_mastercard;
        } else if (type.contains("americanexpress") || type.contains("amex")) {
            drawable = R.drawable.ic_card_amex;
        } else if (type.contains("discover")) {
            drawable = R.drawable.ic_card_discover;
        } else {
            drawable = R.drawable.ic_card_generic;
        }
        return ContextCompat.getDrawable(context, drawable);
    }
}
