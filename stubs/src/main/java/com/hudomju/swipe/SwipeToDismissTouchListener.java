// Stand-in for hudomju swipe-to-dismiss's SwipeToDismissTouchListener (com.hudomju.swipe): swiping a row sideways slides its content away and leaves the row pending, showing its undo layer, until processPendingDismisses or undoPendingDismiss.
package com.hudomju.swipe;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.hudomju.swipe.adapter.ViewAdapter;

/**
 * Each row is expected to be a ViewGroup whose first child is the row's content and whose second
 * child is its undo layer (hidden until the row is swiped away). A row with fewer children is
 * swiped as a whole and has no undo layer.
 */
public class SwipeToDismissTouchListener<SomeCollectionView extends ViewAdapter> implements View.OnTouchListener {

    public interface DismissCallbacks<SomeCollectionView extends ViewAdapter> {
        boolean canDismiss(int position);

        void onDismiss(SomeCollectionView recyclerView, int position);
    }

    private final SomeCollectionView recyclerView;
    private final DismissCallbacks<SomeCollectionView> callbacks;
    private final int slop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final long animationTime;

    private boolean paused;
    // The row being touched.
    private float downX;
    private float downY;
    private View downRow;
    private int downPosition = -1;
    private boolean swiping;
    private int swipingSlop;
    private VelocityTracker velocityTracker;
    // The row swiped away and waiting for processPendingDismisses or undoPendingDismiss.
    private View pendingRow;
    private int pendingPosition = -1;

    public SwipeToDismissTouchListener(SomeCollectionView recyclerView, DismissCallbacks<SomeCollectionView> callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(recyclerView.getContext());
        this.slop = vc.getScaledTouchSlop();
        this.minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        this.animationTime = recyclerView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
    }

    public void setEnabled(boolean enabled) {
        paused = !enabled;
    }

    /** A scroll listener for the list: swipes are ignored while the list is being dragged. */
    public Object makeScrollListener() {
        return recyclerView.makeScrollListener(new ViewAdapter.ScrollCallback() {
            @Override
            public void onScrolling(boolean scrolling) {
                setEnabled(!scrolling);
            }
        });
    }


    /** Commits the pending row: onDismiss is called for it and the row is shown as before. */
    public boolean processPendingDismisses() {
        if (pendingRow == null) {
            return false;
        }
        View row = pendingRow;
        int position = pendingPosition;
        clearPending();
        restore(row);
        // The library animates the row's height down to zero before calling onDismiss; this stub
        // restores the row in place and calls onDismiss at once.
        callbacks.onDismiss(recyclerView, position);
        return true;
    }

    /** Brings the pending row back. */
    public boolean undoPendingDismiss() {
        if (pendingRow == null) {
            return false;
        }
        View row = pendingRow;
        clearPending();
        restore(row);
        return true;
    }

    private void clearPending() {
        pendingRow = null;
        pendingPosition = -1;
    }

    private static View content(View row) {
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() >= 2) {
            return ((ViewGroup) row).getChildAt(0);
        }
        return row;
    }

    private static View undoLayer(View row) {
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() >= 2) {
            return ((ViewGroup) row).getChildAt(1);
        }
        return null;
    }

    private void restore(View row) {
        View content = content(row);
        content.animate().cancel();
        content.setTranslationX(0);
        content.setAlpha(1);
        content.setVisibility(View.VISIBLE);
        View undo = undoLayer(row);
        if (undo != null) {
            undo.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (recyclerView.getWidth() < 2) {
            return false;
        }
        int width = recyclerView.getWidth();
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (paused) {
                    return false;
                }
                View row = findRow(view, motionEvent);
                if (row != null && row != pendingRow) {
                    int position = recyclerView.getChildPosition(row);
                    if (position >= 0 && callbacks.canDismiss(position)) {
                        downX = motionEvent.getRawX();
                        downY = motionEvent.getRawY();
                        downRow = row;
                        downPosition = position;
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(motionEvent);
                    }
                }
                return false;
            }

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null || paused) {
                    break;
                }
                velocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - downX;
                float deltaY = motionEvent.getRawY() - downY;
                if (!swiping && Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    swipingSlop = deltaX > 0 ? slop : -slop;
                    recyclerView.requestDisallowInterceptTouchEvent(true);
                    // A new swipe commits the row left pending by the last one.
                    processPendingDismisses();
                }
                if (swiping) {
                    View content = content(downRow);
                    content.setTranslationX(deltaX - swipingSlop);
                    content.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / width)));
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }
                float deltaX = motionEvent.getRawX() - downX;
                velocityTracker.addMovement(motionEvent);
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocityX = velocityTracker.getXVelocity();
                float velocityY = velocityTracker.getYVelocity();
                boolean dismiss = false;
                boolean dismissRight = false;
                if (swiping && Math.abs(deltaX) > width / 2f) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (swiping && minFlingVelocity <= Math.abs(velocityX) && Math.abs(velocityX) <= maxFlingVelocity
                        && Math.abs(velocityY) < Math.abs(velocityX)) {
                    // A fling counts only in the direction the row was dragged.
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    dismissRight = velocityX > 0;
                }
                if (swiping) {
                    if (dismiss) {
                        slideAway(downRow, downPosition, dismissRight ? width : -width);
                    } else {
                        content(downRow).animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                    }
                }
                resetTouch();
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }
                if (swiping && downRow != null) {
                    content(downRow).animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                resetTouch();
                break;
            }
        }
        return false;
    }

    private void slideAway(final View row, final int position, float toX) {
        final View content = content(row);
        pendingRow = row;
        pendingPosition = position;
        content.animate().translationX(toX).alpha(0).setDuration(animationTime).setListener(null)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingRow != row) {
                            return;
                        }
                        View undo = undoLayer(row);
                        if (undo != null) {
                            content.setVisibility(View.INVISIBLE);
                            undo.setVisibility(View.VISIBLE);
                        } else {
                            // Without an undo layer the swipe is committed at once.
                            processPendingDismisses();
                        }
                    }
                });
    }

    private void resetTouch() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = null;
        downX = 0;
        downY = 0;
        downRow = null;
        downPosition = -1;
        swiping = false;
    }

    private View findRow(View list, MotionEvent motionEvent) {
        Rect rect = new Rect();
        int[] listCoords = new int[2];
        list.getLocationOnScreen(listCoords);
        int x = (int) motionEvent.getRawX() - listCoords[0];
        int y = (int) motionEvent.getRawY() - listCoords[1];
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                return child;
            }
        }
        return null;
    }
}
