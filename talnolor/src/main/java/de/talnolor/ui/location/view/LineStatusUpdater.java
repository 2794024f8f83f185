/*
 * Fills a LineStatusLineView's children from its product on the main thread: product icon, line
 * signet colors, percentage badge and count badge. It reads the view's product, flags and helpers,
 * and expects a product to be set, which the view checks before posting.
 */
package de.talnolor.ui.location.view;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.SignetData;
import de.talnolor.utils.ProductIcons;

class LineStatusUpdater implements Runnable {
    final LineStatusLineView view;

    LineStatusUpdater(LineStatusLineView view) {
        this.view = view;
    }

    @Override
    public void run() {
		// set product image
		ProductIcons pi = ProductIcons.get(view.getContext(), view.product.getIconIndex());

		// An icon is drawn only outside list mode; the config key chooses between the small and
		// the normal icon, with normal as the default.
		if (!view.useInList && view.productIcon != null) {
			boolean smallIcon = AppConfig.getInstance().getBoolean("STA_INFO_SMALL_PROD_ICON", false);
            view.productIcon.setImageDrawable(smallIcon ? pi.getSmallIcon() : pi.getIcon());
        }
        if (view.productIcon != null) {
            view.productIcon.setVisibility(view.useInList ? View.INVISIBLE : View.VISIBLE);
        }

		// set line signet
		if (view.signetView != null) {
			// A color of 0 counts as unset: the background falls back to the product icon set's
			// color, and the text falls back to the signet text resource.
			int bgColor = view.product.getBackgroundColor() != 0 ? view.product.getBackgroundColor() : ProductIcons.get(view.getContext(), view.product.getIconIndex()).getBackgroundColor();
			int textColor = view.product.getTextColor() != 0 ? view.product.getTextColor() : ContextCompat.getColor(view.getContext(), R.color.haf_product_signet_text);
			view.signetView.setProduct(view.product);
			view.signetView.setColors(bgColor, textColor);

		}

		// set percentage signet
		if (view.percentageView != null) {
			if (view.hasPercentage()) {
				view.percentageView.setText(view.getPercentageText());
				// SRC_ATOP tints the existing background drawable with the status color while
				// keeping its shape.
				view.percentageView.getBackground().setColorFilter(view.getBackgroundColor(), PorterDuff.Mode.SRC_ATOP);
				view.percentageView.setTextColor(view.getTextColor());
			} else
				view.percentageView.setVisibility(View.GONE);
		}

		// set him count signet
		if (view.himCountView != null) {
			// A missing name signet hides the count badge as INVISIBLE, keeping its space, whereas
			// a missing percentage removes its badge with GONE.
			if (view.hasName()) {
				SignetData sd = view.product.getStatus().getNameSignet();
				view.himCountView.getBackground().setColorFilter(sd.getBackgroundColor(), PorterDuff.Mode.SRC_ATOP);
				view.himCountView.setTextColor(sd.getTextColor());
				view.himCountView.setText(sd.getText());
			} else
				view.himCountView.setVisibility(View.INVISIBLE);
		}
	}
}
