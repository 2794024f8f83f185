/*
 * Holder contract for a Formly row that subclasses can put into and out of a loading state.
 */
package co.tallato.upexpress.MVP.View.formly.adapter.viewholder;

import android.view.View;

public abstract class LoadingViewHolder extends FormlyViewHolder {
    public LoadingViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void showLoading();

    public abstract void hideLoading();
}
