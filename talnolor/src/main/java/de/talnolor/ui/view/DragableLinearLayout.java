/*
 * Lets the user drag this layout vertically by changing its translationY, but only for gestures
 * that begin on one of the move handles. Both touch callbacks feed handleTouch. A DOWN on a handle
 * records the start positions, a MOVE beyond 100 pixels starts dragging, and later moves clamp the
 * translation between the smallest and largest anchor. On UP or CANCEL, stopDrag measures the
 * fling velocity and animates to the chosen anchor. An optional stickied view moves by the same
 * distance, and both animations share one DragEndAnimatorListener.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.talnolor.android.R;

import java.util.Collections;
import java.util.List;

public class DragableLinearLayout extends LinearLayout {
    private ImageView expandIndicator;
    /**
     * Another view that follows this layout's vertical movement during a drag, offset from its own
     * saved translation.
     */
    private DragChildState stickiedView;
    /**
     * Screen areas where a drag may start. With the default empty list, every gesture is ignored.
     */
    private List<View> moveHandles = Collections.emptyList();
    /**
     * Translation Y values the layout snaps to when dragging ends
     */
    private List<Float> anchorPoints = Collections.emptyList();

    /**
     * Obtained on a DOWN over a handle, and recycled and set to null in stopDrag.
     */
    private VelocityTracker velocityTracker;
    /**
     * Raw screen Y of the drag reference point. It is reset once the drag threshold is crossed.
     */
    private float touchStartY;
    private boolean touchIgnored;
    private float translationStartY;
    private boolean dragging;
    /**
     * Lower and upper clamp for the translation, which setAnchorPoints keeps as the smallest and
     * largest anchor.
     */
    private float minAnchor = Float.MIN_VALUE;
    private float maxAnchor = Float.MAX_VALUE;

    DragEndCallback onSnapListener;

    public DragableLinearLayout(Context context) {
        super(context);
    }

    public DragableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragableLinearLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DragableLinearLayout(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setStickiedView(@NonNull View stickiedView) {
        this.stickiedView = new DragChildState(stickiedView);
    }

    public void setMoveHandles(List<View> moveHandles) {
        this.moveHandles = moveHandles;
    }

    public void setAnchorPoints(@NonNull List<Float> anchorPoints) {
        this.anchorPoints = anchorPoints;
        // Example: anchors 300, 0 and 800 give minAnchor 0 and maxAnchor 800.
        if (anchorPoints.isEmpty()) {
            minAnchor = Float.MIN_VALUE;
            maxAnchor = Float.MAX_VALUE;
        } else {
            minAnchor = maxAnchor = anchorPoints.get(0);
            for (float anchorPoint : anchorPoints) {
                if (anchorPoint < minAnchor) {
                    minAnchor = anchorPoint;
                }
                if (anchorPoint > maxAnchor) {
                    maxAnchor = anchorPoint;
                }
            }
        }
    }

    public void setOnSnapListener(DragEndCallback listener) {
        onSnapListener = listener;
    }

    public void setExpandIndicator(ImageView expandIndicator) {
        this.expandIndicator = expandIndicator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true once dragging starts, which takes the rest of the gesture away from the
        // children.
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // Always true, so this view keeps receiving the gesture after the DOWN.
        return true;
    }

    private boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // allow drag only on specified handle
            touchIgnored = !isOnMoveHandle(event);
            // abort if not started on a move handle
            if (touchIgnored) {
                break;
            }

            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.clear();
            trackMovement(event); // track first event

            // Raw coordinates are used because the view's own coordinates shift as its translation
            // changes.
            touchStartY = event.getRawY();
            translationStartY = getTranslationY();

            if (stickiedView != null) {
                stickiedView.saveTranslation();
            }
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // Runs for every UP or CANCEL, ignored touches included; stopDrag snaps only when a
            // drag was active.
            stopDrag(true);
            break;

        case MotionEvent.ACTION_MOVE:

            if (touchIgnored) { // touch handling disabled (not started on
                                // handle)
                break;
            }
            trackMovement(event);

            // if dragging is currently active: just take vertical
            // movement into account
            if (dragging) {
                // Clamped to the anchor range. A drag that started at 200 with the finger now 150
                // pixels lower gives 350, which is cut to 300 if maxAnchor is 300.
                float newTranslationY = Math.max(
                        Math.min(
                                event.getRawY() - touchStartY
                                        + translationStartY,
                                maxAnchor),
                        minAnchor);
                setTranslationY(newTranslationY);
                if (stickiedView != null) {
                    // The stickied view moves by the distance this layout has moved since the drag
                    // started.
                    stickiedView.applyOffset(newTranslationY
                            - translationStartY);
                }
                return true;
            }
            // otherwise: check for some vertical movement to
            // detect whether to drag or not
            if (Math.abs(event.getRawY() - touchStartY) > 100) {
                // Reset drag tracking vars and activate dragging
                touchStartY = event.getRawY();
                // This and the touchStartY reset just above measure from here, so the layout does
                // not jump by the 100 pixels needed to start the drag.
                translationStartY = getTranslationY();
                if (stickiedView != null) {
                    stickiedView.saveTranslation();
                }
                dragging = true;
                // Returning true here lets onInterceptTouchEvent take the gesture from the child
                // views.
                return true;
            }

            break;
        default:
            break;
        }
        return false;
    }

    public void stopDrag(boolean snapEnabled) {
        if (dragging) {
            float velocity = 0;
            if (velocityTracker != null) {
                // Units of 1000 give pixels per second, the scale that findNearestAnchor compares
                // against 1000.
                velocityTracker.computeCurrentVelocity(1000);
                velocity = velocityTracker.getYVelocity();

                velocityTracker.recycle();
                velocityTracker = null;
            }
            if (snapEnabled) {
                snapToAnchor(velocity);
            } else { // restore the translation from the start of the drag
                // Without snapping, the layout goes back to its translation at drag start and the
                // stickied view goes back to its saved position.
                setTranslationY(translationStartY);
                if (stickiedView != null) {
                    stickiedView.applyOffset(0);
                }
            }

        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragging = false;
        // Blocks further MOVE handling until the next DOWN lands on a handle.
        touchIgnored = true;
    }

    private void trackMovement(MotionEvent event) {
        // The event is shifted by the negated translation for the tracker and then shifted back,
        // so later dispatch sees it unchanged.
        float oldTransX = -getTranslationX();
        float oldTransY = -getTranslationY();
        event.offsetLocation(oldTransX, oldTransY);
        velocityTracker.addMovement(event);
        event.offsetLocation(-oldTransX, -oldTransY);
    }

    private boolean isOnMoveHandle(MotionEvent event) {
        int[] pos = new int[2];
        for (View handle : moveHandles) {
            handle.getLocationOnScreen(pos);
            int handlePosX = pos[0];
            int handlePosY = pos[1];
            // Comparisons are strict and in screen coordinates, so a touch exactly on a handle's
            // edge does not count.
            if (handlePosX + handle.getWidth() > event.getRawX()
                    && handlePosY + handle.getHeight() > event.getRawY()
                    && handlePosX < event.getRawX()
                    && handlePosY < event.getRawY()) {
                return true;
            }
        }
        return false;
    }

    private void snapToAnchor(float velocity) {
        // With no anchors the layout stays where the drag left it.
        if (anchorPoints.isEmpty()) {
            return;
        }

        int nearestIndex = findNearestAnchor(getTranslationY(), velocity);
        float nearestY = anchorPoints.get(nearestIndex);

        // Shared listener for the snap animations of this view and the
        // stickied view
        DragEndAnimatorListener anim = new DragEndAnimatorListener(this,
                stickiedView == null ? 1 : 2, nearestIndex, nearestY);

        // The listener built just above gets 1 or 2, matching how many animations are started with
        // it.
        animateView(this)
                .translationY(nearestY)
                .setListener(anim)
                .start();
        if (stickiedView != null) {
            // The target is the stickied view's saved translation plus this layout's move from the
            // drag start. A start of 200, an anchor of 500 and a saved 40 give 340.
            animateView(stickiedView.view)
                    .translationY(stickiedView.translationOffset
                            + (nearestY - translationStartY))
                    .setListener(anim)
                    .start();
        }
    }

    public void updateExpandIndicator() {
        if (expandIndicator != null) {
            // This is an exact float comparison. The expand icon shows only at the smallest
            // anchor, the collapse icon only at the largest, and the move icon anywhere between.
            expandIndicator.setImageResource(
                    (getTranslationY() == minAnchor ? R.drawable.haf_ic_map_expand
                            : (getTranslationY() == maxAnchor ? R.drawable.haf_ic_map_collapse
                                    : R.drawable.haf_ic_map_move)));
        }
    }

    private static ViewPropertyAnimator animateView(View v) {
        // Both snap animations use these 300 ms and the decelerating interpolator.
        return v.animate()
                .setDuration(300)
                .setInterpolator(new LinearOutSlowInInterpolator());
    }

    private int findNearestAnchor(float currentY, float velocityY) {
        int nearestIdx = -1;
        for (int i = 0; i < anchorPoints.size(); i++) {
            float anchorY = anchorPoints.get(i);
            // Example with anchors 0, 500 and 1000 at position 600: velocity -1500 skips 0 and 500
            // and picks 1000, while at velocity 0 the nearest anchor, 500, wins.
            if (Math.abs(velocityY) > 1000) {
                // On a fast fling, skip anchors lying on the side of the
                // current position that the velocity sign points to.
                if ((velocityY > 0 && anchorY > currentY)
                        || (velocityY < 0 && anchorY < currentY)) {
                    continue;
                }
            }
            // Ties keep the earlier anchor, since only a strictly smaller distance replaces it.
            if (nearestIdx == -1
                    || Math.abs(anchorY - currentY) < Math
                            .abs(anchorPoints.get(nearestIdx) - currentY)) {
                nearestIdx = i;
            }
        }
        return nearestIdx;
    }
}
