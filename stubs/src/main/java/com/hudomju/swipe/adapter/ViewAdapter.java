// Stand-in for hudomju swipe-to-dismiss's ViewAdapter (com.hudomju.swipe.adapter): what the touch listener needs from the list it watches.
package com.hudomju.swipe.adapter;

import android.content.Context;
import android.view.View;

public interface ViewAdapter {

    Context getContext();

    int getWidth();

    int getChildCount();

    View getChildAt(int index);

    int getChildPosition(View child);

    void requestDisallowInterceptTouchEvent(boolean disallow);

    /** A scroll listener of the list's own kind that calls onScrolling while the user drags the list. */
    Object makeScrollListener(ScrollCallback callback);

    interface ScrollCallback {
        void onScrolling(boolean scrolling);
    }
}
