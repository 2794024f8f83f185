/*
 * Holds the per-section state that both graph entry styles share. BarGraphLayout fills in the
 * durations, bind fills in the icon, label and colors, and layoutEntries fills in width and
 * position. Entries are chained forward through next, so a label entry can inspect its successor
 * when it computes its size. Subclasses supply getSize, the minimum pixel width offered to the
 * solver, and draw.
 */
package de.talnolor.ui.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.data.ConSection;
import de.talnolor.data.ConnectionSection;
import de.talnolor.utils.ProductIcons;

/**
 * Data holder class for connections sections to be drawn on the bar graph
 */
abstract class BarGraphEntry {
    final BarGraphProductsView view;

    Bitmap icon;
    String text;
    /**
     * Travel time of the section; waiting time is kept separately in waitingDuration.
     */
    int duration;
    int waitingDuration;
    int width;
    /**
     * Start edge in pixels: the left edge in left-to-right mode and the right edge in
     * right-to-left mode.
     */
    int position;
    /**
     * Next visible entry; it stays null for the last one.
     */
    BarGraphEntry next;
    int barColor;
    int fillColor;
    int textColor;
    int iconWidth;
    int textWidth;

    BarGraphEntry(BarGraphProductsView view) {
        this.view = view;
    }

    public void bind(ConSection section) {
        ProductIcons icons = new ProductIcons(view.getContext(), section);
        // Besides scaling the icon, this raises the graph-wide productIconMinHeight to the tallest
        // icon bound so far. All binds must therefore finish before any entry is drawn.
        icon = icons.getScaledBitmap(view.iconHeight);
        if (icon != null) {
            iconWidth = icon.getWidth();
            view.productIconMinHeight = Math.max(icon.getHeight(), view.productIconMinHeight);
        }
        if (section instanceof ConnectionSection) {
            text = ((ConnectionSection) section).getLabelText();
        }
        // textWidth stays 0 for a null or empty label, and subclasses read 0 as "no label".
        if (text != null && text.length() > 0) {
            textWidth = (int) view.labelPaint.measureText(text);
        }
        barColor = icons.getBackgroundColor();
        // If the background is white, the text color replaces it for barColor (lines and borders).
        // fillColor below keeps the raw background color.
        if (barColor == Color.WHITE) {
            barColor = icons.getTextColor();
        }
        // A text color of 0 is treated as unset, and the signet text resource color is used
        // instead.
        textColor = icons.getTextColor() != 0 ? icons.getTextColor() : ContextCompat.getColor(view.getContext(), R.color.haf_product_signet_text);
        fillColor = icons.getBackgroundColor();
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    void setNext(final BarGraphEntry next) {
        this.next = next;
    }

    abstract int getSize();

    abstract void draw(final Canvas canvas, final int y);

    @Override
    public String toString() {
        return text + ", dur. " + duration + "/" + waitingDuration + ", width " + width;
    }
}
