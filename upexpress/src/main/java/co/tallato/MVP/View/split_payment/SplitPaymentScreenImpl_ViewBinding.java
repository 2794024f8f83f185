/*
 * Connects SplitPaymentScreenImpl's annotated fields and its done-button handler to a view tree,
 * and undoes that on unbind. The constructor must run before the fragment touches cardRecView,
 * orderTotal or the button.
 */
package co.tallato.MVP.View.split_payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class SplitPaymentScreenImpl_ViewBinding implements Unbinder {
    private SplitPaymentScreenImpl target;

    private View doneButtonView;

    @UiThread
    public SplitPaymentScreenImpl_ViewBinding(final SplitPaymentScreenImpl target, View source) {
        this.target = target;

        target.cardRecView = Utils.findRequiredViewAsType(source, R.id.rv_split_payment, "field 'cardRecView'", RecyclerView.class);
        target.orderTotal = Utils.findRequiredViewAsType(source, R.id.tv_order_total, "field 'orderTotal'", TextView.class);
        // The done button is looked up once and used for both the field and the click listener; it
        // is kept in doneButtonView so unbind can detach it.
        View view = Utils.findRequiredView(source, R.id.btn_split_payment_done, "field 'btn_split_payment_done' and method 'doneButtonClick'");
        target.btn_split_payment_done = Utils.castView(view, R.id.btn_split_payment_done, "field 'btn_split_payment_done'", Button.class);
        doneButtonView = view;
        // The debouncing listener drops repeat clicks that arrive too close together, so a quick
        // double tap does not call doneButtonClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doneButtonClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SplitPaymentScreenImpl target = this.target;
        // A second unbind fails fast, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardRecView = null;
        target.orderTotal = null;
        target.btn_split_payment_done = null;

        // Removing the listener stops a later click from reaching the unbound fragment.
        doneButtonView.setOnClickListener(null);
        doneButtonView = null;
    }
}
