/*
 * Draws a vertical pair of icons joined by a solid bar: the start icon is centred a quarter of the
 * way down the view and the target icon three quarters of the way down. Every constructor calls
 * readAttributes before initResources, because the resource ids read from the attributes are then
 * turned into decoded bitmaps and a paint color. Measuring derives a minimum size from the start
 * bitmap and the bar padding. Each draw recomputes the icon positions and the bar rectangle from
 * the current width and height before painting.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.android.R;

public class AbAnIconView extends View {

    /**
     * Resource ids from the layout attributes, with built-in drawable and color defaults. They are
     * only resolved to bitmaps and a paint color in initResources.
     */
    private int startIconRes;
    private int targetIconRes;
    private int connectorLineColorRes;

    private Bitmap startBitmap, targetBitmap;
    
    private int connectorLineWidth;
    /**
     * Gap in pixels kept between each icon and the nearer end of the connector bar. It comes from
     * a fixed dimension resource, not from an attribute.
     */
    private int connectorPaddingVertical;

    /**
     * Set by layoutIcons on every draw. Both icons are drawn at startIconX.
     */
    private int startIconX, startIconY, targetIconY;
    private Rect connectorRect;
    private Paint connectorPaint;
    private boolean drawConnector;

    public AbAnIconView(Context context) {
        super(context);
        readAttributes(null);
        initResources();
    }

    public AbAnIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initResources();
    }

    public AbAnIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initResources();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AbAnIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
        initResources();
    }

    private void readAttributes(AttributeSet attributeSet) {
        // A null attribute set, as the one-argument constructor passes, leaves every value at its
        // default. The finally block recycles the TypedArray even if a lookup throws.
        TypedArray attrArray = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.AbAnIconView, 0, 0);
        try {
            startIconRes = attrArray.getResourceId(R.styleable.AbAnIconView_startIcon, R.drawable.haf_ic_loc_start);
            targetIconRes = attrArray.getResourceId(R.styleable.AbAnIconView_targetIcon, R.drawable.haf_ic_loc_dest);
            connectorLineColorRes = attrArray.getResourceId(R.styleable.AbAnIconView_connectorLineColor, R.color.haf_aban_connector_color);
            connectorLineWidth = attrArray.getDimensionPixelSize(R.styleable.AbAnIconView_connectorLineWidth, getResources().getDimensionPixelSize(R.dimen.haf_aban_connector_width));
        } finally {
            attrArray.recycle();
        }
    }

    private void initResources() {
        connectorRect = new Rect();
        Resources res = getContext().getResources();
        startBitmap = BitmapFactory.decodeResource(res, startIconRes);
        targetBitmap = BitmapFactory.decodeResource(res, targetIconRes);
        connectorPaddingVertical = res.getDimensionPixelSize(R.dimen.haf_aban_connector_padding_vertical);
        connectorPaint = new Paint();
        connectorPaint.setColor(ContextCompat.getColor(getContext(), connectorLineColorRes));
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Leaves room for two icons of the start bitmap's height plus the padding at both ends of
        // the bar. For example, a 40 px icon and 10 px padding give 2*40 + 2*10 = 100 px, unless
        // the base minimum is larger.
        return Math.max(
                (startBitmap.getHeight() * 2) + (connectorPaddingVertical * 2),
                super.getSuggestedMinimumHeight()
        );
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // Wide enough for whichever is wider, the start icon or the connector line.
        return Math.max(
                Math.max(startBitmap.getWidth(), connectorLineWidth),
                super.getSuggestedMinimumWidth()
        );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minimumWidth = getSuggestedMinimumWidth();
        int minimumHeight = getSuggestedMinimumHeight();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //Width
        switch (widthMode) {
            // UNSPECIFIED falls into this default and takes the minimum. AT_MOST takes the smaller
            // of the minimum and the limit, so a 300 px limit with a 100 px minimum gives 100.
            // EXACTLY keeps the parent's size.
            default:
                widthSize = minimumWidth;
                break;
            case MeasureSpec.AT_MOST:
                widthSize = Math.min(minimumWidth, widthSize);
                break;
            case MeasureSpec.EXACTLY:
                break;
        }

        //Height
        switch (heightMode) {
            // Same rule as for the width, using the minimum height.
            default:
                heightSize = minimumHeight;
                break;
            case MeasureSpec.AT_MOST:
                heightSize = Math.min(minimumHeight, heightSize);
                break;
            case MeasureSpec.EXACTLY:
                break;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    private void layoutIcons(int width, int height) {
        // start icon is centered at a quarter of the height, target icon at three quarters
        int centerLayoutX = width / 2;
        // Example: a height of 200 and a 40 px icon give centerY 50, startIconY 30 and targetIconY
        // 150 - 20 = 130.
        int centerY = height / 4;
        int startIconWidth = startBitmap.getWidth();
        int startIconHeight = startBitmap.getHeight();
        startIconX = centerLayoutX - startIconWidth / 2;
        startIconY = centerY - startIconHeight / 2;
        targetIconY = (centerY * 3) - startIconHeight / 2;

        // With 10 px padding, the bar runs from 30 + 40 + 10 = 80 down to 130 - 10 = 120. It is
        // connectorLineWidth wide and centred horizontally.
        int top = startIconY + startIconHeight + connectorPaddingVertical;
        int left = centerLayoutX - connectorLineWidth / 2;
        int bottom = targetIconY - connectorPaddingVertical;
        int right = left + connectorLineWidth;
        connectorRect.set(left, top, right, bottom);
        // The bar is skipped when it has no width or spans five pixels or less, which includes
        // views too short for it to fit.
        drawConnector = connectorLineWidth > 0 && bottom - top > 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layout is redone on each draw, so the positions always follow the current size.
        layoutIcons(getWidth(), getHeight());
        super.onDraw(canvas);

        // The bar is painted before the bitmaps, so the icons sit on top of its ends.
        if (drawConnector) {
            canvas.drawRect(connectorRect, connectorPaint);
        }
        canvas.drawBitmap(startBitmap, startIconX, startIconY, null);
        canvas.drawBitmap(targetBitmap, startIconX, targetIconY, null);
    }
}
