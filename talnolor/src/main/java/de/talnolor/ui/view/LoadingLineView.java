/*
 * A row with a walk-type perl line, inflated from the loading layout, whose perl colour can be set
 * and whose perl view is exposed.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import de.talnolor.android.R;
import de.talnolor.ui.view.perl.PerlType;
import de.talnolor.ui.view.perl.PerlView;

public class LoadingLineView extends RelativeLayout {

    private PerlView perlView;

    public LoadingLineView(Context context) {
        this(context, null, 0);
    }

    public LoadingLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends up here, so the layout is inflated and the perl type is set before
     * the clickable attribute is applied.
     */
    public LoadingLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindViews();
        applyClickable(attrs);
    }

    private void bindViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_loading, this, true);
        perlView = (PerlView) findViewById(R.id.perl);
        perlView.setPerlType(PerlType.WALK);
    }

    /**
     * This reads android:clickable through the theme and defaults to true when absent, and the
     * TypedArray is recycled in finally.
     */
    private void applyClickable(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, new int[]{android.R.attr.clickable}, 0, 0);

        try {
            boolean defaultValue = true;
            setClickable(a.getBoolean(0, defaultValue));
        } finally {
            a.recycle();
        }

    }

    /**
     * perlView is bound during construction, so this can be called at any time after that.
     */
    public final void setPerlColor(int color) {
        perlView.setPerlColorNormal(color);
    }

    public PerlView getPerlView() {
        return perlView;
    }
}
