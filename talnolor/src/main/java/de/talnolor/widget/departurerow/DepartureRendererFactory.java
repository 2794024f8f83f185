package de.talnolor.widget.departurerow;

import android.content.Context;

/**
 * Gives the renderer for the departure rows of the widgets.
 */
public class DepartureRendererFactory {

    public static DepartureRenderer getRenderer(Context context) {
        return new GroupedDepartureRenderer(context);
    }
}
