package de.talnolor.app;

import android.content.DialogInterface;

class BackButtonListener implements DialogInterface.OnClickListener
{
	final TalnolorBaseApp app;

	BackButtonListener(TalnolorBaseApp app)
	{
		this.app = app;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The top screen is peeked, not popped, so it stays on the stack; an empty
		// stack shows the map instead.
		if (app.stackMap.get(app.currentStackTag).empty())
		{
			app.showScreen(app.mapScreen, null, 9);
		}
		else
		{
			app.showScreen(app.stackMap.get(app.currentStackTag).peek(), null, 9);
		}

	}

}
