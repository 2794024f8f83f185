/*
 * Switches to the navigation stack with the given name, creating it when missing or empty.
 * Reselecting the current stack clears it down to its first screen, resetting that screen when it
 * is resettable. Selecting another stack records it as current, calls showAlert with the old and
 * new names and shows its top screen. The livemap stack gets a map screen that is shared through
 * secondaryMapScreen on tablets and built anew on phones.
 */
package de.talnolor.app;

import de.talnolor.framework.ResettableScreen;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.main.MainMenu;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.utils.AppHelper;

import java.util.Stack;

class ShowScreenTask implements Runnable {

	final TalnolorBaseApp app;
	final String name;

	ShowScreenTask(TalnolorBaseApp app, String name) {
		this.app = app;
		this.name = name;
	}

	@Override
	public void run() {
		if (AppHelper.isTablet)
			app.tabletController.applyPaneMode(app.tabletController.isSinglePaneStack(name));

		int mode = 0;
		final String name = this.name;
		Stack stack = app.stackMap.get(name);

		if (stack == null || stack.isEmpty()) {
			switch (name) {
				case "info":
					// info has no stack, the main menu shows it
					new MainMenu(app).showInfo(null);
					return;

				case "livemap":
					// put empty stack there
					app.stackMap.put("livemap", new Stack());
					break;

				default:
					app.createStackScreen(name);
					// A freshly created stack keeps mode 1 unless the other branch finds it
					// non-empty and sets 2.
					mode = 1;
					break;
			}

			stack = app.stackMap.get(name);
		}

		app.overlayScreen = null;
		if (app.currentStackTag != null && app.currentStackTag.equals(name) && !stack.isEmpty()) {
			// selecting the current stack again returns to its first screen
			TalnolorFragment top = (TalnolorFragment) stack.get(0);

			if (top instanceof ResettableScreen)
				((ResettableScreen) top).reset(null, true);

			stack.clear();

			if (name.equals("livemap")) {
				if (AppHelper.isTablet) {
					if (app.secondaryMapScreen == null) {
						app.secondaryMapScreen = new BasicMapScreen("livemap", app, null);
						app.secondaryMapScreen.prepare();
					}

					top = app.secondaryMapScreen;
				} else {
					BasicMapScreen screen = new BasicMapScreen("livemap", app, null);
					top = screen;
					screen.prepare();
				}
			}

			stack.add(top);
			app.showScreen(top, mode);
		} else {
			String before = app.currentStackTag;
			app.currentStackTag = name;

			app.showAlert(before, app.currentStackTag);

			if (AppHelper.isTablet)
				app.tabletController.applyPaneMode(app.tabletController.isSinglePaneStack(app.currentStackTag));

			TalnolorFragment top = null;

			// Example: switching to an empty livemap stack on a phone pushes a new prepared map
			// screen, and showScreen gets 0x10000 with mode 0.
			if (name.equals("livemap") && stack.isEmpty()) {
				if (AppHelper.isTablet) {
					if (app.secondaryMapScreen == null) {
						app.secondaryMapScreen = new BasicMapScreen("livemap", app, null);
						app.secondaryMapScreen.prepare();
					}

					top = app.secondaryMapScreen;
					stack.add(top);
				} else {
					BasicMapScreen screen = new BasicMapScreen("livemap", app, null);
					top = screen;
					screen.prepare();
					stack.add(top);
				}
			} else if (!stack.isEmpty()) {
				top = (TalnolorFragment) stack.peek();

				mode = 2;
			}

			// Only this branch adds 0x10000 to the mode; top stays null when a stack other than
			// livemap is still empty.
			app.showScreen(top, 0x10000 | mode);
		}
	}
}
