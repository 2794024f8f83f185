// Stand-in for recyclerview-animators' jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter: the served 1.1.0 class under its later package name.
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;

public class SlideInBottomAnimationAdapter extends jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter {

    public SlideInBottomAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
