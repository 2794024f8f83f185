package de.talnolor.net;

import android.content.Context;

import de.talnolor.app.AppSettings;
import de.talnolor.tls.PinningHostnameVerifier;
import de.talnolor.utils.AppHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

/**
 * Builds request URLs from a server, a document and parameters, expands the placeholders of
 * configured URLs and opens connections.
 */
public class ConnectionFactory
{
	private final String server;
	private final String document;
	private final StringBuilder query = new StringBuilder();
	private Context context;

	public ConnectionFactory(String server, String document)
	{
		this.server = server != null ? server : "";
		this.document = document != null ? document : "";
	}

	public void setContext(Context context)
	{
		this.context = context;
	}

	/**
	 * Appends a URL-encoded parameter. A parameter without a name is skipped.
	 */
	public void addParameter(String key, String value)
	{
		if (key == null || key.length() == 0)
			return;
		if (query.length() > 0)
			query.append('&');
		query.append(key).append('=').append(encode(value != null ? value : ""));
	}

	/**
	 * Adds the parameters configured as URL_DEFAULT_KEY_n / URL_DEFAULT_VAL_n, from 0 up to the first
	 * missing index.
	 */
	public void addDefaultParameters(Context context)
	{
		setContext(context);
		AppSettings settings = AppSettings.getInstance();
		for (int i = 0; settings.hasKey("URL_DEFAULT_KEY_" + i); i++)
		{
			addParameter(settings.getStringOrNull("URL_DEFAULT_KEY_" + i), settings.getStringOrNull("URL_DEFAULT_VAL_" + i));
		}
	}

	public boolean isGetRequest()
	{
		return true;
	}

	/**
	 * The whole URL: server, document and the parameters added so far.
	 */
	public String getUrl()
	{
		String url = server + document;
		if (query.length() == 0)
			return url;
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
	}

	public String buildUrl()
	{
		return context != null ? prepareUrl(context, getUrl()) : getUrl();
	}

	/**
	 * Replaces the placeholders of a configured URL: &lt;LANG2&gt; becomes the two-letter language of
	 * the app.
	 */
	public static String prepareUrl(Context context, String url)
	{
		if (url == null)
			return null;
		return url.replace("<LANG2>", getLanguage(context));
	}

	/**
	 * Expands the placeholders of an XML request and URL-encodes it for a query string.
	 */
	public static String buildRequest(Context context, String xml)
	{
		return encode(prepareUrl(context, xml));
	}

	public static String decodeParam(String param)
	{
		try
		{
			return URLDecoder.decode(param, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return param;
		}
	}

	/**
	 * Opens a connection with the app's user agent. HTTPS connections are pinned when pinning is
	 * enabled.
	 */
	public static URLConnection openConnection(Context context, String url) throws IOException, MalformedURLException
	{
		URLConnection con = new URL(url).openConnection();
		if (context != null)
		{
			con.setRequestProperty("User-Agent", AppHelper.getUserAgent(context));
			if (con instanceof HttpsURLConnection && AppSettings.getInstance().isSslPinningEnabled())
			{
				PinningHostnameVerifier verifier = new PinningHostnameVerifier(context);
				if (verifier.isConfigured())
					((HttpsURLConnection) con).setHostnameVerifier(verifier);
			}
		}
		return con;
	}

	private static String getLanguage(Context context)
	{
		Locale locale = null;
		if (context != null && context.getResources() != null)
			locale = context.getResources().getConfiguration().locale;
		if (locale == null)
			locale = Locale.getDefault();
		return locale.getLanguage();
	}

	private static String encode(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return value;
		}
	}
}
