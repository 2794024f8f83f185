/*
 * Combines the Formly holder base with the Validateable contract so that one type covers both; it
 * adds no behaviour of its own.
 */
package co.tallato.upexpress.MVP.View.formly.adapter.viewholder;

import android.view.View;

public abstract class ValidateableViewHolder extends FormlyViewHolder implements Validateable {
    public ValidateableViewHolder(View itemView) {
        super(itemView);
    }
}
