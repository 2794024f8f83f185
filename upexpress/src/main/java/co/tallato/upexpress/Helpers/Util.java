package co.tallato.upexpress.Helpers;

import android.content.res.Resources;

/**
 * Small view helpers for the UPE screens.
 */
public final class Util {

    private Util() {
    }

    /**
     * Converts density-independent pixels to pixels with the screen density of the system
     * resources, rounding to the nearest pixel.
     */
    public static int dpToPx(double dp) {
        return (int) Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
