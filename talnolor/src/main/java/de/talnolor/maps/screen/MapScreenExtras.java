package de.talnolor.maps.screen;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.View;

import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.ui.animation.AnimationFactory;
import de.talnolor.utils.ScrollGestureDetector;

/**
 * The map beside a request screen: it can be expanded over the request form and collapsed
 * again, and a location picked on it goes to the request.
 */
public class MapScreenExtras extends BasicMapScreen {

    private final boolean initiallyExpanded;
    private final boolean pickMode;
    private boolean expanded;
    private boolean flyoutsVisible = true;
    private boolean flyoutsExpanded;
    private boolean plannerOnTop;
    private AnimationFactory expandFactory;
    private AnimationFactory collapseFactory;
    private ScrollGestureDetector gestureDetector;

    public MapScreenExtras(AppEnvironment env, TalnolorFragment parent) {
        this(env, parent, false, false);
    }

    /**
     * @param expanded whether the map starts expanded
     * @param pickMode whether the map is there to pick a location
     */
    public MapScreenExtras(AppEnvironment env, TalnolorFragment parent, boolean expanded, boolean pickMode) {
        super("request", env, parent);
        this.initiallyExpanded = expanded;
        this.expanded = expanded;
        this.pickMode = pickMode;
        setStandalone(false);
    }

    public boolean isPickMode() {
        return pickMode;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Expands the map, with the expand animation if wanted and one is set.
     */
    public void expand(boolean animate) {
        if (!expanded) {
            expanded = true;
            run(animate ? expandFactory : null);
        }
    }

    /**
     * Collapses the map, with the collapse animation if wanted and one is set.
     */
    public void collapse(boolean animate) {
        if (expanded) {
            expanded = false;
            run(animate ? collapseFactory : null);
        }
    }

    private void run(AnimationFactory factory) {
        if (factory != null) {
            Animator animator = factory.createAnimator();
            if (animator != null) {
                animator.start();
            }
        }
    }

    public void setSlideListeners(AnimationFactory expandFactory, AnimationFactory collapseFactory) {
        this.expandFactory = expandFactory;
        this.collapseFactory = collapseFactory;
    }

    /**
     * Lets the gesture detector see the touches on the map.
     */
    public void setGestureDetector(ScrollGestureDetector detector) {
        this.gestureDetector = detector;
        if (map != null) {
            map.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector != null && gestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    /**
     * Back to the start: the initial expansion, no selection and no flyout.
     */
    public void resetState() {
        expanded = initiallyExpanded;
        getSelectionManager().clearSelection();
        locationMarkers.removeLocationMarker();
        showFlyout(null);
    }

    public void setBottomOffset(int bottom) {
        int[] p = getPadding();
        setMapPadding(p[0], p[1], p[2], bottom);
    }

    public void setFlyoutsVisible(boolean visible) {
        this.flyoutsVisible = visible;
        if (!visible) {
            showFlyout(null);
        }
    }

    @Override
    boolean isFlyoutAllowed() {
        return flyoutsVisible;
    }

    public boolean isFlyoutsVisible() {
        return flyoutsVisible;
    }

    public void setFlyoutsExpanded(boolean expanded) {
        this.flyoutsExpanded = expanded;
    }

    public boolean isFlyoutsExpanded() {
        return flyoutsExpanded;
    }

    public void setPlannerOnTop(boolean plannerOnTop) {
        this.plannerOnTop = plannerOnTop;
    }

    public boolean isPlannerOnTop() {
        return plannerOnTop;
    }
}
