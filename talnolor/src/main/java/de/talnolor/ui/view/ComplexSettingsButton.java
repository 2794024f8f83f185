/*
 * Adds nothing to ComplexButton: each constructor passes its arguments through, so it behaves
 * exactly like ComplexButton.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Complex button of a settings row.
 */
public class ComplexSettingsButton extends ComplexButton {

    public ComplexSettingsButton(Context context) {
        super(context);
    }

    public ComplexSettingsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComplexSettingsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
