/*
 * Swaps the header chevron of a tariff group between the collapse and expand icons whenever the
 * group's expanded state changes.
 */
package de.talnolor.tariff;

import android.widget.ImageView;

import de.talnolor.android.R;
import de.talnolor.ui.view.ExpandStateCallback;
import de.talnolor.ui.view.ExpandView;

class ExpandIndicatorListener implements ExpandStateCallback {

	private ImageView indicator;

	public ExpandIndicatorListener(ImageView indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onExpandChanged(ExpandView expandView, boolean expanded) {
		indicator.setImageResource(expanded ? R.drawable.haf_ic_collapse : R.drawable.haf_ic_expand);
	}
}
