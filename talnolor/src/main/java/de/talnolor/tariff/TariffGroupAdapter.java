/*
 * Lists tariff groups as expandable sections. Each row is an inflated ExpandView whose content
 * comes from a TariffGroupCallbacks provider, which calls back into addCaption and addEntries to
 * build the remark, headline and tariff entry views. When the adapter is expandable, a chevron in
 * the header is shown and follows the expand state; otherwise every group is expanded from the
 * start.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.talnolor.android.R;
import de.talnolor.ui.view.ExpandView;

import java.util.List;

public class TariffGroupAdapter extends TariffBaseAdapter {

	private List<TariffGroupItem> tariffGroups;
	private LayoutInflater inflater;
	final boolean expandable;

	public TariffGroupAdapter(Context context, List<TariffGroupItem> tariffGroups, boolean detailed, TariffClickHandler clickListener, boolean expandable) {
		super(context, detailed, clickListener);
		this.tariffGroups = tariffGroups;
		this.inflater = LayoutInflater.from(context);
		this.expandable = expandable;
	}


	@Override
	public int getItemCount() {
		return tariffGroups.size();
	}

	@Override
	public View getItemView(int position, ViewGroup c) {
		// A fresh view is inflated for every position; this method is given no old view to reuse.
		ExpandView view = (ExpandView) inflater.inflate(R.layout.haf_tariff_group, c, false);
		TariffGroupItem group = tariffGroups.get(position);
		view.setProvider(new TariffGroupCallbacks(this, group, view));
		ImageView chevron = findExpandIndicator(view);
		// The chevron is shown and wired only when the header contains one and groups may
		// collapse.
		if (chevron != null && expandable) {
			chevron.setVisibility(View.VISIBLE);
			view.addExpandListener(new ExpandIndicatorListener(chevron));
		}
		// Expanded here when it is the first group, when groups cannot collapse or when there is
		// no title to tap; e.g. with expandable true, the group at position 2 titled "Day tickets"
		// is not expanded here.
		if (position == 0 || !expandable || TextUtils.isEmpty(group.getTitle())) {
			view.setExpanded(true);
		}
		return view;
	}

	void addCaption(List<View> content, TariffGroupItem group) {
		String caption = group.getRemark();
		// Only a null remark is skipped; an empty string still adds a caption row with empty text.
		if(caption != null) {
			TariffCaptionView captionView = new TariffCaptionView(context);
			captionView.setTextAppearance(R.style.HaCon_Text_Tariff_Remark);
			captionView.setCaptionText(caption);
			content.add(captionView);
		}
	}

	final void addEntries(List<View> content, TariffGroupItem group) {
		for (TariffItem tariff : group.getTariffs()) {
			// Each entry gets its own divider placed before it, including the first: three tariffs
			// give divider, entry, divider, entry, divider, entry.
			if (dividersEnabled) {
				content.add(createDivider(context));
			}
			content.add(createEntryView(tariff));
		}
	}

	@Nullable
	private static ImageView findExpandIndicator(ExpandView view) {
		View headerView = view.getHeaderView();
		// Returns null when the group layout has no header view.
		return headerView == null ? null : (ImageView) headerView.findViewById(R.id.image_tariffgroup_expand_indicator);
	}

}
