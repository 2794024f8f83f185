/*
 * Renders plain text input rows of a formly-driven list. isFormlyForType claims any "input" formly
 * whose template type is none of email, password or tel, including when template options or their
 * type are null. onCreateFormlyViewHolder then inflates the shared input layout into an
 * EditTextViewHolder set to plain text. The password and phone delegates reuse that same holder
 * with other input types. Every holder built here receives the one textChanges subject given to
 * the constructor, so all such rows share a single stream of formly and text pairs.
 */
package co.tallato.upexpress.MVP.View.formly.adapterdelegates;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.tallato.sdk.authentication.model.formly.Formly;
import co.tallato.upexpress.MVP.View.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.upexpress.MVP.View.formly.adapter.viewholder.InputViewHolder;
import co.tallato.upexpress.R;

import java.util.List;

import rx.subjects.PublishSubject;

/**
 * Plain text input: an "input" formly whose template type is not email, password or phone.
 */
public class EditTextAdapterDelegate extends FormlyAdapterDelegate {

    /**
     * Handed to every holder this delegate creates; the delegate itself never emits on it.
     */
    private final PublishSubject<Pair<Formly, String>> textChanges;

    public EditTextAdapterDelegate(PublishSubject<Pair<Formly, String>> textChanges) {
        this.textChanges = textChanges;
    }

    @Override
    protected boolean isFormlyForType(Formly formly, int position, List<Formly> items) {
        if (!"input".equalsIgnoreCase(formly.getType())) {
            return false;
        }
        // Missing template options are treated like a null type. Null matches none of the three
        // checks below, so such a formly falls to this plain text row.
        String inputType = formly.getTemplateOptions() != null ? formly.getTemplateOptions().getType() : null;
        return !"email".equalsIgnoreCase(inputType)
                && !"password".equalsIgnoreCase(inputType)
                && !"tel".equalsIgnoreCase(inputType);
    }

    @Override
    protected FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new EditTextViewHolder(inflater.inflate(R.layout.formly_input_item, parent, false), textChanges,
                InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Input row of the shared formly_input_item layout; the input type picks the keyboard.
     */
    static class EditTextViewHolder extends InputViewHolder {

        private final TextInputLayout textInputLayout;
        private final EditText editText;
        private final TextView description;

        EditTextViewHolder(@NonNull View itemView, PublishSubject<Pair<Formly, String>> textChannel, int inputType) {
            super(itemView, textChannel);
            textInputLayout = (TextInputLayout) itemView.findViewById(R.id.text_input_layout);
            editText = (EditText) itemView.findViewById(R.id.edit_text);
            description = (TextView) itemView.findViewById(R.id.description);
            // Set once in the constructor, so a holder keeps its keyboard type for life:
            // TYPE_CLASS_TEXT here, the password variation or TYPE_CLASS_PHONE from the other
            // delegates.
            editText.setInputType(inputType);
        }

        @Override
        public TextInputLayout textInputLayout() {
            return textInputLayout;
        }

        @Override
        public EditText editText() {
            return editText;
        }

        @Override
        public void equalityError() {
            // Reads the formly field the base holder sets on bind, so it needs a bound formly with
            // template options. Its label fills the validation_not_equal message.
            textInputLayout.setError(itemView.getContext().getString(R.string.validation_not_equal,
                    formly.getTemplateOptions().getLabel()));
        }

        @Nullable
        @Override
        public TextView textView() {
            return description;
        }
    }
}
