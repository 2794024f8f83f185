/*
 * Lets the user edit the five route diagram penalties held by the RouteDiagramSettings singleton.
 * The constructor hooks onClick(View) to the signet button if the root view has one. That click
 * builds a dialog with one number field per penalty, filled with the current values, and keeps the
 * fields in inputs. The dialog's OK button calls onClick(DialogInterface, int), which reads every
 * field back through readValue and then asks the adapter to redraw.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.ui.adapter.DataListAdapter;
import de.talnolor.utils.RouteDiagramSettings;

/**
 * Editor for the penalties of the route diagrams, opened from the penalty editor signet of the
 * connection overview. Saved values redraw the connection list.
 */
public class PenaltyEditor implements View.OnClickListener, DialogInterface.OnClickListener {

    private final DataListAdapter adapter;
    private final Context context;
    /**
     * Refilled each time the dialog opens and read by the OK callback, so that callback works only
     * after onClick(View) has run. Entry i belongs to labels[i] and to the setter that reads index
     * i.
     */
    private EditText[] inputs;

    public PenaltyEditor(View rootView, DataListAdapter adapter) {
        this.adapter = adapter;
        this.context = rootView.getContext();
        View signet = rootView.findViewById(R.id.button_penalty_editor);
        if (signet != null) {
            signet.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        RouteDiagramSettings settings = RouteDiagramSettings.getInstance();
        // Labels and values must stay in the same order as the indexes 0 to 4 used when saving, or
        // a field would be written into the wrong penalty.
        String[] labels = {"Overlap", "No label", "Non monotonic", "Non proportional", "Global non proportional"};
        int[] values = {settings.getOverlapPenalty(), settings.getNoLabelPenalty(), settings.getNonMonotonicPenalty(),
                settings.getNonProportionalPenalty(), settings.getGlobalNonProportionalPenalty()};

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.haf_padding_content);
        content.setPadding(padding, padding, padding, padding);
        inputs = new EditText[labels.length];
        for (int i = 0; i < labels.length; i++) {
            TextView label = new TextView(context);
            label.setText(labels[i]);
            content.addView(label);
            inputs[i] = new EditText(context);
            inputs[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            inputs[i].setText(String.valueOf(values[i]));
            content.addView(inputs[i]);
        }

        new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RouteDiagramSettings settings = RouteDiagramSettings.getInstance();
        settings.setOverlapPenalty(readValue(0, settings.getOverlapPenalty()));
        settings.setNoLabelPenalty(readValue(1, settings.getNoLabelPenalty()));
        settings.setNonMonotonicPenalty(readValue(2, settings.getNonMonotonicPenalty()));
        settings.setNonProportionalPenalty(readValue(3, settings.getNonProportionalPenalty()));
        settings.setGlobalNonProportionalPenalty(readValue(4, settings.getGlobalNonProportionalPenalty()));
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
    }

    /**
     * Returns the trimmed field as an int, or the fallback when it does not parse. An empty field,
     * or one too large for an int such as 99999999999, keeps the current penalty, while " 12 "
     * becomes 12.
     */
    private int readValue(int index, int fallback) {
        try {
            return Integer.parseInt(inputs[index].getText().toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
