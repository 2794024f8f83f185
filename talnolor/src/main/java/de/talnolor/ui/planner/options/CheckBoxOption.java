/*
 * Base for request options shown as a checkbox: subclasses say how a boolean is read from and
 * written to the request, and this class keeps the checkbox in sync. It sets itself as the click
 * listener, stores the clicked state and then redraws from the stored value.
 */
package de.talnolor.ui.planner.options;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;

import de.talnolor.ui.adapter.OptionDescription;

abstract class CheckBoxOption implements View.OnClickListener, OptionDescription {
    final ConnectionOptionsUi optionsUi;
    private final CheckBox checkBox;

    CheckBoxOption(ConnectionOptionsUi optionsUi, @NonNull CheckBox checkBox) {
        this.optionsUi = optionsUi;
        this.checkBox = checkBox;
        checkBox.setOnClickListener(this);
    }

    @Override
    public void updateCheckBox() {
        this.checkBox.setChecked(getValue());
    }

    @Override
    public void reload() {
        // Resets to the default, which is false unless a subclass overrides it, and shows it.
        setValue(getDefaultValue());
        updateCheckBox();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onClick(View view) {
        setValue(((CheckBox) view).isChecked());
        // Redraws from getValue, so the box shows what was actually stored, not just what was
        // clicked.
        updateCheckBox();
    }

    protected boolean getDefaultValue() {
        return false;
    }

    protected abstract void setValue(boolean checked);

    protected abstract boolean getValue();
}
