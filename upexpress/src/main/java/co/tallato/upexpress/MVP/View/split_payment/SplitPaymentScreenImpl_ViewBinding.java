/*
 * Butter Knife binding for the split-payment fragment. The constructor finds the recycler view,
 * the total label and the done button in the source view and assigns them to the fragment's
 * fields. It also routes button clicks to doneButtonClick through a debouncing listener, which
 * ignores quick repeat clicks. unbind clears those fields and the listener, and it can run only
 * once.
 */
package co.tallato.upexpress.MVP.View.split_payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.upexpress.R;

public class SplitPaymentScreenImpl_ViewBinding implements Unbinder {
    private SplitPaymentScreenImpl target;

    /**
     * Keeps the button view so that unbind can detach its click listener.
     */
    private View view2131296614;

    @UiThread
    public SplitPaymentScreenImpl_ViewBinding( final SplitPaymentScreenImpl target, View source ) {
        this.target = target;

        View view;
        target.cardRecView = Utils.findRequiredViewAsType( source, R.id.rv_split_payment, "field 'cardRecView'", RecyclerView.class );
        target.orderTotal = Utils.findRequiredViewAsType( source, R.id.tv_order_total, "field 'orderTotal'", TextView.class );
        // The done button is both a bound field and the click target, so it is looked up once and
        // then cast.
        view = Utils.findRequiredView( source, R.id.btn_split_payment_done, "field 'btn_split_payment_done' and method 'doneButtonClick'" );
        target.btn_split_payment_done = Utils.castView( view, R.id.btn_split_payment_done, "field 'btn_split_payment_done'", Button.class );
        view2131296614 = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.doneButtonClick();
            }
        } );
    }

    @CallSuper
    @Override
    public void unbind() {
        SplitPaymentScreenImpl target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing things
        // twice.
        if ( target == null ) throw new IllegalStateException( "Bindings already cleared." );
        this.target = null;

        target.cardRecView = null;
        target.orderTotal = null;
        target.btn_split_payment_done = null;

        view2131296614.setOnClickListener( null );
        view2131296614 = null;
    }
}
