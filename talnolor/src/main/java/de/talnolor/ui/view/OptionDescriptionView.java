package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.utils.BaseTextBuilder;
import de.talnolor.utils.TextProvider;

/**
 * Line that sums up the options of a request, with a button that resets them.
 */
public class OptionDescriptionView extends LinearLayout {

    private TextView descriptionView;
    private ImageButton resetButton;

    public OptionDescriptionView(Context context) {
        super(context);
        init();
    }

    public OptionDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OptionDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.haf_padding_content);
        setPadding(padding, padding / 2, padding, padding / 2);

        descriptionView = new TextView(getContext());
        addView(descriptionView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        resetButton = new ImageButton(getContext());
        resetButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        resetButton.setContentDescription(getContext().getString(R.string.haf_descr_reset_options));
        addView(resetButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDescriptionText(CharSequence text) {
        descriptionView.setText(text);
    }

    public void setResetButtonVisibility(int visibility) {
        resetButton.setVisibility(visibility);
    }

    public void setResetClickListener(View.OnClickListener listener) {
        resetButton.setOnClickListener(listener);
    }

    /**
     * The summary of the options a text builder gives.
     */
    public static CharSequence createDescription(BaseTextBuilder builder, Resources res) {
        String text = builder.getText();
        return text != null ? text : "";
    }

    /**
     * VISIBLE when the text builder gives a summary, else GONE.
     */
    public static int getDescriptionVisibility(BaseTextBuilder builder) {
        return TextUtils.isEmpty(builder.getText()) ? View.GONE : View.VISIBLE;
    }

    /**
     * The summary of the options a description gives.
     */
    public static CharSequence getDescription(TextProvider description, Resources res) {
        String text = description.getDescription();
        return text != null ? text : "";
    }

    public static CharSequence createDescriptionText(TextProvider description, Resources res) {
        return getDescription(description, res);
    }

    /**
     * VISIBLE when the description gives a summary, else GONE.
     */
    public static int getDescriptionVisibility(TextProvider description) {
        return TextUtils.isEmpty(description.getDescription()) ? View.GONE : View.VISIBLE;
    }

    public static int getVisibility(TextProvider description) {
        return getDescriptionVisibility(description);
    }
}
