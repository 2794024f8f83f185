/*
 * A chain step that shows the profile preset dialog and hands itself over; run() does not advance
 * the chain itself.
 */
package de.talnolor.app;

import de.talnolor.utils.ProfilePresetDialog;

class SubmitTask extends DelegatingRunnable
{
	final TalnolorBaseApp app;
	final ProfilePresetDialog callback;

	SubmitTask(TalnolorBaseApp app, RunnableChain next, ProfilePresetDialog callback)
	{
		super(next);
		this.app = app;
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.showPresetDialog(this);
	}
}
