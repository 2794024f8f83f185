/*
 * Updates an expand or collapse action view when its ExpandView is toggled. If the clicked view is
 * an ImageView, it gets the collapse icon when expanding and the expand icon when collapsing, plus
 * a content description taken from one of two string resources. The section data and app
 * environment are only stored here, for subclasses.
 */
package de.talnolor.ui.expand;

import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.ConSection;
import de.talnolor.ui.view.ExpandActionClickListener;
import de.talnolor.ui.view.ExpandView;

/**
 * Shows and hides an image with an expand or collapse icon when the corresponding {@link
 * de.talnolor.ui.view.ExpandView} is being expanded or collapsed.
 */
public class ExpandTextListener extends ExpandActionClickListener {

    /**
     * Content description while collapsed, where the click will show details. setTextRes can
     * replace it together with hideTextRes.
     */
    @SuppressWarnings("CanBeFinal")
    @StringRes protected int showTextRes = R.string.haf_descr_details_show;
    @SuppressWarnings("CanBeFinal")
    @StringRes protected int hideTextRes = R.string.haf_descr_details_hide;

    protected ConSection data;
    protected AppEnvironment app;

    public ExpandTextListener(ExpandView view, ConSection data, AppEnvironment app) {
        super(view);
        this.data = data;
        this.app = app;
    }

    public void setTextRes(@StringRes int showTextRes, @StringRes int hideTextRes) {
        this.showTextRes = showTextRes;
        this.hideTextRes = hideTextRes;
    }

    @Override
    public void onActionClick(View v, ExpandView expandView, boolean expand) {

        if (v instanceof ImageView) {
            ImageView image = (ImageView) v;
            // The icon shows the next action: expanding shows collapse, and the hide description
            // goes with it.
            image.setImageResource(expand ? R.drawable.haf_ic_collapse : R.drawable.haf_ic_expand);

            Resources resources = v.getContext().getResources();
            v.setContentDescription(
                    expand ? resources.getString(hideTextRes) : resources.getString(showTextRes));
        }
    }

}
