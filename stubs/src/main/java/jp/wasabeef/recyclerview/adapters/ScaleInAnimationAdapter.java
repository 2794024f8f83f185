// Stand-in for recyclerview-animators' jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter: the served 1.1.0 class under its later package name.
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;

public class ScaleInAnimationAdapter extends jp.wasabeef.recyclerview.animators.adapters.ScaleInAnimationAdapter {

    public ScaleInAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
