/*
 * Inflates a vertical, data-bound group container and fills its title and optional add button from
 * XML attributes. All three constructors funnel into initView. The code-only constructor passes
 * null attributes, so the attribute defaults apply.
 */
package de.talnolor.ui.notification.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafViewSubscriptionGroupBinding;
import de.talnolor.ui.notification.viewmodel.SubscriptionGroup;

public class SubscriptionGroupView extends LinearLayout {

    private HafViewSubscriptionGroupBinding binding;

    public SubscriptionGroupView(Context context) {
        super(context);
        initView(null);
    }

    public SubscriptionGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public SubscriptionGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Inflation must come before applyAttributes, because that method writes into the views of the
     * binding.
     */
    private void initView(AttributeSet attrs) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.haf_view_subscription_group, this, true);
        setOrientation(VERTICAL);
        applyAttributes(attrs);
    }

    /**
     * Reads three styleable values from the theme. Title and button text fall back to null when
     * missing, which clears the text, and visibility falls back to GONE.
     */
    private void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.SubscriptionGroupView, 0, 0);
        try {
            binding.textTitle.setText(a.getString(R.styleable.SubscriptionGroupView_groupTitle));
            binding.buttonAdd.setText(a.getString(R.styleable.SubscriptionGroupView_addButtonText));
            // The integer is passed to setVisibility, so XML values must match the View constants:
            // 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE. With the attribute absent, both the
            // button and its divider get GONE.
            binding.buttonAdd.setVisibility(a.getInteger(R.styleable.SubscriptionGroupView_addButtonVisibility, GONE));
            // Reads the same attribute as the line above, so the divider always shows or hides
            // together with the add button.
            binding.dividerButtonAdd.setVisibility(a.getInteger(R.styleable.SubscriptionGroupView_addButtonVisibility, GONE));
        } finally {
            // In finally so the TypedArray is recycled even if a setter throws.
            a.recycle();
        }
    }

    /**
     * Binds the group model to the layout's model variable.
     */
    public void setGroup(SubscriptionGroup subscriptionGroup) {
        binding.setModel(subscriptionGroup);
    }

}
