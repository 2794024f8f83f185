/*
 * Base RecyclerView holder for one Formly field. The constructor binds annotated views with
 * ButterKnife, and bindFormly stores the field before passing it, with the whole list, to the
 * subclass's onBind.
 */
package co.tallato.upexpress.MVP.View.formly.adapter.viewholder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import co.tallato.sdk.authentication.model.formly.Formly;

import java.util.List;

public abstract class FormlyViewHolder extends RecyclerView.ViewHolder {
    protected Formly formly;

    public FormlyViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Because formly is stored first, getFormly() already returns the new field while onBind runs.
     * The list lets subclasses look at neighbouring fields.
     */
    public void bindFormly(@NonNull Formly formly, List<Formly> forms) {
        this.formly = formly;
        onBind(formly, forms);
    }

    @Nullable Formly getFormly() {
        return formly;
    }

    protected abstract void onBind(Formly formly, List<Formly> forms);
}
