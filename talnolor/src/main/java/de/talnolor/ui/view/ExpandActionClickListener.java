/*
 * Base click listener that toggles the expand view first, so subclasses receive the clicked view's
 * right action button and the state after toggling.
 */
package de.talnolor.ui.view;

import android.view.View;

import de.talnolor.android.R;

public abstract class ExpandActionClickListener implements View.OnClickListener {

    protected ExpandView expandView;

    public ExpandActionClickListener(ExpandView view) {
        expandView = view;
    }

    @Override
    public void onClick(View v) {
        // trigger expanding
        expandView.toggleExpanded();

        // notify the action with the action button
        onActionClick(v.findViewById(R.id.button_right_action), expandView, expandView.isExpanded());
    }

    /**
     * button is null when the clicked view has no such child.
     */
    public abstract void onActionClick(View button, ExpandView v, boolean expanded);
}
