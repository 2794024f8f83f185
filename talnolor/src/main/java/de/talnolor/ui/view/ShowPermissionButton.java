/*
 * Builds a vertical layout holding one padded row (icon, a weighted column with name and
 * description, and a state text) and a 1 px divider below it. A ShowPermissionButtonModel is bound
 * through setModel, which also sets the model's back-reference to this view. From then on each of
 * the model's setters calls update, which copies all model values into the child views.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;

/**
 * Row that shows a permission with icon, name, description and its on/off state.
 */
public class ShowPermissionButton extends LinearLayout {

    private ShowPermissionButtonModel model;
    private ImageView iconView;
    private TextView nameView;
    private TextView descriptionView;
    private TextView stateView;
    private View divider;

    public ShowPermissionButton(Context context) {
        super(context);
        init();
    }

    public ShowPermissionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowPermissionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // The whole row takes taps, not just its children.
        setClickable(true);
        int padding = getResources().getDimensionPixelSize(R.dimen.haf_padding_content);

        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);

        iconView = new ImageView(getContext());
        row.addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        nameView = new TextView(getContext());
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        descriptionView = new TextView(getContext());
        texts.addView(nameView);
        texts.addView(descriptionView);
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        stateView = new TextView(getContext());
        row.addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        divider = new View(getContext());
        divider.setBackgroundColor(0x1F000000);
        // A height of 1 here is one pixel, not one dp.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setModel(ShowPermissionButtonModel model) {
        // Clears the old model's link first, so later changes to that model no longer redraw this
        // row.
        if (this.model != null) {
            this.model.view = null;
        }
        this.model = model;
        if (model != null) {
            model.view = this;
        }
        update();
    }

    void update() {
        // Without a model the row keeps whatever it showed last.
        if (model == null) {
            return;
        }
        iconView.setImageDrawable(model.getIcon());
        nameView.setText(model.getName());
        descriptionView.setText(model.getDescription());
        stateView.setText(getContext().getString(model.isOnOff() ? R.string.haf_settings_permission_on : R.string.haf_settings_permission_off));
        // A colour of 0 means none was set; the text then keeps its current colour, which may be
        // one from an earlier model.
        if (model.getOnOffColor() != 0) {
            stateView.setTextColor(model.getOnOffColor());
        }
        // The last entry in a list has no divider under it.
        divider.setVisibility(model.isLastEntry() ? View.GONE : View.VISIBLE);
        setContentDescription(model.getName() + ", " + stateView.getText());
    }
}
