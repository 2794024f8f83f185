/*
 * Horizontal clickable row that inflates a single caption text and lets callers set its text and
 * text style; tariff groups use it for both titles and remarks.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

public class TariffCaptionView extends LinearLayout {

	TextView captionView;
	Context context;

	public TariffCaptionView(final Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public TariffCaptionView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public TariffCaptionView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		this.setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater.from(getContext()).inflate(R.layout.haf_view_tariff_caption, this, true);
		captionView = findViewById(R.id.text_tariff_caption);
		// A clickable row consumes taps on itself even when no click listener is attached.
		this.setClickable(true);
	}


	public void setCaptionText(CharSequence caption) {
		// A null caption keeps whatever text the layout already holds instead of clearing it.
		if(captionView != null && caption != null) {
			captionView.setText(caption);
		}
	}

	public void setTextAppearance(@StyleRes int styleResId) {
		if(captionView != null) {
			ViewUtils.setTextAppearance(captionView, styleResId);
		}
	}
}
