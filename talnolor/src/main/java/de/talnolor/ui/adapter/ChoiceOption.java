package de.talnolor.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import de.talnolor.ui.view.ComplexButton;

/**
 * An option with one value out of a list, bound to a complex button: the button shows the name of
 * the current value, a tap offers the names to choose from.
 */
public abstract class ChoiceOption implements OptionDescription, View.OnClickListener, DialogInterface.OnClickListener {

    protected final Context context;
    private final ComplexButton button;
    private final String[] names;
    private final int[] values;
    private final int titleRes;

    /**
     * @param namesRes  string array of the names shown
     * @param valuesRes integer array of the values, in the order of the names
     * @param titleRes  title of the choice
     */
    public ChoiceOption(Context context, ComplexButton button, int namesRes, int valuesRes, int titleRes) {
        this.context = context;
        this.button = button;
        this.names = context.getResources().getStringArray(namesRes);
        this.values = context.getResources().getIntArray(valuesRes);
        this.titleRes = titleRes;
        button.setOnClickListener(this);
    }

    protected abstract int getValue();

    protected abstract int getDefaultValue();

    protected abstract void setValue(int value);

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void updateCheckBox() {
        int index = indexOf(getValue());
        button.setSummaryText(index >= 0 ? names[index] : String.valueOf(getValue()));
    }

    @Override
    public void reload() {
        setValue(getDefaultValue());
        updateCheckBox();
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setSingleChoiceItems(names, indexOf(getValue()), this)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which >= 0 && which < values.length) {
            setValue(values[which]);
            updateCheckBox();
        }
        dialog.dismiss();
    }

    private int indexOf(int value) {
        for (int i = 0; i < values.length && i < names.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
