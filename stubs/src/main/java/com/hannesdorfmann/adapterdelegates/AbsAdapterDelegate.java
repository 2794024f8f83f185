// Stand-in for adapterdelegates 1.x AbsAdapterDelegate (com.hannesdorfmann.adapterdelegates): a delegate with a fixed view type, on top of the served adapterdelegates3 AdapterDelegate.
package com.hannesdorfmann.adapterdelegates;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;

import java.util.List;

/**
 * Can be added to an adapterdelegates3 AdapterDelegatesManager with
 * {@code addDelegate(delegate.getItemViewType(), delegate)}.
 */
public abstract class AbsAdapterDelegate<T> extends AdapterDelegate<T> {

    protected int viewType;

    public AbsAdapterDelegate(int viewType) {
        this.viewType = viewType;
    }

    public int getItemViewType() {
        return viewType;
    }

    @Override
    public abstract boolean isForViewType(@NonNull T items, int position);

    @NonNull
    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder);

    @Override
    protected void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder,
                                    @NonNull List<Object> payloads) {
        onBindViewHolder(items, position, holder);
    }
}
