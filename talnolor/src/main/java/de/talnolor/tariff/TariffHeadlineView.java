package de.talnolor.tariff;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.talnolor.android.R;

/**
 * Head row of a tariff list with the column titles of the entries.
 */
public class TariffHeadlineView extends LinearLayout {

	public TariffHeadlineView(final Context context) {
		super(context);
		initView();
	}

	public TariffHeadlineView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		this.setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater.from(getContext()).inflate(R.layout.haf_view_tariff_headline, this, true);
	}
}
