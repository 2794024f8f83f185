/*
 * Abstract base for views that draw a connection's products. It reads android:minWidth and a label
 * margin once at construction. setConnection stores the connection, lets the subclass lay it out
 * through setupLayout and then asks for a new measure and draw.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.data.Connection2;

/**
 * View that draws the products of a connection's sections.
 */
public abstract class ProductsView extends View {

    protected Connection2 connections;
    protected int minWidth;
    protected int labelTopMargin;

    public ProductsView(Context context) {
        super(context);
        init(null);
    }

    public ProductsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ProductsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // minWidth is the only requested attribute, so it sits at index 0; when it is not set the
        // width floor is 0.
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.minWidth});
        try {
            minWidth = a.getDimensionPixelSize(0, 0);
        } finally {
            // Recycled in finally so the array is returned even if reading it fails.
            a.recycle();
        }
        labelTopMargin = getResources().getDimensionPixelSize(R.dimen.haf_padding_content) / 2;
    }

    /**
     * Shows the products of a connection.
     */
    public void setConnection(Connection2 connection) {
        this.connections = connection;
        // setupLayout runs only for a non-null connection, but layout and redraw are requested
        // either way so a cleared view is drawn again.
        if (connection != null) {
            setupLayout();
        }
        requestLayout();
        invalidate();
    }

    /**
     * Lays out the drawing of the current connection.
     */
    protected abstract void setupLayout();

    /**
     * Smallest height of a product icon.
     */
    public abstract int getIconMinHeight();
}
