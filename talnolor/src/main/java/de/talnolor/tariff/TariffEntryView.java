/*
 * One tariff row whose single inflated layout holds two display forms: an overview form with one
 * name text, and a detail form with separate name and info texts inside a detail layout. Both
 * forms share the price text and the ticket-shop icon. The setters only hide empty parts or reveal
 * parts and never set anything back, so filling a view a second time cannot bring back a hidden
 * text; createEntryView fills each new view once.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;

public class TariffEntryView extends LinearLayout {

	TextView overviewName;
	LinearLayout detailLayout;
	TextView nameView;
	TextView infoView;
	ImageView shopIcon;
	TextView priceView;

	public TariffEntryView(final Context context) {
		super(context);
		initView();
	}

	public TariffEntryView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TariffEntryView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		this.setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater.from(getContext()).inflate(R.layout.haf_view_tariff_entry, this, true);
		overviewName = findViewById(R.id.text_tariff_overview_name);
		detailLayout = findViewById(R.id.layout_tariff_detail);
		nameView = findViewById(R.id.text_tariff_name);
		infoView = findViewById(R.id.text_tariff_info);
		shopIcon = findViewById(R.id.image_ticket_shop);
		priceView = findViewById(R.id.text_tariff_price);
		this.setClickable(true);
	}


	public void setOverviewTariff(CharSequence name, CharSequence price, boolean isTicketShop) {
		if(overviewName != null) {
			// An empty or null name hides the overview text, e.g. a name of "" makes it GONE and
			// the row shows only the price.
			if(name != null && name.length() > 0) {
				overviewName.setText(name);
			}
			else {
				overviewName.setVisibility(GONE);
			}
		}
		if(priceView != null && price != null) {
			priceView.setText(price);
		}
		// The icon is only ever shown here, never hidden, so false leaves whatever visibility the
		// layout gives it.
		if(shopIcon != null && isTicketShop) {
			shopIcon.setVisibility(VISIBLE);
		}
	}

	public void setDetailTariff(CharSequence name, CharSequence info,
			CharSequence price, boolean isTicketShop) {
		// The detail form swaps the single overview name for the detail layout with its own name
		// and info texts.
		if(overviewName != null) {
			overviewName.setVisibility(GONE);
		}
		if(detailLayout != null) {
			detailLayout.setVisibility(VISIBLE);
		}
		if(nameView != null) {
			if(name != null && name.length() > 0) {
				nameView.setText(name);
			}
			else {
				nameView.setVisibility(GONE);
			}
		}
		if(infoView != null) {
			if(info != null && info.length() > 0) {
				infoView.setText(info);
			}
			else {
				infoView.setVisibility(GONE);
			}
		}
		// A null price leaves the layout's text in place, as in the overview form.
		if(priceView != null && price != null) {
			priceView.setText(price);
		}
		if(shopIcon != null && isTicketShop) {
			shopIcon.setVisibility(VISIBLE);
		}
	}


}
