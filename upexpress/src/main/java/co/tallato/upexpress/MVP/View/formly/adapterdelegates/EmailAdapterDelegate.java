/*
 * Renders email input rows. isFormlyForType claims only an "input" formly whose template type is
 * "email", ignoring case. onCreateFormlyViewHolder inflates the email layout into an
 * EmailViewHolder bound to the shared textChanges subject. The holder's field is an
 * AutoCompleteTextView exposed through the EditText accessor, so base input code treats it like
 * any other text field. setEmails gives it a dropdown of suggested addresses on top of that.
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import co.tallato.sdk.authentication.model.formly.Formly;
import co.tallato.upexpress.MVP.View.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.upexpress.MVP.View.formly.adapter.viewholder.InputViewHolder;
import co.tallato.upexpress.R;

import java.util.List;

import rx.subjects.PublishSubject;

/**
 * Email input: an "input" formly with the template type "email". It suggests known addresses.
 */
public class EmailAdapterDelegate extends FormlyAdapterDelegate {

    private final PublishSubject<Pair<Formly, String>> textChanges;

    public EmailAdapterDelegate(PublishSubject<Pair<Formly, String>> textChanges) {
        this.textChanges = textChanges;
    }

    @Override
    protected boolean isFormlyForType(Formly formly, int position, List<Formly> items) {
        // Template options are null-checked before getType is read, so a formly without them is
        // simply not claimed here rather than failing.
        return "input".equalsIgnoreCase(formly.getType()) && formly.getTemplateOptions() != null
                && "email".equalsIgnoreCase(formly.getTemplateOptions().getType());
    }

    @Override
    protected FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new EmailViewHolder(inflater.inflate(R.layout.formly_email_item, parent, false), textChanges);
    }

    public static class EmailViewHolder extends InputViewHolder {

        private final TextInputLayout textInputLayout;
        private final AutoCompleteTextView editText;
        private final TextView description;

        EmailViewHolder(@NonNull View itemView, PublishSubject<Pair<Formly, String>> textChannel) {
            super(itemView, textChannel);
            textInputLayout = (TextInputLayout) itemView.findViewById(R.id.text_input_layout);
            editText = (AutoCompleteTextView) itemView.findViewById(R.id.edit_text);
            description = (TextView) itemView.findViewById(R.id.description);
            // Text class combined with the email address variation, so the keyboard shows its
            // email layout.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        /**
         * The addresses offered as completions while the user types.
         */
        public void setEmails(@NonNull List<String> emails) {
            // Each call replaces the previous adapter with a new one over the given list; an empty
            // list leaves the dropdown with nothing to suggest.
            editText.setAdapter(new ArrayAdapter<>(itemView.getContext(),
                    android.R.layout.simple_dropdown_item_1line, emails));
        }

        @Override
        public TextInputLayout textInputLayout() {
            return textInputLayout;
        }

        @Override
        public EditText editText() {
            // AutoCompleteTextView is an EditText subclass, so this one view serves both the
            // suggestion dropdown and the base class's text handling.
            return editText;
        }

        @Override
        public void equalityError() {
            // Needs a bound formly with template options; its label fills the validation_not_equal
            // message.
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
