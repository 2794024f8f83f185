/*
 * Renders checkbox formlies and emits their state as the strings "true" or "false" on the shared
 * text change stream. Each tick is recorded in checkedStates by formly key, so a rebound row shows
 * the tick of its own box. Error messages on tick changes start only after enableValidation is
 * called on a holder.
 */
package co.tallato.upexpress.MVP.View.formly.adapterdelegates;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import co.tallato.sdk.authentication.model.formly.Formly;
import co.tallato.upexpress.MVP.View.formly.FormlyUtil;
import co.tallato.upexpress.MVP.View.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.upexpress.MVP.View.formly.adapter.viewholder.ValidateableViewHolder;
import co.tallato.upexpress.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subjects.PublishSubject;

/**
 * A "checkbox" formly. Its value is "true" or "false"; a required box must be ticked.
 */
public class CheckBoxAdapterDelegate extends FormlyAdapterDelegate {

    /**
     * Receives a pair of the formly and its new value on every tick change.
     */
    private final PublishSubject<Pair<Formly, String>> textChanges;
    /** The tick of each checkbox formly by key, so a recycled row shows the tick of its own box. */
    private final Map<String, Boolean> checkedStates = new HashMap<>();

    public CheckBoxAdapterDelegate(PublishSubject<Pair<Formly, String>> textChanges) {
        this.textChanges = textChanges;
    }

    @Override
    protected boolean isFormlyForType(Formly formly, int position, List<Formly> items) {
        return "checkbox".equalsIgnoreCase(formly.getType());
    }

    @Override
    protected FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Every holder gets the same map, so state written by one holder is read by whichever
        // holder next binds that key.
        return new CheckBoxViewHolder(inflater.inflate(R.layout.formly_checkbox_item, parent, false), textChanges, checkedStates);
    }

    static class CheckBoxViewHolder extends ValidateableViewHolder {

        private final CheckBox checkBox;
        private final TextView description;
        private final PublishSubject<Pair<Formly, String>> textChanges;
        private final Map<String, Boolean> checkedStates;
        /**
         * Per holder and never reset on bind, so once enabled it stays on for later items shown in
         * this row.
         */
        private boolean enableValidation = false;

        CheckBoxViewHolder(View itemView, PublishSubject<Pair<Formly, String>> textChanges, Map<String, Boolean> checkedStates) {
            super(itemView);
            this.textChanges = textChanges;
            this.checkedStates = checkedStates;
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            description = (TextView) itemView.findViewById(R.id.description);
        }

        @Override
        protected void onBind(final Formly formly, List<Formly> forms) {
            // The old listener is removed first, so restoring the stored tick does not record or
            // emit a change for the previous formly.
            checkBox.setOnCheckedChangeListener(null);
            // A key with no entry reads as unticked, because Boolean.TRUE.equals(null) is false.
            checkBox.setChecked(Boolean.TRUE.equals(checkedStates.get(formly.getKey())));
            checkBox.setText(formly.getTemplateOptions().getLabel());
            String descriptionText = formly.getTemplateOptions().getDescription();
            // isEmpty treats both null and an empty description as absent and hides the view.
            if (!TextUtils.isEmpty(descriptionText)) {
                description.setVisibility(View.VISIBLE);
                FormlyUtil.setTextViewHTML(description, descriptionText);
            } else {
                description.setVisibility(View.GONE);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The state is saved before validating and emitting, so a rebind during the
                    // emission already sees it.
                    checkedStates.put(formly.getKey(), isChecked);
                    if (enableValidation) {
                        isValid();
                    }
                    // The value is sent as text, for example "true" when ticked.
                    textChanges.onNext(Pair.create(formly, String.valueOf(isChecked)));
                }
            });
        }

        @Override
        public void enableValidation() {
            enableValidation = true;
        }

        /**
         * Shows the required message on the box while a required box is not ticked.
         */
        @Override
        public boolean isValid() {
            // formly is the bound item held by the superclass; before any bind it is null and the
            // box counts as not required.
            Boolean required = formly != null ? formly.getTemplateOptions().getRequired() : null;
            // A required value of null or false always passes; only required true with an unticked
            // box fails.
            boolean valid = required == null || !required || checkBox.isChecked();
            // The error message is formatted with the field's label; a valid box clears any
            // earlier error.
            checkBox.setError(valid ? null : itemView.getContext().getString(R.string.validation_required,
                    formly.getTemplateOptions().getLabel()));
            return valid;
        }
    }
}
