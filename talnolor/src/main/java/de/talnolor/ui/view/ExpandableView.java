package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Header view of an {@link ExpandView} that follows the expanded state of its expand view.
 */
public abstract class ExpandableView extends LinearLayout {

    public ExpandableView(Context context) {
        super(context);
    }

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setExpanded(boolean expanded);
}
