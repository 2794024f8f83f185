/*
 * Adapts AdapterDelegate, which works over the whole List<Formly>, to a per-field API. It takes
 * the item at the given position and asks the subclass whether it handles that item. It creates
 * holders with a LayoutInflater taken from the parent's context. It binds a holder by calling
 * bindFormly with the item and the full list. Subclasses implement only isFormlyForType and
 * onCreateFormlyViewHolder.
 */
package co.tallato.upexpress.MVP.View.formly.adapterdelegates;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.tallato.sdk.authentication.model.formly.Formly;
import co.tallato.upexpress.MVP.View.formly.adapter.viewholder.FormlyViewHolder;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;

import java.util.List;

public abstract class FormlyAdapterDelegate extends AdapterDelegate<List<Formly>> {

    @Override @CallSuper
    protected boolean isForViewType(@NonNull List<Formly> items, int position) {
        Formly formly = items.get(position);
        return isFormlyForType(formly, position, items);
    }

    @Override @CallSuper @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return onCreateFormlyViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override @CallSuper
    protected void onBindViewHolder(@NonNull List<Formly> items, int position, @NonNull RecyclerView.ViewHolder holder,
                                    @NonNull List<Object> payloads) {
        Formly formly = items.get(position);
        // The cast relies on this delegate receiving only holders it created, all of which extend
        // FormlyViewHolder. Payloads are not consulted, so every bind rebinds the whole row.
        FormlyViewHolder fvh = (FormlyViewHolder) holder;
        fvh.bindFormly(formly, items);
    }


    protected abstract boolean isFormlyForType(Formly formly, int position, List<Formly> items);
    protected abstract FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent);
}
