/*
 * Performs one screen change. Given a screen, it pushes it onto the target stack, whose tag is the
 * title or else the current tag, and displays it only if that stack is current or the change is
 * forced. Given no screen, it goes back: in some debug cases it reshows a previous or map screen,
 * and otherwise it leaves for the default stack or finishes the app.
 */
package de.talnolor.app;

import de.talnolor.framework.TalnolorFragment;
import de.talnolor.framework.NoViewFragment;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.utils.AppHelper;

class ScreenChangeRunnable implements Runnable
{
	final TalnolorBaseApp app;
	final String title;
	final TalnolorFragment screen;
	final TalnolorFragment defaultScreen;
	final boolean forced;
	final int flags;

	ScreenChangeRunnable(TalnolorBaseApp app, String title, TalnolorFragment screen, TalnolorFragment defaultScreen, int flags, boolean forced)
	{
		this.app = app;
		this.title = title;
		this.screen = screen;
		this.defaultScreen = defaultScreen;
		this.forced = forced;
		this.flags = flags;
	}

	@Override
	public void run()
	{
		// A null title targets the current stack.
		String tt = this.title != null ? this.title : app.currentStackTag;

		final TalnolorFragment allLocationsScreen;
		if (screen == null)
		{
			if (AppHelper.debugFlag)
			{
				// Runs only when debugFlag is set. A viewless or dialog current screen is replaced
				// by the last screen, or by a map screen if there is none.
				if (app.currentScreen != null && (app.currentScreen instanceof NoViewFragment || ((app.currentScreen).getShowsDialog())))
				{
					allLocationsScreen = app.getLastScreen(true);
					if (allLocationsScreen == null)
					{
						BasicMapScreen s;
						if (app.tabletController.getMapScreen() != null)
						{
							s = app.tabletController.getMapScreen();
						}
						else
						{
							s = app.mapScreen;
						}
						app.showScreen(s, null, 12);
					}
					else
					{
						app.showScreen(allLocationsScreen, null, 12);
					}
					return;
				}
				else if (tt.equals("livemap") || tt.equals("mobilitymap"))
				{
					// A non-empty livemap or mobilitymap stack shows a map in that stack: the
					// visible tablet map first, then for livemap the secondary map, and otherwise
					// the main map.
					if (!app.getStack(tt).isEmpty())
					{

						if (app.tabletController.isMapScreenVisible())
						{
							allLocationsScreen = app.tabletController.getMapScreen();
						}
						else if (tt.equals("livemap") && app.secondaryMapScreen != null)
						{
							allLocationsScreen = app.secondaryMapScreen;
						}
						else
						{
							allLocationsScreen = app.mapScreen;
						}

						app.showScreenInStack(allLocationsScreen, null, tt, 12);
						return;
					}
				}
			}
			// On the default stack there is nowhere left to go back to, so the app finishes.
			if (!app.getDefaultStack().equals(app.getActiveStack()))
			{
				app.switchToStack(app.getDefaultStack());
			}
			else
			{
				app.finishApp();
			}
		}
		else
		{
			app.overlayScreen = null;

			// The screen is pushed even onto a stack that is not current, where it stays unshown.
			int doFlags = app.pushScreen(this.screen, this.defaultScreen, tt, this.flags);
			if (forced || app.currentStackTag.equals(tt))
			{
				// notify all screens about changed stack
				if (app.currentStackTag != tt && (tt == null || !tt.equals(app.currentStackTag)))
				{
					// 0x10000 marks a stack change for displayScreen. For example, current
					// "ontime" with tt "livemap" sets it, while equal tags leave it unset.
					doFlags |= 0x10000;
				}
				// onStackChanged receives the old tag read before the overwrite, and it is called
				// even when the tag did not change.
				String oldStack = app.currentStackTag;
				app.currentStackTag = tt;
				app.onStackChanged(oldStack, app.currentStackTag);
				app.displayScreen(screen, doFlags);
			}
		}
	}
}
