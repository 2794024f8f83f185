/*
 * Renders "select" formly rows as a label over a spinner. onBind copies the template's options
 * into the holder's own list, rebuilds the adapter on it, and installs a listener. That listener
 * emits the formly and the chosen option string onto the shared textChanges subject.
 * setSelectedValue searches the same list, so it can only find a value after onBind has filled it
 * for the current formly.
 */
package co.tallato.upexpress.MVP.View.formly.adapterdelegates;

import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import co.tallato.sdk.authentication.model.formly.Formly;
import co.tallato.upexpress.MVP.View.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.upexpress.R;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

/**
 * A "select" formly: a spinner over the template's options. The chosen option is the value.
 */
public class SpinnerAdapterDelegate extends FormlyAdapterDelegate {

    private final PublishSubject<Pair<Formly, String>> textChanges;

    public SpinnerAdapterDelegate(PublishSubject<Pair<Formly, String>> textChanges) {
        this.textChanges = textChanges;
    }

    @Override
    protected boolean isFormlyForType(Formly formly, int position, List<Formly> items) {
        return "select".equalsIgnoreCase(formly.getType());
    }

    @Override
    protected FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SpinnerViewHolder(inflater.inflate(R.layout.formly_spinner_item, parent, false), textChanges);
    }

    public static class SpinnerViewHolder extends FormlyViewHolder {

        private final TextView label;
        private final Spinner spinner;
        private final PublishSubject<Pair<Formly, String>> textChanges;
        /**
         * Owned by the holder and refilled on each bind. The adapter and the selection listener
         * both read this same list, so spinner positions and list indexes line up.
         */
        private final List<String> options = new ArrayList<>();

        SpinnerViewHolder(View itemView, PublishSubject<Pair<Formly, String>> textChanges) {
            super(itemView);
            this.textChanges = textChanges;
            label = (TextView) itemView.findViewById(R.id.label);
            spinner = (Spinner) itemView.findViewById(R.id.spinner);
        }

        @Override
        protected void onBind(final Formly formly, List<Formly> forms) {
            label.setText(formly.getTemplateOptions().getLabel());
            options.clear();
            // A null option list leaves the spinner empty rather than failing.
            if (formly.getTemplateOptions().getOptions() != null) {
                options.addAll(formly.getTemplateOptions().getOptions());
            }
            // Detached first so the listener tied to the previously bound formly is not called
            // while the adapter is swapped.
            spinner.setOnItemSelectedListener(null);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(itemView.getContext(),
                    android.R.layout.simple_spinner_item, options);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A Spinner also reports its first selection once laid out, so a non-empty
                    // list emits its first option for this formly without any tap.
                    textChanges.onNext(Pair.create(formly, options.get(position)));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        /**
         * Selects the option equal to the value, ignoring case; an unknown value changes nothing.
         */
        public void setSelectedValue(@Nullable String value) {
            for (int i = 0; i < options.size(); i++) {
                // A null value matches nothing, so the loop just ends. For example, options [Cash,
                // Card] with value "card" select index 1.
                if (options.get(i).equalsIgnoreCase(value)) {
                    spinner.setSelection(i);
                    return;
                }
            }
        }
    }
}
