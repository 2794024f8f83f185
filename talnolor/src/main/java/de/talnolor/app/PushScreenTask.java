package de.talnolor.app;

import android.util.Log;

import de.talnolor.framework.NoViewFragment;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.utils.AppHelper;

import java.util.Stack;

/**
 * Puts a screen onto a navigation stack of the {@link TalnolorBaseApp#stackMap}.
 *
 * If the screen already lies below the current screen, the stack is popped back to it.
 * Otherwise the stack is changed according to the given mode before the screen is pushed.
 */
class PushScreenTask implements Runnable {

	final TalnolorBaseApp app;
	final String name;
	final TalnolorFragment current;
	final TalnolorFragment next;
	final int mode;

	PushScreenTask(TalnolorBaseApp app, String name, TalnolorFragment current, TalnolorFragment next, int mode) {
		this.app = app;
		this.name = name;
		this.current = current;
		this.next = next;
		this.mode = mode;
	}

	@Override
	public void run() {
		final String name = this.name;
		TalnolorFragment current = this.current;
		// Dialog screens and null are rejected before any stack is touched.
		if (next instanceof NoViewFragment)
			throw new IllegalArgumentException("next is dialog");
		if (next == null)
			throw new IllegalArgumentException("added next with null");

		Stack stack;
		String shownName;

		// evaluate current stack and its name
		if (name != null)
			shownName = name;
		else
			shownName = app.currentStackTag;

		// A null name targets the currently shown stack.
		if (!app.stackMap.containsKey(shownName)) {
			// a new stack cannot contain a current screen
			if (current != null)
				throw new IllegalArgumentException("current set with empty stack (" + app.getCurrentStackTag() + ")");

			stack = new Stack();
			stack.push(next);

			// assign new stack for current context
			app.stackMap.put(shownName, stack);
		} else {
			stack = app.stackMap.get(shownName);

			if (AppHelper.isTablet && shownName.equals("livemap") && stack.isEmpty()) {
				// on tablets the livemap stack starts with the shared map screen
				if (app.secondaryMapScreen != null)
					stack.push(app.secondaryMapScreen);
			}

			boolean popOut = false;

			// mode 12 always clears the stack instead of popping back
			if (stack.contains(next) && mode != 12) {
				// Example: with stack [A,B,C] and current C, next A is found below current, so the
				// stack pops to [A]. With current B and next C, the scan stops at B first, and the
				// mode logic applies.
				if (current != null && (next != current || !stack.contains(current))) {
					// pop back only if next lies below the current screen
					int i = 0;
					while (i < stack.size() && stack.get(i) != current) {
						if (stack.get(i) == next) {
							popOut = true;
						}
						i++;
					}
				} else {
					popOut = true;
				}
			}

			if (popOut) {
				// This ends because next is known to be on the stack.
				while (stack.peek() != next)
					stack.pop();

				app.pendingId = 2;
			} else {
				// the current screen must be on the stack, unless next is shown as dialog
				if (current != null && !stack.contains(current)) {
					if (next.getShowsDialog()) {
						app.showAsDialog(next);
						return;
					}

					// Stacks that ignore a missing current go on, with current not on the stack.
					if (!app.ignoresMissingCurrent(app.getCurrentStackTag())) {
						Log.e("TALNOLOR View", "error with current:" + current + ", next:" + next + ", stack: " + app.getCurrentStackTag());

						String cur = current != null ? current.getClass().getCanonicalName() : null;
						String nex = next != null ? next.getClass().getCanonicalName() : null;
						throw new IllegalArgumentException("current not found on stack ("
								+ app.getCurrentStackTag() + "):"
								+ cur + ", next:"
								+ nex);
					}
				}

				// If current is null and the stack is empty, modes 7 and 9 pop nothing.
				if (current == null && !stack.empty())
					// if no current defined, we use the top element on the stack
					// this makes the new current
					current = (TalnolorFragment) stack.peek();

				// dispatch specific task
				switch (mode) {
					case 12:
						// next becomes the only screen on the stack.
						stack.clear();
						app.pendingId = 4;

						break;

					case 7:
						// add the screen on top of the current one
						app.pendingId = 1;

						// Example: [A,B,C] with current B pops C, then pushes next, giving
						// [A,B,next].
						while (!stack.empty() && stack.peek() != current) {
							stack.pop();
							app.pendingId = 4;
						}
						break;

					case 9:
						// replace the current screen and everything above it
						while (!stack.empty() && stack.pop() != current) {
						}
						app.pendingId = 4;
						break;

					default:
						throw new IllegalArgumentException("no such mode supported: " + mode);
				}

				// finally put onto stack
				stack.push(next);
			}
		}
	}
}
