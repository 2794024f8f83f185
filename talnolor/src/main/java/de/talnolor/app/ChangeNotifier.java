/*
 * Broadcasts one key/value change to every listener in the app's module list, in list order, when
 * run.
 */
package de.talnolor.app;

class ChangeNotifier implements Runnable
{
	final TalnolorBaseApp app;
	final String key, value;

	ChangeNotifier(TalnolorBaseApp app, String key, String value)
	{
		super();
		this.app = app;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run()
	{
		for (StringPairListener listener : app.appModules)
		{
			listener.onChange(key, value);
		}
	}
}
