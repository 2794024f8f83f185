package de.talnolor.utils;

import android.content.Context;

import de.talnolor.data.ConnectionTariffs;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Formats prices given in cents with their currency in the locale of the app.
 */
public class PriceFormatter {

    /**
     * Formats a price in cents. An unknown currency code is written after the amount as it is;
     * a negative price gives an empty string.
     */
    public static String format(Context context, int cents, String currency) {
        if (cents < 0) {
            return "";
        }
        Locale locale = getLocale(context);
        double amount = cents / 100.0;
        if (currency != null && currency.length() > 0) {
            try {
                NumberFormat format = NumberFormat.getCurrencyInstance(locale);
                format.setCurrency(Currency.getInstance(currency));
                return format.format(amount);
            } catch (IllegalArgumentException e) {
                return formatAmount(locale, amount) + " " + currency;
            }
        }
        return formatAmount(locale, amount);
    }

    /**
     * Formats a price in cents without currency; null gives an empty string.
     */
    public static String formatPrice(Context context, Integer cents) {
        if (cents == null) {
            return "";
        }
        return format(context, cents, null);
    }

    /**
     * The lowest price of all tariff entries with its currency; empty without a priced entry.
     */
    public static String formatPrice(Context context, ConnectionTariffs tariffs) {
        if (tariffs == null) {
            return "";
        }
        int lowest = -1;
        String currency = null;
        for (int s = 0; s < tariffs.getSetCount(); s++) {
            int set = tariffs.getSetId(s);
            for (int v = 0; v < tariffs.getVariantCount(set); v++) {
                int category = tariffs.getVariantId(set, v);
                for (int e = 0; e < tariffs.getEntryCount(category); e++) {
                    int entry = tariffs.getEntryId(category, e);
                    int price = tariffs.getEntryPrice(entry);
                    if (price >= 0 && (lowest < 0 || price < lowest)) {
                        lowest = price;
                        currency = tariffs.getEntryCurrency(entry);
                    }
                }
            }
        }
        return format(context, lowest, currency);
    }

    private static String formatAmount(Locale locale, double amount) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return format.format(amount);
    }

    private static Locale getLocale(Context context) {
        if (context != null && context.getResources() != null
                && context.getResources().getConfiguration().locale != null) {
            return context.getResources().getConfiguration().locale;
        }
        return Locale.getDefault();
    }
}
