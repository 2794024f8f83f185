/*
 * A chain step with no work of its own: running it just calls execute().
 */
package de.talnolor.app;

class DefaultTask extends DelegatingRunnable
{
	final TalnolorBaseApp app;

	DefaultTask(TalnolorBaseApp app, RunnableChain delegate)
	{
		super(delegate);
		this.app = app;
	}

	@Override
	public void run()
	{
		execute();
	}
}
