/*
 * Animates the width of a tablet content panel from its current width to a target given in
 * columns. It also moves the screen beside the panel so the panel does not cover it. Each frame
 * sets the panel width and either pads a map screen on the left by that width or gives another
 * screen's view that left margin. It then requests a new layout. Start and target widths are fixed
 * in the constructor.
 */
package de.talnolor.android;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import de.talnolor.framework.TalnolorFragment;
import de.talnolor.maps.screen.BasicMapScreen;

public class TabletContentAnimation extends Animation {

    /**
     * Signed difference between target and start width; a negative value shrinks the panel.
     */
    private final int widthDelta;
    private final int startWidth;
    private View view;
    private TalnolorFragment screen;
    private AnimationListener listener;
    private boolean isMapScreen;

    public TabletContentAnimation(View viewToAnimate, TalnolorFragment screenToAnimate, int targetWidth) {
        view = viewToAnimate;
        screen = screenToAnimate;
        isMapScreen = screen instanceof BasicMapScreen;
        targetWidth = computeWidth(targetWidth);
        startWidth = view.getWidth();
        widthDelta = targetWidth - startWidth;
    }

    // Integer.MAX_VALUE columns stands for the whole screen width
    private int computeWidth(int numberOfColumns) {
        int w;
        Context context = view.getContext();
        if (numberOfColumns == Integer.MAX_VALUE) {
            w = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        } else {
            // Example: if a column is 320 px wide, 2 columns give 640 px.
            w = context.getResources().getDimensionPixelSize(R.dimen.haf_tablet_content_column_width) * numberOfColumns;
        }
        return w;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // interpolatedTime runs from 0 to 1. With start 640 and target 320, the delta is -320 and
        // the halfway width is 480.
        int width = (int) (startWidth + widthDelta * interpolatedTime);
        params.width = width;

        if(isMapScreen) {
            ((BasicMapScreen) screen).setMapPadding(width, 0, 0, 0);
        } else {
            FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            fparams.leftMargin = width;

            // Uses createContentView when the fragment has no view yet; without a screen, no
            // margin is set.
            if(screen != null && screen.getView() != null)
                screen.getView().setLayoutParams(fparams);
            else if(screen != null && screen.createContentView() != null)
                screen.createContentView().setLayoutParams(fparams);
        }

        view.setLayoutParams(params);
        // Changed layout params take effect only after the parent lays out again, so this runs
        // every frame.
        view.getParent().requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    public void setAnimationListener(AnimationListener listener) {
        // Stored as well, so that getAnimationListener can return it.
        super.setAnimationListener(listener);
        this.listener = listener;
    }

    public AnimationListener getAnimationListener() {
        return listener;
    }
}
