/*
 * Stacks a text line above a seek bar in a vertical layout, both built in code by init, which
 * every constructor calls. Nothing links the text to the progress: callers set it, e.g. from a
 * listener passed through setOnSeekBarChangeListener.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Seek bar with a text line above it that describes the current value.
 */
public class DetailedSeekBar extends LinearLayout {

    private TextView valueText;
    private SeekBar seekBar;

    public DetailedSeekBar(Context context) {
        super(context);
        init();
    }

    public DetailedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        valueText = new TextView(getContext());
        seekBar = new SeekBar(getContext());
        addView(valueText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Direct access to the bar, e.g. to set its maximum, which has no wrapper here.
     */
    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setValueText(CharSequence text) {
        valueText.setText(text);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The state goes to both children so the text dims with the bar and the bar stops taking
        // input; the layout alone does not pass it on.
        super.setEnabled(enabled);
        seekBar.setEnabled(enabled);
        valueText.setEnabled(enabled);
    }
}
