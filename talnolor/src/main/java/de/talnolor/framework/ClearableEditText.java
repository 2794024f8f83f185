/*
 * Compound widget: a LinearLayout that inflates an input field and a reset button, and exposes
 * text get, text set and input-type calls on the inner EditText.
 */
package de.talnolor.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.talnolor.android.R;

public class ClearableEditText extends LinearLayout
{
    EditText input;
    View resetButton;

    public ClearableEditText(Context context)
    {
        super(context);
        // Every constructor runs initViews, so the child views exist whichever constructor the
        // layout inflater uses.
        initViews();
    }

    public ClearableEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews()
    {
        // Attaching the inflated views to this layout makes them its children, which lets
        // findViewById below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_clearable_edit_text, this, true);
        this.input = (EditText) findViewById(R.id.input_view);
        this.resetButton = findViewById(R.id.button_option_reset);
        this.resetButton.setOnClickListener(new ClearTextListener(this));
    }

    public void setText(String text)
    {
        this.input.setText(text);
    }

    public void setInputType(int inputType)
    {
        this.input.setInputType(inputType);
    }

    public String getText()
    {
        return this.input.getText().toString();
    }
}
