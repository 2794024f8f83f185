package de.talnolor.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.app.PerlMode;

class BarGraphLabelEntry extends BarGraphEntry {
    final BarGraphProductsView graph;

    RectF rect = new RectF();

    /**
     * @param graph bar graph to which this entry belongs to
     */
    BarGraphLabelEntry(BarGraphProductsView graph) {
        super(graph);
        this.graph = graph;
    }

    /**
     * calculate size of the entry.
     * this is the width of the label, plus spacing
     * if the next entry has a label as well
     *
     */
    @Override
    int getSize() {
        int size = getLabelWidth();
        // Spacing is added only between two neighbouring labels, so the last entry, or one
        // followed by an unlabelled entry, needs just its label width.
        if (size > 0 && next != null && next.textWidth > 0) {
            //add space between bars
            size += graph.signetPaddingHorizontal;
        }
        return size;
    }

    private int getLabelWidth() {
        int labelWidth = 0;
        // Labels exist only in signet style with text. For example, signetMinWidth 40, text 20 and
        // padding 8 give max(40, 20+16) = 40.
        if (graph.signetStyle && textWidth != 0) {
            labelWidth = Math.max(graph.signetMinWidth, textWidth + graph.signetPaddingHorizontal * 2);
        }
        return labelWidth;
    }


    @Override
    void draw(final Canvas canvas, final int y) {
        drawLines(canvas, y);
        if (icon != null) {
            if (graph.rightToLeft) {
                canvas.drawBitmap(icon, (position - iconWidth),
                        y - graph.productIconMinHeight / 2, graph.bulletPaint);
            } else {
                canvas.drawBitmap(icon, position,
                        y - graph.productIconMinHeight / 2, graph.bulletPaint);
            }
        }
        drawLabel(canvas);
    }

    /**
     * draw lines for an entry. every entry has a line.
     * a line in the waiting color is drawn only when there is a waiting time
     *
     * @param canvas canvas to draw on
     * @param y      y-coordinate at which line should be drawn
     */
    private void drawLines(Canvas canvas, int y) {
        final int padding = graph.getResources().getDimensionPixelSize(R.dimen.haf_route_diagram_bar_style_icon_padding);
        if(graph.appLabels == PerlMode.SINGLECOLOR) {
            graph.bulletPaint.setColor(ContextCompat.getColor(graph.getContext(), R.color.haf_perl_default));
        } else {
            graph.bulletPaint.setColor(barColor);
        }
        // -1 makes every x offset run leftwards from position in right-to-left mode.
        int direction = graph.rightToLeft ? -1 : 1;
        int sectionWidth;
        if (waitingDuration == 0) {
            sectionWidth = width;
        } else {
            sectionWidth = (width * duration) / (duration + waitingDuration);
        }
        // Lines start padding pixels into the entry. Extending the end by padding when there is a
        // next entry lets adjacent lines meet.
        if (next != null) {
            sectionWidth += padding;
        }
        canvas.drawLine(position + direction * padding, y, position + (sectionWidth) * direction, y, graph.bulletPaint);

        // The waiting segment continues from the end of the ride line to the full width (plus
        // padding when there is a next entry).
        if (waitingDuration != 0) {
            graph.bulletPaint.setColor(ContextCompat.getColor(graph.getContext(), R.color.haf_bargraph_waiting));
            int waitingWidth = width;
            if (next != null) {
                waitingWidth += padding;
            }
            canvas.drawLine(position + sectionWidth * direction, y,
                    position + waitingWidth * direction, y, graph.bulletPaint);
        }
    }

    /**
     * draw label (the bar with connection details on it) if not too long
     */
    private void drawLabel(Canvas canvas) {
        // The label is skipped unless signet style is on, there is text, and it fits within the
        // width the layout assigned.
        if (!graph.signetStyle || text == null || "".equals(text) || getSize() > width) {
            return;
        }
        float labelWidth = getLabelWidth();
        if (graph.rightToLeft) {
            rect.left = position - labelWidth;
            rect.right = position;
        } else {
            rect.left = position;
            rect.right = position + labelWidth;
        }
        //expand top to bottom to fill vertical space
        rect.top = graph.getPaddingTop() + graph.productIconMinHeight + graph.signetMargin + graph.signetBorderSize;
        rect.bottom = graph.getPaddingTop() + graph.productIconMinHeight + graph.signetMargin
                + 2 * graph.signetPaddingVertical + graph.labelLineHeight + graph.signetBorderSize;

        // A label shorter than signetMinHeight is stretched downwards; the top edge stays put.
        float height = rect.bottom - rect.top;
        if (height < graph.signetMinHeight) {
            float add = graph.signetMinHeight - height;
            rect.bottom = rect.top + graph.signetMinHeight;
            graph.signetPaddingVertical = (int) (graph.signetPaddingVertical + add / 2.0f);
        }

        //• outer border
        if (!graph.secondaryIcons && fillColor == Color.WHITE) {
            if (graph.rightToLeft) {
                rect.left = position - labelWidth - graph.signetBorderSize;
                rect.right = position - graph.signetBorderSize;
            } else {
                rect.left = position + graph.signetBorderSize;
                rect.right = position + labelWidth + graph.signetBorderSize;
            }
            graph.labelPaint.setStyle(Paint.Style.STROKE);
            graph.labelPaint.setStrokeWidth(graph.signetBorderSize);
            graph.labelPaint.setColor(barColor);
            canvas.drawRoundRect(rect, graph.signetRadius, graph.signetRadius, graph.labelPaint);
        }

        // With secondaryIcons set, no background is filled and the paint colour is not switched to
        // textColor.
        if (!graph.secondaryIcons) {
            //• inner rounded rectangle: fill with the background color, if "secondaryIcons" is set to false
            graph.labelPaint.setStyle(Paint.Style.FILL);
            graph.labelPaint.setColor(fillColor);
            canvas.drawRoundRect(rect, graph.signetRadius, graph.signetRadius, graph.labelPaint);
            graph.labelPaint.setColor(textColor);
        }

        // Centres the text horizontally within the label width and vertically on the rectangle's
        // midpoint.
        canvas.drawText(text,
                rect.left + (labelWidth - textWidth) / 2.0f,
                rect.bottom - (rect.bottom - rect.top) / 2.0f + graph.labelTextHeight / 2.0f, graph.labelPaint);

    }
}
