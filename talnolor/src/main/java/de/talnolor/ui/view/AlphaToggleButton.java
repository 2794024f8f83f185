/*
 * A toggle button that shows its checked state by fading its content view between two alpha values
 * read from float dimension resources.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

public class AlphaToggleButton extends ComplexToggleButton {
    private float activeAlpha;
    private float inactiveAlpha;

    public AlphaToggleButton(Context context) {
        super(context);
        loadAlphas();
    }

    public AlphaToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAlphas();
    }

    public AlphaToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAlphas();
    }

    /**
     * Both alphas are float dimension resources read with references resolved. The same TypedValue
     * is reused for the second lookup.
     */
    private void loadAlphas() {
        TypedValue alphaDimen = new TypedValue();
        getResources().getValue(R.dimen.haf_button_toggle_alpha_active, alphaDimen, true);
        activeAlpha = alphaDimen.getFloat();
        getResources().getValue(R.dimen.haf_button_toggle_alpha_inactive, alphaDimen, true);
        inactiveAlpha = alphaDimen.getFloat();
    }

    @Override
    public void setChecked(boolean checked) {
        // The alpha is applied before the base class updates its checked state.
        ViewUtils.setAlpha(contentView, checked ? activeAlpha : inactiveAlpha);
        super.setChecked(checked);
    }
}
