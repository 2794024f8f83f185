package de.talnolor.framework;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.main.Refreshable;

/**
 * Checked by the refresh timer: when the content has changed its size, for example after the
 * keyboard opened, the selected section is scrolled back into view.
 */
class ViewScrollListener implements Refreshable {

    final SelectionFragment owner;

    ViewScrollListener(SelectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void refresh(int taskId) {
        ViewGroup content = owner.sectionsView;
        if (content == null) {
            return;
        }
        if (content.getWidth() != SelectionFragment.lastWidth || content.getHeight() != SelectionFragment.lastHeight) {
            SelectionFragment.lastWidth = content.getWidth();
            SelectionFragment.lastHeight = content.getHeight();
            ColumnHeader current = owner.getSelectedSection();
            View section = current != null ? current.getRootLayout() : null;
            if (section != null) {
                section.requestRectangleOnScreen(new Rect(0, 0, section.getWidth(), section.getHeight()));
            }
        }
    }
}
