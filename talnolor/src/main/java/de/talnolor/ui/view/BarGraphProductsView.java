/*
 * Draws a horizontal product diagram on top of ProductsView, either as bars or as bullets with
 * optional signet labels. The style flags and label mode are read from AppConfig and AppSettings
 * at construction. Only the dimensions and paints for the chosen style are loaded; the others stay
 * zero. Layout and drawing go to a BarGraphLayout, which setupLayout creates and onLayout re-runs
 * when the bounds change. The measured height is built from the loaded dimensions, while the width
 * comes from the base class.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppSettings;
import de.talnolor.app.PerlMode;
import de.talnolor.utils.AppHelper;

public class BarGraphProductsView extends ProductsView {
    /**
     * Created in setupLayout, which must have run before onLayout, or onDraw outside edit mode,
     * uses it.
     */
    BarGraphLayout renderer;
    PerlMode appLabels;
    /**
     * True for a right-to-left layout direction. It is read once at construction.
     */
    boolean rightToLeft;

    //Settings
    boolean barStyle;
    boolean signetStyle;

    boolean secondaryIcons;

    //Icon
    int iconHeight;

    //Text
    private float bulletLabelTextSize;

    private float barLabelTextSize;
    private int barLabelTextColor;
    private int barLabelShadowColor;

    //Stroke
    Paint bulletPaint = new Paint();
    Paint labelPaint = new Paint();
    /**
     * Set from a different dimension in each style. It is applied to bulletPaint only in bullet
     * style.
     */
    float strokeWidth = 0;

    //Dimensions - General
    int productIconMinHeight = 0;
    int labelLineHeight = 0;
    float labelTextHeight = 0;
    int barStyleAddHeight = 0;
    int sectionMinWidth;


    //Dimensions - Bullet Style
    float signetRadius;
    int signetMinWidth;
    int signetMinHeight;
    int signetMargin;
    int signetPaddingHorizontal;
    int signetPaddingVertical;
    int signetBorderSize;

    public BarGraphProductsView(Context context) {
        super(context);
        initialize(null);
    }

    public BarGraphProductsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public BarGraphProductsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    private void initialize(AttributeSet attributeSet) {
        // The attributes must be read first, because the branches below copy their text sizes and
        // colors into labelPaint.
        readStyledAttributes(attributeSet);
        barStyle = AppConfig.getInstance().isRouteDiagramBarStyle();
        signetStyle = AppConfig.getInstance().isOverviewBulletStyleWithSignets();
        secondaryIcons = AppConfig.getInstance().isOverviewBulletStyleSignetsTransparent();

        signetBorderSize = getResources().getDimensionPixelSize(R.dimen.haf_signet_border_size);
        productIconMinHeight = getResources().getDimensionPixelSize(R.dimen.haf_prodicon_minheight);
        sectionMinWidth = getResources().getDimensionPixelSize(R.dimen.haf_route_diagram_section_min_width);
        appLabels = AppSettings.getInstance().getPerlModeHorizontal();
        rightToLeft = AppHelper.isRtl(getContext());

        // In bar style the signet dimensions and labelLineHeight stay zero, so onMeasure counts
        // only the border and the extra bar height for them.
        if (barStyle) {
            barStyleAddHeight = getResources().getDimensionPixelSize(R.dimen.haf_route_diagram_bar_style_view_add_height);
            strokeWidth = getResources().getDimension(R.dimen.haf_route_diagram_bar_style_stroke_width);
            labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            labelPaint.setTextSize(barLabelTextSize);
            labelPaint.setColor(barLabelTextColor);
            // A shadow with radius 4 and no offset surrounds the label text evenly on all sides.
            labelPaint.setShadowLayer(4, 0, 0, barLabelShadowColor);

        } else {
            strokeWidth = getResources().getDimension(de.talnolor.android.R.dimen.haf_route_diagram_bullet_style_stroke_width);
            bulletPaint.setStrokeWidth(strokeWidth);
            if (signetStyle) {
                signetRadius = getResources().getDimension(R.dimen.haf_route_diagram_bullet_style_signet_radius);
                signetMinWidth = getResources().getDimensionPixelSize(R.dimen.haf_route_diagram_bullet_style_signet_minwidth);
                signetMinHeight = getResources().getDimensionPixelSize(R.dimen.haf_route_diagram_bullet_style_signet_minheight);
                signetMargin = getResources().getDimensionPixelSize(R.dimen.haf_route_diagram_bullet_style_signet_margin);
                signetPaddingHorizontal = getResources().getDimensionPixelSize(R.dimen.haf_route_diagram_bullet_style_signet_padding_horizontal);
                signetPaddingVertical = getResources().getDimensionPixelSize(R.dimen.haf_route_diagram_bullet_style_signet_padding_vertical);
                labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                labelPaint.setTextSize(bulletLabelTextSize);
                Paint.FontMetricsInt fontMetricsInt = labelPaint.getFontMetricsInt();
                // Full line height from the top to the bottom of the font metrics. onMeasure uses
                // it for the signet box height.
                labelLineHeight = fontMetricsInt.bottom - fontMetricsInt.top;

                Rect bounds = new Rect();
                // Only the first character of the string is measured, giving the glyph height of a
                // single digit.
                labelPaint.getTextBounds("00", 0, 1, bounds);
                labelTextHeight = bounds.height();
            }
        }
    }

    private void readStyledAttributes(AttributeSet attributeSet) {
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.BarGraphProductsView, 0, 0);
        try {
            // getDimensionPixelSize returns whole pixels, so the float text sizes below always
            // hold integral values.
            iconHeight = ta.getDimensionPixelSize(R.styleable.BarGraphProductsView_iconHeight, getResources().getDimensionPixelSize(R.dimen.haf_product_icon_maxheight));
            bulletLabelTextSize = ta.getDimensionPixelSize(R.styleable.BarGraphProductsView_bulletStyleLabelTextSize, getContext().getResources().getDimensionPixelSize(R.dimen.haf_t7));
            barLabelTextSize = ta.getDimensionPixelSize(R.styleable.BarGraphProductsView_barStyleLabelTextSize, getContext().getResources().getDimensionPixelSize(R.dimen.haf_t6));
            barLabelTextColor = ta.getColor(R.styleable.BarGraphProductsView_barStyleLabelTextColor, ContextCompat.getColor(getContext(), R.color.haf_text_normal));
            barLabelShadowColor = ta.getColor(R.styleable.BarGraphProductsView_barStyleLabelShadowColor, ContextCompat.getColor(getContext(), R.color.haf_text_hint));
        } finally {
            ta.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The renderer is laid out again only when the size or position changed. setupLayout has
        // already laid it out once.
        if (changed) {
            renderer.layoutEntries();
        }
    }

    @Override
    protected void setupLayout() {
        renderer = new BarGraphLayout(this);
        renderer.layoutEntries();
    }

    @Override
    public int getIconMinHeight() {
        return productIconMinHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Edit mode skips the renderer, so previews show only what the base class draws.
        if (!isInEditMode()) {
            renderer.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The signet box height is one label line plus vertical padding and border on both sides,
        // raised to signetMinHeight if smaller.
        int availableHeight = signetPaddingVertical * 2 + labelLineHeight + signetBorderSize * 2;
        if (availableHeight < signetMinHeight) {
            availableHeight = signetMinHeight;
        }
        int calculatedheight = getPaddingBottom() + getPaddingTop() + productIconMinHeight + signetMargin * 2 + availableHeight + barStyleAddHeight;
        setMeasuredDimension(getMeasuredWidth(), calculatedheight);
    }
}
