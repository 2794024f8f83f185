/*
 * Click handler for an expandable product-group row. It hands the row's ExpandView to
 * ExpandActionClickListener and keeps the row's expand icon in step with the expanded state.
 */
package de.talnolor.ui.location.lines;

import android.view.View;
import android.widget.ImageView;

import de.talnolor.android.R;
import de.talnolor.ui.view.ExpandActionClickListener;
import de.talnolor.ui.view.ExpandView;

class ExpandIconController extends ExpandActionClickListener {
    final ProductLinesAdapter owner;

    ExpandIconController(ProductLinesAdapter owner, ExpandView expandView) {
        super(expandView);
        this.owner = owner;
    }

    @Override
    public void onActionClick(View parent, ExpandView view, boolean expanded) {
        // The icon is looked up inside the parent row each time. A row without the icon is left
        // unchanged.
        ImageView expandIcon = (ImageView) parent.findViewById(R.id.image_location_expand_line);
        if (expandIcon != null) {
            expandIcon.setImageResource(expanded ? R.drawable.haf_ic_collapse : R.drawable.haf_ic_expand);
        }
    }
}
