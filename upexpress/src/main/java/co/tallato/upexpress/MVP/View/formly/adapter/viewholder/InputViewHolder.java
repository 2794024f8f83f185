/*
 * Abstract holder for a text-input Formly field that rewires its EditText on each bind. onBind
 * builds a fresh FormValidator and text watcher and detaches the ones from the previous bind, so a
 * recycled view does not validate or report for the old field. Each edit is pushed to textChanges
 * as a (field, text) pair. Validation runs on edits only after the field has lost focus or
 * enableValidation() was called. onBind also sets the label, description, placeholder-on-focus and
 * keyboard action; subclasses supply the actual views.
 */
package co.tallato.upexpress.MVP.View.formly.adapter.viewholder;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import co.tallato.sdk.authentication.model.formly.Formly;
import co.tallato.sdk.authentication.model.formly.TemplateOptions;
import co.tallato.upexpress.Helpers.FormValidator;
import co.tallato.upexpress.Helpers.TextWatcherHelper;
import co.tallato.upexpress.MVP.View.formly.FormlyUtil;

import java.util.List;

import rx.subjects.PublishSubject;

public abstract class InputViewHolder extends ValidateableViewHolder{

    /**
     * Stays false until the field loses focus or enableValidation() is called, so typing into an
     * untouched field does not validate; it is reset on every bind.
     */
    protected boolean enableValidation = false;
    /**
     * Receives every text change of this holder as a (field, text) pair, including while
     * validation is off.
     */
    protected final PublishSubject<Pair<Formly, String>> textChanges;
    protected FormValidator validator;
    private TextWatcherHelper textWatcher;



    public InputViewHolder(@NonNull View itemView, PublishSubject<Pair<Formly, String>> textChannel) {
        super(itemView);
        this.textChanges = textChannel;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onBind(Formly formly, List<Formly> forms) {
        TemplateOptions templateOptions = formly.getTemplateOptions();
        final TextInputLayout textInputLayout = textInputLayout();
        enableValidation = false;
        // The previous validator is still attached to the recycled EditText and was built for the
        // old field, so it must be removed before it is replaced.
        if (validator != null) {
            editText().removeTextChangedListener(validator);
        }
        validator = new FormValidator(formly, textInputLayout);

        textInputLayout.setHint(templateOptions.getLabel());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The transition name is the field key; the API check guards setTransitionName, which
            // exists only from Lollipop.
            textInputLayout.setTransitionName(formly.getKey());
        }

        final EditText editText = editText();

        // The validator is added before the helper watcher, so it is notified of each edit first.
        editText.addTextChangedListener(validator);
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        textWatcher = new TextWatcherHelper() {
            @Override
            public void afterTextChanged(Editable s) {
                if (enableValidation) {
                    doValidation();
                }

                // Emitted whether or not validation is on, using the field captured at this bind;
                // the watcher from an earlier bind was removed above, so it cannot emit for a
                // previous field.
                textChanges.onNext(Pair.create(formly, s.toString()));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        editText.addTextChangedListener(textWatcher);
        final String placeholder = templateOptions.getPlaceholder();
        // Leaving the field turns validation on until the next bind and validates at once. The
        // placeholder shows as the inner hint only while focused and non-empty; otherwise the hint
        // is cleared.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus) {
                enableValidation = true;
                doValidation();
            }
            if(hasFocus && !TextUtils.isEmpty(placeholder)) {
                editText.setHint(placeholder);
            } else {
                editText.setHint("");
            }
        });

        String description = templateOptions.getDescription();
        // The description view is optional: when it is absent nothing is shown or hidden, and an
        // empty description hides it.
        if (!TextUtils.isEmpty(description) && textView() != null) {
            textView().setVisibility(View.VISIBLE);
            FormlyUtil.setTextViewHTML(textView(), description);
        } else if (textView() != null) {
            textView().setVisibility(View.GONE);
        }

        // "Next" only when the following form is another input, otherwise "Done"
        int position = getAdapterPosition();
        // Example with three forms: position 2 gives 2 + 1 == 3, so Done; position 0 with forms[1]
        // of type "input" gives Next. A holder with NO_POSITION also gets Done.
        if(position == RecyclerView.NO_POSITION || forms.size() == position + 1) {
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else if (forms.get(position + 1).getType().equals("input")) {
             editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else {
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    public abstract TextInputLayout textInputLayout();

    public abstract EditText editText();

    public abstract void equalityError();

    @Nullable
    public abstract TextView textView();

    private void doValidation() {
        validator.validate();
    }

    @Override
    public void enableValidation() {
        enableValidation = true;
    }

    /**
     * Validates regardless of the enableValidation flag, so fields that were never focused are
     * checked too. It needs onBind to have run first, since validator is null before that.
     */
    @Override public boolean isValid() {
        doValidation();
        return validator.isValid();
    }
}
