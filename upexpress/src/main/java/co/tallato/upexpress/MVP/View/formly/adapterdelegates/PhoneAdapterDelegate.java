/*
 * Handles "input" rows whose template type is "tel", ignoring case. It reuses
 * EditTextAdapterDelegate's EditTextViewHolder on the shared input layout and textChanges subject,
 * so the row behaves like plain text except for the keyboard.
 */
package co.tallato.upexpress.MVP.View.formly.adapterdelegates;

import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.tallato.sdk.authentication.model.formly.Formly;
import co.tallato.upexpress.MVP.View.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.upexpress.R;

import java.util.List;

import rx.subjects.PublishSubject;

/**
 * Phone number input: an "input" formly with the template type "tel", typed on the phone keypad.
 */
public class PhoneAdapterDelegate extends FormlyAdapterDelegate {

    private final PublishSubject<Pair<Formly, String>> textChanges;

    public PhoneAdapterDelegate(PublishSubject<Pair<Formly, String>> textChanges) {
        this.textChanges = textChanges;
    }

    @Override
    protected boolean isFormlyForType(Formly formly, int position, List<Formly> items) {
        return "input".equalsIgnoreCase(formly.getType()) && formly.getTemplateOptions() != null
                && "tel".equalsIgnoreCase(formly.getTemplateOptions().getType());
    }

    @Override
    protected FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // TYPE_CLASS_PHONE alone, with no variation, brings up the phone keypad instead of the
        // full keyboard.
        return new EditTextAdapterDelegate.EditTextViewHolder(inflater.inflate(R.layout.formly_input_item, parent, false),
                textChanges, InputType.TYPE_CLASS_PHONE);
    }
}
