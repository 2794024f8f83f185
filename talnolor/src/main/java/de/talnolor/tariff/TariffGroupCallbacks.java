/*
 * Supplies the content of one tariff group's ExpandView: a title caption as the content container,
 * no start views, and end views that hold the remark, a headline and the tariff entries, all built
 * through the owning adapter.
 */
package de.talnolor.tariff;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.view.ExpandContentProvider;
import de.talnolor.ui.view.ExpandView;

import java.util.ArrayList;
import java.util.List;

class TariffGroupCallbacks implements ExpandContentProvider {

	final TariffGroupAdapter adapter;
	final TariffGroupItem item;
	final ExpandView expandView;

	TariffGroupCallbacks(TariffGroupAdapter adapter, TariffGroupItem item, ExpandView expandView) {
		this.adapter = adapter;
		this.item = item;
		this.expandView = expandView;
	}

	@Override
	public ViewGroup getContentContainer(ViewGroup c) {
		TariffCaptionView captionView;
		if(TextUtils.isEmpty(item.getTitle())) {
			captionView = null;
		}
		else {
			captionView = new TariffCaptionView(adapter.context);
			captionView.setCaptionText(item.getTitle());
			if(adapter.expandable) {
				captionView.setOnClickListener(new CaptionClickListener(expandView));
			}
		}
		return captionView;
	}

	@Override
	public List<View> getStartViews(ViewGroup c) {
		return new ArrayList<View>();
	}

	@Override
	public List<View> getEndViews(ViewGroup c) {
		// The order sets the display order: remark caption first, then the headline row, then the
		// dividers and entries.
		List<View> content = new ArrayList<>();
		adapter.addCaption(content, item);
		content.add(new TariffHeadlineView(adapter.context));
		adapter.addEntries(content, item);
		return content;
	}

}
