/*
 * Draws a product name as a coloured signet: a TextView whose text is measured and painted by a
 * SignetTextRenderer inside a background rectangle styled by a shared SignetStyle, with an
 * optional status icon at the rectangle's top-right corner. setProduct picks the long or short
 * name, the colours and the overlay icon. onMeasure sizes the view from the renderer's text
 * metrics plus the style's padding and minimums. onDraw centres the signet vertically in the
 * measured height. The overridden extended paddings move the signet according to vertical gravity
 * and read the current height, so their result changes once the view has been laid out.
 */
package de.talnolor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.data.SignetData;
import de.talnolor.data.Product2;
import de.talnolor.ui.signet.SignetIcon;
import de.talnolor.ui.signet.SignetStyle;
import de.talnolor.ui.signet.SignetTextRenderer;
import de.talnolor.utils.ProductIcons;

@SuppressLint("AppCompatCustomView")
public class ProductSignetView extends TextView {

	/**
	 * Holds a reference to signetStyle, so colour changes made to the style show up in the
	 * renderer's next draw; its text size is kept equal to the TextView's by the setTextSize
	 * overrides.
	 */
	private SignetTextRenderer textRenderer;
	private SignetStyle signetStyle;
	/**
	 * Reused for every draw; onDraw overwrites all four edges before each use.
	 */
	private RectF signetBounds;

	private boolean showLongName;
	/**
	 * Taken from the signetMinHeight attribute; 0 (the default) leaves the style's own minimum
	 * untouched.
	 */
	private float signetMinHeight;

	/**
	 * Null when no line status icon applies; when set, onMeasure adds half its width and height
	 * and onDraw paints it.
	 */
	private SignetIcon overlayIcon;

	public ProductSignetView(Context context) {
		super(context);
		initialize(null);
	}
	
