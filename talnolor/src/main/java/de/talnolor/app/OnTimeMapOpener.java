/*
 * Builds a web view screen for the INFO_URL config value, prepared for the current context and
 * titled with the live map on-time string. It then applies the query and shows the screen in the
 * "ontime" stack.
 */
package de.talnolor.app;

import de.talnolor.android.R;
import de.talnolor.framework.WebViewScreen;
import de.talnolor.net.ConnectionFactory;

class OnTimeMapOpener implements Runnable
{
	final TalnolorBaseApp app;
	final String query;

	OnTimeMapOpener(TalnolorBaseApp app, String query)
	{
		this.app = app;
		this.query = query;
	}

	@Override
	public void run()
	{
		WebViewScreen ontimeScreen = new WebViewScreen(app,
				null,
				ConnectionFactory.prepareUrl(
						app.getContext(),
						AppConfig.getInstance().getString("INFO_URL", "")),
				app.getString(R.string.haf_livemap_ontime)
		);
		ontimeScreen.setQuery(query);
		app.showScreenInStack(ontimeScreen, null, "ontime", 12);
	}
}
