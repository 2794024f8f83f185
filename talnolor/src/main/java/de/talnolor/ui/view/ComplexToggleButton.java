/*
 * A centered row holding a TextView with the layout's android:text. It acts as its own click
 * listener, so each tap calls toggle. The checked flag is added to the drawable state as
 * state_checked, so backgrounds and colors that react to that state follow it.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Toggle button made of a content view (its android:text); a tap toggles the checked state.
 */
public class ComplexToggleButton extends LinearLayout implements Checkable, View.OnClickListener {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    protected View contentView;
    private boolean checked = false;

    public ComplexToggleButton(Context context) {
        super(context);
        init(null);
    }

    public ComplexToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ComplexToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        setClickable(true);
        TextView text = new TextView(getContext());
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            try {
                text.setText(a.getText(0));
            } finally {
                a.recycle();
            }
        }
        contentView = text;
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Because the view registers itself, a later setOnClickListener from outside replaces this
        // listener and taps no longer toggle.
        setOnClickListener(this);
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is refreshed only when the value really changes.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void onClick(View view) {
        toggle();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for state_checked, because mergeDrawableStates writes into
        // this array and needs the space.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
