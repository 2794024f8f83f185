/*
 * Swaps the expand and collapse icon on an ImageView action, and sets an information show or hide
 * description on any clicked view.
 */
package de.talnolor.ui.expand;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import de.talnolor.android.R;
import de.talnolor.ui.view.ExpandActionClickListener;
import de.talnolor.ui.view.ExpandView;

public class InformationExpandListener extends ExpandActionClickListener {

    public InformationExpandListener(ExpandView expandView) {
        super(expandView);
    }

    @Override
    public void onActionClick(View v, ExpandView expandView, boolean expand) {
        if (v instanceof ImageView) {
            ImageView image = (ImageView) v;

            image.setImageResource(expand ? R.drawable.haf_ic_collapse : R.drawable.haf_ic_expand);
        }

        // Unlike ExpandTextListener, the description is set even when the view is not an
        // ImageView.
        Resources resources = v.getContext().getResources();
        v.setContentDescription(expand ?
                resources.getString(R.string.haf_descr_information_hide) :
                resources.getString(R.string.haf_descr_information_show));
    }

}
