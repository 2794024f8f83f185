/*
 * Draws one visible connection section as a filled bar in the bar-style graph, with the product
 * icon at the entry's start edge and an optional label beside the icon. BarGraphLayout sets width
 * and position and then calls draw with a shared baseline y. draw paints the bars first, so the
 * icon and text land on top of them. The bar is split into a travel part in the entry's own color
 * and a waiting part in the waiting color, in proportion to duration versus waitingDuration. In
 * right-to-left mode every placement is mirrored: position is the right edge and drawing extends
 * leftwards.
 */
package de.talnolor.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.app.PerlMode;
import de.talnolor.utils.BitmapUtils;

/**
 * Entry for Bar graph where every section is a colored bar with the
 * connection details as text label next to the icon
 */
class BarGraphBarEntry extends BarGraphEntry {

    /**
     * Typed reference to the owning graph, used for its paints, paddings, direction flag and label
     * mode.
     */
    final BarGraphProductsView graph;
    /**
     * Kept as a field so that getTextBounds in drawText can fill the same Rect on every call
     * instead of allocating one.
     */
    private Rect textBounds = new Rect();

    /**
     * @param graph bar graph to which this entry belongs to
     */
    BarGraphBarEntry(BarGraphProductsView graph) {
        super(graph);
        this.graph = graph;
    }

    @Override
    int getSize() {
        // This is the minimum width handed to the layout solver: the icon alone, or the icon plus
        // padding plus the label width measured in bind. For example, iconWidth 24, padding 8 and
        // textWidth 40 give 72.
        int size = iconWidth;
        if (textWidth > 0) {
            size += graph.signetPaddingHorizontal + textWidth;
        }
        return size;
    }

    @Override
    void draw(final Canvas canvas, final int y) {
        drawBars(canvas, y);
        if (icon != null) {
            if (graph.rightToLeft) {
                // The top is y minus half of the tallest icon height in the graph, so every icon
                // shares the same top edge whatever its own height.
                canvas.drawBitmap(icon, (position - iconWidth),
                        y - graph.productIconMinHeight / 2, graph.bulletPaint);
            } else {
                canvas.drawBitmap(icon, position,
                        y - graph.productIconMinHeight / 2, graph.bulletPaint);
            }
        }
        if (text != null) {
            drawText(canvas, y);
        }
    }

    private void drawBars(Canvas canvas, int y) {
        int sectionWidth;
        // Both durations are clamped to be non-negative in BarGraphLayout, so the divisor below is
        // positive whenever this branch is skipped.
        if (waitingDuration == 0) {
            sectionWidth = width;
        } else {
            // For example, width 120, duration 30 and waitingDuration 10 give 3600 / 40 = 90 px of
            // travel, leaving 30 px for waiting. Integer division rounds down, so the waiting part
            // absorbs the remainder.
            sectionWidth = (width * duration) / (duration + waitingDuration);
        }

        if (graph.rightToLeft) {
            // The travel bar covers [position - sectionWidth, position] and the waiting bar covers
            // [position - width, position - sectionWidth], so together they span exactly width.
            drawBar(canvas, graph.bulletPaint, position - sectionWidth, 2, position, fillColor, y);
            if (waitingDuration != 0) {
                drawBar(canvas, graph.bulletPaint, position - width, 2, position - sectionWidth, ContextCompat.getColor(graph.getContext(),
                        R.color.haf_bargraph_waiting), y);
            }
        } else {
            drawBar(canvas, graph.bulletPaint, position, 2, position + sectionWidth, fillColor, y);
            if (waitingDuration != 0) {
                drawBar(canvas, graph.bulletPaint, position + sectionWidth, 2, position + width, ContextCompat.getColor(graph.getContext(),
                        R.color.haf_bargraph_waiting), y);
            }
        }
    }

    /**
     * draw text next to the icon if the bar is big enough
     * @param canvas canvas to draw on
     * @param y y-coordinate at which text should be drawn
     */
    private void drawText(Canvas canvas, int y) {
        int textWidth;
        int textHeight;
        graph.labelPaint.getTextBounds(text, 0, text.length(), textBounds);
        textWidth = textBounds.width();
        textHeight = textBounds.height();
        // The label is drawn only if it fits in the bar width left after the icon; otherwise
        // nothing is drawn. The check uses tight glyph bounds, not the measureText width stored in
        // bind.
        if ((width - iconWidth) > textWidth) {
            if (graph.rightToLeft) {
                // drawText takes a baseline, so adding half the text height puts the glyphs
                // roughly centered on y.
                canvas.drawText(text, position - iconWidth - textWidth,
                        y + textHeight / 2, graph.labelPaint);
            } else {
                canvas.drawText(text, position + iconWidth,
                        y + textHeight / 2, graph.labelPaint);
            }
        }
    }

    /**
     * Paints the body in a pastel version of the color, from the top padding (plus vOffset) down
     * to 2 * y - vOffset. It then paints a strokeWidth-high strip along the top edge in the full
     * color. In SINGLECOLOR mode the default perl color replaces col. The paint is the graph's
     * shared bulletPaint, so it keeps the strip color after this returns.
     */
    private void drawBar(Canvas canvas, Paint paint, int x, int vOffset, int x2, int col, int y) {
        if(graph.appLabels == PerlMode.SINGLECOLOR) {
            paint.setColor(BitmapUtils.toPastelColor(ContextCompat.getColor(graph.getContext(), R.color.haf_perl_default)));
        } else {
            paint.setColor(BitmapUtils.toPastelColor(col));
        }
        canvas.drawRect(x, graph.getPaddingTop() + vOffset, x2, 2 * y - vOffset, paint);
        if(graph.appLabels == PerlMode.SINGLECOLOR) {
            paint.setColor(ContextCompat.getColor(graph.getContext(), R.color.haf_perl_default));
        } else {
            paint.setColor(col);
        }
        canvas.drawRect(x, graph.getPaddingTop() + vOffset, x2, graph.getPaddingTop() + vOffset + graph.strokeWidth, paint);
    }
}
