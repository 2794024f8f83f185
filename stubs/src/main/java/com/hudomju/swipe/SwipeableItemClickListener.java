// Stand-in for hudomju swipe-to-dismiss's SwipeableItemClickListener (com.hudomju.swipe): reports taps on a RecyclerView's rows, naming the innermost view with an id that was tapped.
package com.hudomju.swipe;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SwipeableItemClickListener implements RecyclerView.OnItemTouchListener {

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public SwipeableItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View row = view.findChildViewUnder(e.getX(), e.getY());
        if (row != null && listener != null && gestureDetector.onTouchEvent(e)) {
            int position = view.getChildAdapterPosition(row);
            if (position != RecyclerView.NO_POSITION) {
                int x = (int) (e.getX() - row.getLeft() - row.getTranslationX());
                int y = (int) (e.getY() - row.getTop() - row.getTranslationY());
                View target = findTarget(row, x, y);
                listener.onItemClick(target != null ? target : row, position);
            }
        }
        return false;
    }

    /** The innermost visible view with an id that holds (x, y), given in view's own coordinates. */
    private View findTarget(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            Rect rect = new Rect();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                child.getHitRect(rect);
                if (rect.contains(x, y)) {
                    View found = findTarget(child, (int) (x - child.getLeft() - child.getTranslationX()),
                            (int) (y - child.getTop() - child.getTranslationY()));
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return view.getId() != View.NO_ID ? view : null;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
