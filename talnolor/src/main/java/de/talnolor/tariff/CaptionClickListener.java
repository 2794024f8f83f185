/*
 * Caption click listener bound to a group's ExpandView; it leaves all handling to
 * ExpandActionClickListener and adds no action of its own.
 */
package de.talnolor.tariff;

import android.view.View;

import de.talnolor.ui.view.ExpandActionClickListener;
import de.talnolor.ui.view.ExpandView;

class CaptionClickListener extends ExpandActionClickListener {

    public CaptionClickListener(ExpandView expandView) {
        super(expandView);
    }

    @Override
    public void onActionClick(View view, ExpandView expandView, boolean expanded) {
        // no additional action on click
    }
}
