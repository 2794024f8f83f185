package de.talnolor.ui.view.perl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The perl is the colored bar that connects the items of a trip.
 *
 * This view can be seen as a line delimiter with extra data and logic.
 */
public class PerlView extends StandardPerlView {

    /**
     * Concrete perl view; all drawing comes from StandardPerlView.
     */
    public PerlView(Context context) {
        this(context, null);
    }

    public PerlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerlView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }
}
