/*
 * Data-binding adapters: android:textStyle applies a style to the default typeface, and
 * talnolor:htmlText renders HTML in a WebView through loadData or in a TextView through ViewUtils.
 */
package de.talnolor.utils;

import android.databinding.BindingAdapter;
import android.webkit.WebView;
import android.widget.TextView;

public class DataBindingAdapters
{

	@BindingAdapter("android:textStyle")
	public static void setTextStyle(TextView view, int style)
	{
		view.setTypeface(null, style);
	}


	@BindingAdapter({ "talnolor:htmlText" })
	public static void setHtmlText(WebView view, String text)
	{
		view.loadData(text, "text/html; charset=UTF-8", null);
	}

	@BindingAdapter({ "talnolor:htmlText" })
	public static void setHtmlText(TextView view, String text)
	{
		ViewUtils.setHtmlText(view, text);
	}

}
