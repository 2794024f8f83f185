package de.talnolor.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Creates snackbars; the caller shows them.
 */
public class SnackbarUtils {

    public static Snackbar make(View view, int textResId, int duration) {
        return ViewUtils.makeSnackbar(view, textResId, duration);
    }
}
