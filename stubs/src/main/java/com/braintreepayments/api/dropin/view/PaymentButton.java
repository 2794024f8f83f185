// Stand-in for Braintree drop-in's PaymentButton (com.braintreepayments.api.dropin.view): the PayPal payment UI is not rebuilt; this is a plain button (labelled "PayPal" unless the layout names it) that is enabled once it is initialized with a Braintree instance, and starts no payment flow.
package com.braintreepayments.api.dropin.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.braintreepayments.api.Braintree;

public class PaymentButton extends Button {

    public PaymentButton(Context context) {
        this(context, null);
    }

    public PaymentButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public PaymentButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getText() == null || getText().length() == 0) {
            setText("PayPal");
        }
        setEnabled(false);
    }

    public void initialize(Activity activity, Braintree braintree) {
        setEnabled(braintree != null);
    }
}
