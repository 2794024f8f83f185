/*
 * Routes menu button presses for a fragment. A MainMenu attached to that fragment handles ordinary
 * buttons. When a back target is given, an extra cancel-kind menu button runs the onConfirm hook
 * and then shows the target screen; subclasses override onConfirm to act first.
 */
package de.talnolor.utils;

import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.ActionListener;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.main.MainMenu;

public class ActionPage implements ActionListener
{

	MainMenu screenManager;
	protected DialogButton page;
	private TalnolorFragment backTarget;
	private AppEnvironment app;

	public ActionPage(AppEnvironment app, TalnolorFragment action)
	{
		this.app = app;
		this.screenManager = new MainMenu(app);
		this.screenManager.attach(action);
	}

	public ActionPage(AppEnvironment app, TalnolorFragment action, TalnolorFragment to)
	{
		this(app, action);
		this.backTarget = to;
		// Created only by the three-argument constructor; with the two-argument one, page stays
		// null.
		this.page = new DialogButton("", DialogButton.kindCancel, 1);
		action.addMenuItem(page);
	}

	@Override
	public void onAction(DialogButton button, TalnolorFragment dialog)
	{

		// Identity check: only this exact button instance navigates, and every other button,
		// including all of them when page is null, goes to the menu.
		if (button == page)
		{
			onConfirm();
			showTarget();
		}
		else
		{
			screenManager.handleButton(button);
		}
	}

	protected void onConfirm()
	{
	}

	protected void showTarget()
	{
		app.getApp().showScreen(backTarget, null, 9);
	}
}
