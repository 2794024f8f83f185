package de.talnolor.ui.signet;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

/**
 * Measures and draws a signet: text on a (rounded) coloured background, sized by a
 * {@link SignetStyle}.
 */
public class SignetTextRenderer {

    private final SignetStyle style;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignetTextRenderer(SignetStyle style) {
        this.style = style;
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(24f);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    /**
     * Height of the text alone.
     */
    public float getTextHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * Height of the signet: text and paddings, at least the minimum height.
     */
    public float getSignetHeight() {
        return Math.max(getTextHeight() + style.paddingTop + style.paddingBottom, style.minHeight);
    }

    /**
     * Height with the top margin.
     */
    public float getHeight() {
        return getSignetHeight() + style.marginTop;
    }

    /**
     * Width of the signet of a text part measured with the paint's text settings, with paddings
     * and right margin, at least the minimum width.
     */
    public float measureWidth(TextPaint paint, CharSequence text, int start, int end) {
        if (paint != null) {
            textPaint.setTextSize(paint.getTextSize());
            textPaint.setTypeface(paint.getTypeface());
        }
        float textWidth = text != null && end > start ? textPaint.measureText(text, start, end) : 0;
        return Math.max(textWidth + style.paddingLeft + style.paddingRight, style.minWidth) + style.marginRight;
    }

    public float measureWidth(CharSequence text) {
        return measureWidth(null, text, 0, text != null ? text.length() : 0);
    }

    public void drawBackground(Canvas canvas, SignetStyle style, RectF bounds) {
        if (style.backgroundColor == 0) {
            return;
        }
        backgroundPaint.setColor(style.backgroundColor);
        RectF rect = new RectF(bounds.left, bounds.top, bounds.right - style.marginRight, bounds.bottom);
        if (style.rounded) {
            canvas.drawRoundRect(rect, style.cornerRadius, style.cornerRadius, backgroundPaint);
        } else {
            canvas.drawRect(rect, backgroundPaint);
        }
    }

    /**
     * Draws the text centred in the bounds (without the right margin).
     */
    public void drawText(Canvas canvas, CharSequence text, SignetStyle style, RectF bounds) {
        if (text == null || text.length() == 0) {
            return;
        }
        textPaint.setColor(style.textColor);
        float width = textPaint.measureText(text, 0, text.length());
        float x = bounds.left + (bounds.width() - style.marginRight - width) / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float y = bounds.top + (bounds.height() - (fm.descent - fm.ascent)) / 2f - fm.ascent;
        canvas.drawText(text, 0, text.length(), x, y, textPaint);
    }

    /**
     * Draws the badge centred on the point.
     */
    public void drawIcon(Canvas canvas, SignetIcon icon, float x, float y) {
        int left = (int) (x - icon.width / 2f);
        int top = (int) (y - icon.height / 2f);
        if (icon.drawable != null) {
            icon.drawable.setBounds(left, top, left + icon.width, top + icon.height);
            icon.drawable.draw(canvas);
            return;
        }
        float radius = icon.width / 2f;
        iconPaint.setStyle(Paint.Style.FILL);
        iconPaint.setColor(icon.backgroundColor);
        canvas.drawCircle(x, y, radius, iconPaint);
        if (icon.foregroundColor != 0) {
            iconPaint.setStyle(Paint.Style.STROKE);
            iconPaint.setStrokeWidth(radius / 3f);
            iconPaint.setColor(icon.foregroundColor);
            canvas.drawCircle(x, y, radius - radius / 6f, iconPaint);
        }
    }
}
