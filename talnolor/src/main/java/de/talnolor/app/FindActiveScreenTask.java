package de.talnolor.app;

import de.talnolor.framework.TalnolorFragment;

import java.util.Stack;

class FindActiveScreenTask implements Runnable {

	final TalnolorBaseApp app;
	final Stack stack;

	FindActiveScreenTask(TalnolorBaseApp app, Stack stack) {
		this.app = app;
		this.stack = stack;
	}

	/**
	 * Hands the map screen to the topmost screen of the given stack that accepts it.
	 */
	@Override
	public void run() {
		if (stack != null) {
			// The previous holder is told first, before a new holder is searched.
			if (app.pendingScreen != null)
				app.pendingScreen.onMapScreenChanged(app.mapScreen);

			// only the topmost screens are asked
			int length = app.tabletController.getVisibleScreenCount();
			// Example: 5 screens with 2 visible checks indices 4 and 3. If none accepts,
			// pendingScreen keeps its old value.
			int min = Math.max(0, stack.size() - length);

			for (int i = stack.size() - 1; i >= min; i--) {
				TalnolorFragment screen = (TalnolorFragment) stack.get(i);

				if (screen.onMapScreenAttached(app.mapScreen)) {
					app.pendingScreen = screen;
					break;
				}
			}
		}
	}
}
