/*
 * Replaces a text range with a signet painted by a SignetTextRenderer built from the given style.
 * getSize measures the range, adds half the badge width when a highlight is set, and enlarges the
 * line's font metrics so the renderer's height fits. draw measures again, places a box of the
 * signet height under the style's top margin, and paints the background, the text and the optional
 * badge.
 */
package de.talnolor.ui.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import de.talnolor.ui.signet.SignetIcon;
import de.talnolor.ui.signet.SignetStyle;
import de.talnolor.ui.signet.SignetTextRenderer;

/**
 * Shows its text as a product signet inside running text, with an optional highlight badge at the
 * signet's top-right corner.
 */
public class SignetSpan extends ReplacementSpan {

    private final SignetStyle style;
    private final SignetIcon highlight;
    private final SignetTextRenderer renderer;

    public SignetSpan(Context context, SignetStyle style, SignetIcon highlight) {
        this.style = style;
        this.highlight = highlight;
        this.renderer = new SignetTextRenderer(style);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // ReplacementSpan passes a plain Paint, but the renderer needs a TextPaint, so any other
        // Paint is wrapped in a new TextPaint built from it.
        TextPaint textPaint = paint instanceof TextPaint ? (TextPaint) paint : new TextPaint(paint);
        float width = renderer.measureWidth(textPaint, text, start, end);
        if (fm != null) {
            int height = (int) Math.ceil(renderer.getHeight());
            Paint.FontMetricsInt own = paint.getFontMetricsInt();
            // Only the height missing beyond the paint's own ascent-to-descent is added, with any
            // odd pixel going below: ascent -24, descent 6 and height 41 give extra 11, ascent -29
            // and descent 12.
            int extra = Math.max(0, height - (own.descent - own.ascent));
            fm.ascent = own.ascent - extra / 2;
            fm.top = fm.ascent;
            fm.descent = own.descent + (extra - extra / 2);
            fm.bottom = fm.descent;
        }
        return (int) Math.ceil(width + (highlight != null ? highlight.width / 2f : 0));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint textPaint = paint instanceof TextPaint ? (TextPaint) paint : new TextPaint(paint);
        float width = renderer.measureWidth(textPaint, text, start, end);
        float height = renderer.getSignetHeight();
        // Centres the signet in the space below the top margin and never lets it rise above the
        // margin: top 0, bottom 50, margin 4 and height 30 give 4 + 8 = 12.
        float signetTop = top + style.marginTop + Math.max(0, (bottom - top - style.marginTop - height) / 2f);
        RectF bounds = new RectF(x, signetTop, x + width, signetTop + height);
        renderer.drawBackground(canvas, style, bounds);
        renderer.drawText(canvas, text.subSequence(start, end), style, bounds);
        if (highlight != null) {
            renderer.drawIcon(canvas, highlight, bounds.right - style.marginRight, bounds.top);
        }
    }
}
