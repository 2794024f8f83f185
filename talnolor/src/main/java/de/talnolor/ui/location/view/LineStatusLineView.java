/*
 * Shows one line's status as a row: a line signet, a percentage badge, a count badge and an
 * optional product icon, all filled from the product set on it. Inflation and the useInList
 * attribute are handled once at construction. The filling itself is handed to LineStatusUpdater on
 * the main thread whenever a product is set or the view is attached. LineStatusUpdater reads the
 * package-private child views and helper methods, which derive texts and colors and fall back to
 * the unknown-percentage resources when the status has no percentage signet.
 */
package de.talnolor.ui.location.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.SignetData;
import de.talnolor.data.product.Product;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.ViewUtils;

/**
 * View showing the status of a single line
 *
 */
public class LineStatusLineView extends LinearLayout {
	ProductSignetView signetView;
	TextView percentageView;
    TextView himCountView;
	Product product;
	/**
	 * Defaults to true and is changed only by the layout attribute; in list mode the product icon
	 * stays invisible and bottom dividers may show.
	 */
	boolean useInList = true;
    ImageView productIcon;
	private ImageView nextIcon;

	public LineStatusLineView(Context context) {
		super(context);
		initialize(context, null);
	}

	public LineStatusLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	public LineStatusLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs);
	}

	private void initialize(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.haf_view_line_status_line, this, true);

		// Views created in code pass no attributes, so they keep the list-mode default.
		if (null != attrs) {
			TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.LineStatusLineView, 0, 0);

			try {
				useInList = a.getBoolean(R.styleable.LineStatusLineView_useInList, true);
			} finally {
				a.recycle();
			}
		}
		signetView = findViewById(R.id.text_line_status_name);
		percentageView = findViewById(R.id.text_line_status_percentage);
		himCountView = findViewById(R.id.text_line_status_himcount);
        nextIcon = findViewById(R.id.image_line_next);
        productIcon = findViewById(R.id.image_location_product);
        // INVISIBLE rather than GONE keeps the icon's space in the layout while in list mode.
        if (productIcon != null)
        	productIcon.setVisibility(useInList ? View.INVISIBLE : View.VISIBLE);
		// Bottom dividers need both list mode and the resource switch to be on.
		boolean useBottomDividers = useInList && context.getResources().getBoolean(R.bool.haf_dividers_enabled);
		ViewUtils.setVisible(findViewById(R.id.divider_bottom), useBottomDividers);


	}

	private void updateStatus() {
		// Attaching before setProduct does nothing; setProduct then triggers the update itself.
		if (product == null)
			return;
        AppHelper.runOnMainThread(new LineStatusUpdater(this));
	}

	@Override
	protected void onAttachedToWindow() {
		// Re-running on attach redraws the row when the view is attached with a product already
		// set.
		updateStatus();
		super.onAttachedToWindow();
	}

	/**
	 * A product must be set. A missing status, a missing name signet, or null or empty text each
	 * give false.
	 */
	final boolean hasName() {
		return product.getStatus() != null && product.getStatus().getNameSignet() != null && product.getStatus().getNameSignet().getText() != null && !product.getStatus().getNameSignet().getText().isEmpty();
	}

	final boolean hasPercentage() {
		return product.getStatus() != null && product.getStatus().getPercentageSignet() != null && product.getStatus().getPercentageSignet().getText() != null && !product.getStatus().getPercentageSignet().getText().isEmpty();
	}

	/**
	 * Falls back to the unknown-percentage string when the signet is missing or its text is null
	 * or empty; for example, empty text yields the fallback.
	 */
	final String getPercentageText() {
		String percentage = getContext().getString(R.string.haf_location_line_percentage_unknown);

		if (product.getStatus() != null && product.getStatus().getPercentageSignet() != null) {
			SignetData sd = product.getStatus().getPercentageSignet();
			if (sd.getText() != null && !sd.getText().isEmpty()) {
				percentage = sd.getText();
			}
		}
		return percentage;
	}

	/**
	 * get assigned background color from percentage, or as fallback, unknown color
	 */
	final int getBackgroundColor() {
		int defaultColor = ContextCompat.getColor(getContext(), R.color.haf_line_status_percentage_unknown);

		// A present signet wins even if its color is 0; only a missing status or signet uses the
		// fallback color.
		if (product.getStatus() != null && product.getStatus().getPercentageSignet() != null)
			return product.getStatus().getPercentageSignet().getBackgroundColor();

		return defaultColor;
	}

	/**
	 * get assigned text color from percentage, or as fallback, unknown color
	 */
	final int getTextColor() {
		int defaultColor = ContextCompat.getColor(getContext(), R.color.haf_line_status_percentage_unknown);

		if (product.getStatus() != null && product.getStatus().getPercentageSignet() != null)
			return product.getStatus().getPercentageSignet().getTextColor();

		return defaultColor;
	}

	public void setProduct(Product product) {
		this.product = product;
		updateStatus();
	}

	public void setNextIconVisibility(int visibility) {
		if (nextIcon != null) {
			nextIcon.setVisibility(visibility);
		}
	}
}
