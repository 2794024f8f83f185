/*
 * Link span that opens URLs with the app's own scheme and the host webview inside WebViewActivity,
 * and leaves all other URLs to URLSpan's default click handling.
 */
package de.talnolor.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.style.URLSpan;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.WebViewActivity;

public class TalnolorUrlSpan extends URLSpan {

	/**
	 * Lets parcels rebuild this span as a TalnolorUrlSpan rather than a plain URLSpan.
	 */
	public static Parcelable.Creator CREATOR = new TalnolorUrlSpanCreator();

	public TalnolorUrlSpan(Parcel parcel) {
		super(parcel);
	}

	public TalnolorUrlSpan(String url) {
		super(url);
	}

	@Override
	public void onClick(View widget) {
		Uri uri = Uri.parse(getURL());
		// Both the scheme and the host must match; the activity receives the whole URI as its data
		// and starts without a transition animation.
		if (widget.getContext().getString(R.string.haf_interapp_intent_filter_scheme).equals(uri.getScheme()) && "webview".equals(uri.getHost())) {
			widget.getContext().startActivity(new Intent(widget.getContext(), WebViewActivity.class).setData(uri).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
		} else {
			super.onClick(widget);
		}
	}

}
