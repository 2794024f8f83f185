// Stand-in for hudomju swipe-to-dismiss's OnItemClickListener (com.hudomju.swipe).
package com.hudomju.swipe;

import android.view.View;

public interface OnItemClickListener {

    /** view is the innermost view with an id under the tap (e.g. a row's undo or delete text). */
    void onItemClick(View view, int position);
}
