/*
 * Row with a title, a text field for a via location and a delete button, inflated from one layout.
 * Title and hint come from XML attributes or default strings. Clicks on the row go to the input
 * field, and the content description joins title and input text.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;

/**
 * A view which combines an TextInput with a "delete" button.
 */
public class ViaInputView extends LinearLayout {

    TextView titleView;
    TextView inputView;
    ImageButton deleteButton;

    String title;
    String hint;

    public ViaInputView(Context context) {
        this(context, null);
    }

    public ViaInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ViaInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        // getMinimumHeight needs API 16, hence the version check; a minimum height already set in
        // XML is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && getMinimumHeight() == 0) {
            setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.haf_options_item_height));
        }
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        inflateViews();
        readAttributes(attrs);
    }

    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_input_via, this, true);
        titleView = (TextView) findViewById(R.id.text_via_title);
        inputView = (TextView) findViewById(R.id.input_via);
        deleteButton = (ImageButton) findViewById(R.id.button_via_delete);
    }

    private void readAttributes(AttributeSet attrs) {
        // With null attributes from the one-argument constructor both reads return null, so the
        // default strings are used.
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ViaInputView, 0, 0);

        try {
            title = a.getString(R.styleable.ViaInputView_textTitle);
            if (title == null) {
                title = getContext().getString(R.string.haf_via_title);
            }
            titleView.setText(title);

            hint = a.getString(R.styleable.ViaInputView_inputHint);
            if (hint == null) {
                hint = getContext().getString(R.string.haf_hint_via_input);
            }
            inputView.setHint(hint);
        } finally {
            a.recycle();
        }
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setInputText(String location) {
        inputView.setText(location);
    }

    public CharSequence getInputText() {
        return inputView.getText();
    }

    public void setDeleteListener(OnClickListener clickListener) {
        deleteButton.setOnClickListener(clickListener);
    }

    /**
     * The delete description, which includes the input text, is updated only when the button is
     * shown and the input is not empty; otherwise the previous description stays.
     */
    public void setDeleteVisibility(final int visibility) {
        deleteButton.setVisibility(visibility);
        if (visibility == View.VISIBLE && getInputText().length() > 0) {
            deleteButton.setContentDescription(getContext().getResources().getString(R.string.haf_descr_via_delete, getInputText()));
        }
    }

    /**
     * Routed to the input field instead of this layout, so the row itself gets no click listener.
     */
    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        // forward onClick listener to input view
        inputView.setOnClickListener(onClickListener);
    }

    @Override
    public CharSequence getContentDescription() {
        // Title and input text joined by one space.
        return titleView.getText() + " " + inputView.getText();
    }
}
