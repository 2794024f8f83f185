/*
 * Refreshes the title for the current screen, then the secondary menu selection. With a navigation
 * drawer, the drawer gets the selected stack and either the screen title or null. Without one, the
 * action bar gets the screen title or, failing that, the stack title from two parallel resource
 * arrays.
 */
package de.talnolor.app;

import android.support.v7.app.ActionBar;
import android.text.TextUtils;

import de.talnolor.android.R;

import java.util.Arrays;

class UpdateTitleTask implements Runnable {

	final TalnolorBaseApp app;

	UpdateTitleTask(TalnolorBaseApp app) {
		this.app = app;
	}

	@Override
	public void run() {
		// update the navigation drawer or else the action bar
		if (app.navigationDrawer != null) {
			// The stack is selected first: a null title shows the selected stack's title.
			app.navigationDrawer.setSelectedStack(app.getCurrentStackTag());
			if (app.getCurrentScreen() != null && !app.getCurrentScreen().getShowsDialog()) {
				// The screen title is used only when NAV_VIEW_TITLE_IN_AB is set; dialog screens
				// never supply one.
				if (AppConfig.getInstance().getBoolean("NAV_VIEW_TITLE_IN_AB", false))
					app.navigationDrawer.setTitle(app.getCurrentScreen().getTitle());
				else
					app.navigationDrawer.setTitle(null);
			} else {
				app.navigationDrawer.setTitle(null);
			}
		} else {
			String newTitle = null;

			if (app.getCurrentScreen() != null && !app.getCurrentScreen().getShowsDialog()) {
				if (AppConfig.getInstance().getBoolean("NAV_VIEW_TITLE_IN_AB", false))
					newTitle = app.getCurrentScreen().getTitle();
			}

			ActionBar bar = app.getSupportActionBar();

			if (bar != null && !TextUtils.isEmpty(newTitle)) {
				bar.setTitle(newTitle);
			} else if (bar != null && TextUtils.isEmpty(newTitle)) {
				String currentStackTag = app.getCurrentStackTag();
				String[] stackTags = app.getResources().getStringArray(R.array.haf_nav_stacknames);
				String[] titles = app.getResources().getStringArray(R.array.haf_nav_titles);

				// The arrays are matched by index, so they are used only when non-empty and of
				// equal length. Example: a tag at index 2 of the stack names shows the third
				// title; an unknown tag leaves the bar title unchanged.
				if (stackTags.length > 0 && stackTags.length == titles.length) {
					int index = Arrays.asList(stackTags).indexOf(currentStackTag);
					if (index >= 0)
						bar.setTitle(titles[index]);
				}
			}
		}

		// update the secondary navigation menu, and its selection
		if (app.secondaryMenuProvider != null)
			app.secondaryMenuProvider.onItemSelected(app, app.getCurrentStackTag());
	}
}