	public ProductSignetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(attrs);
	}

	public ProductSignetView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(attrs);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public ProductSignetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initialize(attrs);
	}

	/**
	 * Attributes must be read before the style is built so the minimum height override is known.
	 * The renderer takes the text size the TextView constructor already resolved. Padding is
	 * cleared because the signet's vertical spacing comes from signetStyle.paddingTop and
	 * paddingBottom.
	 */
	private void initialize(AttributeSet attrs) {
		signetBounds = new RectF();
		readAttributes(attrs);
		this.signetStyle = new SignetStyle(getContext(), 0);
		// Only a positive attribute value overrides the style; 0 keeps the style's value.
		if (this.signetMinHeight > 0) {
			this.signetStyle.minHeight = this.signetMinHeight;
		}
		this.textRenderer = new SignetTextRenderer(this.signetStyle);
		this.textRenderer.setTextSize(getTextSize());
		this.setPadding(0, 0, 0, 0);
	}

	private void readAttributes(AttributeSet attrs) {
		// With a null AttributeSet (the one-argument constructor), the defaults below apply: long
		// name shown, minimum height 0.
		TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ProductSignetView, 0,
				0);
		try {
			showLongName = typedArray.getBoolean(R.styleable.ProductSignetView_showLongProductName, true);
			signetMinHeight = typedArray.getDimension(R.styleable.ProductSignetView_signetMinHeight, 0);
		} finally {
			// The TypedArray is recycled even if reading fails.
			typedArray.recycle();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Width comes from the renderer, not from TextView layout; null text is measured as an
		// empty range.
		float textWidth = this.textRenderer.measureWidth(getPaint(), getText(), 0,
				getText() != null ? getText().length() : 0);
		// Height the signet needs including the gravity-based extended paddings.
		float textHeight = this.textRenderer.getSignetHeight() + this.getExtendedPaddingTop()
				+ this.getExtendedPaddingBottom();
		float heightPadding = 0;

		// Extra measured height is split evenly above and below, e.g. measured 100 and needed 60
		// gives heightPadding 20.
		if (this.getMeasuredHeight() > textHeight) {
			heightPadding = (this.getMeasuredHeight() - textHeight) / 2;
		}

		// The left edge is always 0, so horizontal gravity has no effect on the signet.
		this.signetBounds.left = 0;
		this.signetBounds.top = this.getExtendedPaddingTop() + heightPadding;
		this.signetBounds.right = this.signetBounds.left + textWidth;
		// Equals top plus the renderer's signet height, since top already contains heightPadding
		// and the extended top padding.
		this.signetBounds.bottom = heightPadding + (this.getExtendedPaddingTop() + this.textRenderer.getSignetHeight());
		// The background is drawn before the text so the text lies on top of it.
		this.textRenderer.drawBackground(canvas, this.signetStyle, this.signetBounds);
		this.textRenderer.drawText(canvas, getText(), this.signetStyle, this.signetBounds);

		//draw overlay icon if set
		if (overlayIcon != null) {
			// The icon is anchored at the signet's top-right corner; onMeasure reserves half the
			// icon's size for the part that sticks out.
			textRenderer.drawIcon(canvas, overlayIcon, signetBounds.right, signetBounds.top);
		}

	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// The measured size depends on the text, so a new layout pass is needed as well as a
		// redraw.
		this.requestLayout();
		this.invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredWidth = (int) this.textRenderer.measureWidth(getPaint(), getText(), 0,
				getText() != null ? getText().length() : 0);
		// Uses the plain text height plus the style's padding, not the renderer's signet height
		// used in onDraw.
		int desiredHeight = (int) (this.textRenderer.getTextHeight() + this.signetStyle.paddingTop + this.signetStyle.paddingBottom + this
				.getExtendedPaddingBottom() + this.getExtendedPaddingTop());
		desiredWidth = (int) Math.max(desiredWidth, this.signetStyle.minWidth);
		// Example: text 40px wide with style minWidth 60 gives desiredWidth 60.
		desiredHeight = (int) Math.max(desiredHeight, this.signetStyle.minHeight);

		//overlay icon means that width and height fitting has to take icon width/height into consideration
		if (overlayIcon != null) {
			// Example: a 24x24 icon adds 12 to both width and height.
			desiredWidth += overlayIcon.width / 2;
			desiredHeight += overlayIcon.height / 2;
		}

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// View padding is subtracted from the parent's size; initialize sets it to 0 unless it is
		// changed later.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

		// EXACTLY takes the parent's size. AT_MOST clamps to the available width but not below the
		// suggested minimum. UNSPECIFIED only raises the width to that minimum. Height has no
		// suggested-minimum step, e.g. desired 80 with AT_MOST 60 gives 60.
		if (widthMode == MeasureSpec.EXACTLY) {
			desiredWidth = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			desiredWidth = Math.max(Math.min(desiredWidth, widthSize), getSuggestedMinimumWidth());
		} else if (desiredWidth < getSuggestedMinimumWidth()) {
			desiredWidth = getSuggestedMinimumWidth();
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			desiredHeight = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			desiredHeight = Math.min(desiredHeight, heightSize);
		}

		setMeasuredDimension(desiredWidth, desiredHeight);
	}

	@Override
	public int getExtendedPaddingTop() {
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		float signetTotalHeight = this.getHeight() - paddingTop - paddingBottom;

		// height of the signet text including its own vertical padding
		float innerSignetHeight = (this.textRenderer.getTextHeight() + this.signetStyle.paddingTop + this.signetStyle.paddingBottom);

		// If the signet does not fit in the free height, plain top padding is returned and no
		// offset is added.
		if (innerSignetHeight < signetTotalHeight) {
			switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
				case Gravity.TOP:
					break;
				case Gravity.BOTTOM:
					return (int) (paddingTop + signetTotalHeight - innerSignetHeight);
				default:
					return (int) (paddingTop + (signetTotalHeight - innerSignetHeight) / 2f);
			}
		}

		return paddingTop;
	}

	@Override
	public int getExtendedPaddingBottom() {
		// Mirror of getExtendedPaddingTop, but it uses the compound paddings, which include any
		// compound drawables. Example: height 100, signet 40, TOP gravity returns 60 here, and the
		// top method returns 0.
		int paddingTop = getCompoundPaddingTop();
		int paddingBottom = getCompoundPaddingBottom();
		float signetTotalHeight = this.getHeight() - paddingTop - paddingBottom;

		// height of the signet text including its own vertical padding
		float innerSignetHeight = (this.textRenderer.getTextHeight() + this.signetStyle.paddingTop + this.signetStyle.paddingBottom);

		if (innerSignetHeight < signetTotalHeight) {
			switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
				case Gravity.TOP:
					return (int) (paddingBottom + signetTotalHeight - innerSignetHeight);
				case Gravity.BOTTOM:
					break;
				default:
					return (int) (paddingBottom + (signetTotalHeight - innerSignetHeight) / 2f);
			}
		}

		return paddingBottom;
	}

	/**
	 * A null product gives empty text, background colour 0, the default text colour and no overlay
	 * icon.
	 */
	public void setProduct(Product2 product) {
		ProductIcons provider = (product != null ? new ProductIcons(getContext(), product) : null);
		setProductResourceProvider(provider);

		if (showLongName) {
			setText(product != null ? product.getLongName() : "");
		} else {
			setText(product != null ? product.getShortName() : "");
		}

		// The icon is shown only when the app setting is on and the product has a line status with
		// signet data.
		if (AppSettings.getInstance().isLineStatusForStops() && product != null && product.getLineStatus() != null
				&& product.getLineStatus().getSignetData() != null) {
			SignetData data = product.getLineStatus().getSignetData();
			overlayIcon = new SignetIcon(getContext(), data.getIcon(), data.getColor());
		} else {
			overlayIcon = null;
		}
	}

	/**
	 * Only updates the shared style; the new colours appear on the next draw.
	 */
	public void setColors(int marginColor, int textColor) {
		signetStyle.backgroundColor = marginColor;
		signetStyle.textColor = textColor;
	}

	public void setProductResourceProvider(ProductIcons resourceProvider) {
		// A null provider gives background 0. The text colour falls back to the
		// haf_product_signet_text resource when there is no provider or its text colour is 0.
		signetStyle.backgroundColor = resourceProvider != null ? resourceProvider.getBackgroundColor() : 0;
		signetStyle.textColor = resourceProvider != null && resourceProvider.getTextColor() != 0 ? resourceProvider.getTextColor() : ContextCompat
				.getColor(getContext(),
						R.color.haf_product_signet_text);
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		// getTextSize returns pixels after unit conversion, so the renderer always receives a
		// pixel size.
		textRenderer.setTextSize(getTextSize());
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		// Keeps the renderer in step for the unit-less overload too.
		textRenderer.setTextSize(getTextSize());
	}

}
