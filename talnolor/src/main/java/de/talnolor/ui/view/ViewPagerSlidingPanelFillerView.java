package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Empty view that fills the part of a view pager page lying under a sliding panel; touches that
 * start on it are not taken by the panel.
 */
public class ViewPagerSlidingPanelFillerView extends View {

    public ViewPagerSlidingPanelFillerView(Context context) {
        super(context);
    }

    public ViewPagerSlidingPanelFillerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerSlidingPanelFillerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
