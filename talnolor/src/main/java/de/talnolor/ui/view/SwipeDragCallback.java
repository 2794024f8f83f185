package de.talnolor.ui.view;

import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import de.talnolor.utils.AppHelper;

/**
 * Callback for the HorizontalSwipeLayout view.
 */
class SwipeDragCallback extends ViewDragHelper.Callback {
    /**
     * Swipe types and states use 1 for left and 2 for right. Type 3 allows both, and each drag
     * then picks state 1 or 2.
     */
    final HorizontalSwipeLayout layout;

    SwipeDragCallback(HorizontalSwipeLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the content view can be captured, and only while swiping is enabled.
        return layout.swipeEnabled && child == layout.contentView;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        if (state == ViewDragHelper.STATE_DRAGGING) {
            // disallow scrolling of other views
            layout.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public int getViewHorizontalDragRange(View view) {
        // there has to be *any* return value other than 0 for dragging to work
        return view == (layout.contentView) ? 1000 : 0;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        if (layout.getChildCount() == 1) {
            // no left nor right view, do not allow to drag this view
            left -= dx;
        } else {
            // left and right view present
            if (layout.swipeType == HorizontalSwipeLayout.SWIPE_TYPE_BOTH) {
                // both directions allowed: derive the direction from the position
                if (left > layout.contentRect.left) {
                    layout.swipeState = HorizontalSwipeLayout.SWIPE_TYPE_RIGHT;
                } else if (left < layout.contentRect.left) {
                    layout.swipeState = HorizontalSwipeLayout.SWIPE_TYPE_LEFT;
                } else {
                    // At the rest position the drag direction decides: moving right picks RIGHT,
                    // anything else LEFT.
                    if (dx > 0) {
                        layout.swipeState = HorizontalSwipeLayout.SWIPE_TYPE_RIGHT;
                    } else {
                        layout.swipeState = HorizontalSwipeLayout.SWIPE_TYPE_LEFT;
                    }
                }
            } else {
                layout.swipeState = layout.swipeType;
            }

            switch (layout.swipeState) {
                case HorizontalSwipeLayout.SWIPE_TYPE_LEFT:
                    // left only
                    int rightBound = layout.getWidth() - layout.contentView.getWidth() - layout.getPaddingRight();
                    int leftBound = Math.min(Math.max(left, layout.getWidth() - layout.leftView.getWidth() - layout.contentView.getWidth() - layout.getPaddingRight()), rightBound);

                    if (layout.rightView != null) {
                        layout.rightView.setVisibility(View.GONE);
                    }

                    if (layout.leftView != null) {
                        layout.leftView.setVisibility(View.VISIBLE);
                    }

                    left = leftBound;
                    break;

                case HorizontalSwipeLayout.SWIPE_TYPE_RIGHT:
                    // right only
                    leftBound = layout.rightView.getWidth() + layout.getPaddingLeft();
                    rightBound = Math.min(Math.max(left, layout.getPaddingLeft()), leftBound);

                    if (layout.rightView != null) {
                        layout.rightView.setVisibility(View.VISIBLE);
                    }

                    if (layout.leftView != null) {
                        layout.leftView.setVisibility(View.GONE);
                    }

                    left = rightBound;
                    break;
            }
        }

        return left;
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        // ViewDragHelper reports pixels per second; converting to dp makes minVelocity a dp value.
        float velocity = AppHelper.pxToDp(layout.getContext(), xvel);
        int effectiveBounds;

        // calculate effective horizontal scroll bounds
        if (layout.swipeState == HorizontalSwipeLayout.SWIPE_TYPE_LEFT) {
            effectiveBounds = Math.abs(layout.contentRect.left - layout.leftRect.left);
        } else {
            effectiveBounds = Math.abs(layout.contentRect.left - layout.rightRect.left);
        }

        // check velocity if it was above effective bounds
        if (effectiveBounds > layout.minDragDistance) {
            switch (layout.swipeState) {
                case HorizontalSwipeLayout.SWIPE_TYPE_RIGHT:
                    if (velocity > layout.minVelocity) {
                        layout.swipeRight();
                        return;
                    } else if (velocity < -layout.minVelocity) {
                        layout.resetPosition();
                        return;
                    }

                    break;
                default:
                    // open left view instead
                    if (velocity < -layout.minVelocity) {
                        layout.swipeLeft();
                        return;
                    } else if (velocity > layout.minVelocity) {
                        layout.resetPosition();
                        return;
                    }

                    break;
            }
        }

        // check position if velocity was under effective bounds or effective bounds have not been reached

        // calculate movement
        int absLeftOffset = Math.abs(releasedChild.getLeft() - layout.contentRect.left);

        // check if swipe should be done
        if (absLeftOffset > effectiveBounds / 2) {
            // do swipe
            if (layout.swipeState == HorizontalSwipeLayout.SWIPE_TYPE_RIGHT) {
                layout.swipeRight();
            } else {
                layout.swipeLeft();
            }
        } else {
            // no swipe
            layout.resetPosition();
        }
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // check for swipe event
        if (changedView == layout.contentView && layout.swipeListener != null) {
            // Fires on every position change that reaches or passes the open edge, so it can fire
            // several times. RIGHT, and BOTH while swiping right, check the right edge; the others
            // check the left edge.
            if (layout.swipeType == HorizontalSwipeLayout.SWIPE_TYPE_RIGHT || (layout.swipeType == HorizontalSwipeLayout.SWIPE_TYPE_BOTH && layout.swipeState == HorizontalSwipeLayout.SWIPE_TYPE_RIGHT)) {
                if (left >= layout.rightRect.left) {
                    layout.notifySwipeListener();
                }
            } else {
                if (left <= layout.leftRect.left) {
                    layout.notifySwipeListener();
                }
            }
        }

        // redraw view
        ViewCompat.postInvalidateOnAnimation(layout);
    }
}
