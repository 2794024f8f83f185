/*
 * Sends toolbar menu clicks to the host's onOptionsItemSelected, which asks child fragments first
 * and then the menu listener.
 */
package de.talnolor.framework;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    final TalnolorFragment host;

    ToolbarMenuListener(TalnolorFragment host) {
        this.host = host;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return host.onOptionsItemSelected(item);
    }
}
