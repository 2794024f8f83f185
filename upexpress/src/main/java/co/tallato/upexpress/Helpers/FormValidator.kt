/*
 * Checks one form field's text against rules from a Formly definition (regex pattern, required
 * flag, min and max length) and shows the result on a TextInputLayout. As a TextWatcher, only
 * afterTextChanged does work: it stores the trimmed text that every check reads, so the watcher
 * must be attached before isValid or validate means anything. isValid only returns a Boolean.
 * validate runs the same checks and writes the combined error text, or clears the error.
 */
package co.tallato.upexpress.Helpers

import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import co.tallato.sdk.authentication.model.formly.Formly
import co.tallato.upexpress.R

import java.util.regex.Pattern

class FormValidator(private val formly: Formly, private val textInputLayout: TextInputLayout) : TextWatcher {
    /**
     * Last trimmed text seen; null until the first afterTextChanged, so earlier checks treat the
     * field as empty.
     */
    private var str: String? = null
    private val required = formly.templateOptions.required
    private val maxLength = formly.templateOptions.maxlength
    private val minLength = formly.templateOptions.minlength
    private val pattern = formly.templateOptions.pattern

    /**
     * matches() needs the whole trimmed text to fit the pattern. A set pattern fails on empty or
     * null text. The pattern is recompiled on every read.
     */
    private val isTextValid: Boolean
        get() {
            if (TextUtils.isEmpty(pattern)) {
                return true
            } else if (TextUtils.isEmpty(str)) {
                return false
            } else {
                val compile = Pattern.compile(pattern)
                return compile.matcher(str).matches()
            }
        }

    private val isRequiredEmpty: Boolean
        get() = required != null && required && TextUtils.isEmpty(str)

    /**
     * Empty text counts as too short whenever a minimum is set, even if the field is not required;
     * with minLength 3, "ab" gives 2 < 3, so true.
     */
    private val isLessThanMinLength: Boolean
        get() {
            return if (minLength == null) {
                false
            } else if (TextUtils.isEmpty(str)) {
                true
            } else (str?.length ?: 0) < minLength
        }

    /**
     * Null text is never too long; with maxLength 5, "abcdef" gives 6 > 5, so true.
     */
    private val isGreaterThanMaxLength: Boolean
        get() {
            return if (maxLength == null || str == null) {
                false
            } else (str?.length ?: 0) > maxLength

        }

    /**
     * All four checks run without stopping early, and nothing on the layout is changed.
     */
    fun isValid(): Boolean {
        var isValid = true

        if (!isTextValid) {
            isValid = false
        }

        if (isRequiredEmpty) {
            isValid = false
        }

        if (isGreaterThanMaxLength) {
            isValid = false
        }

        if (isLessThanMinLength) {
            isValid = false
        }

        return isValid
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        // Strips leading and trailing characters at or below a space, control characters included,
        // so "  ab " is stored as "ab" and length checks use 2.
        str = s.toString().trim { it <= ' ' }
    }

    /**
     * For pattern and required failures, a non-empty message from validationErrors takes priority
     * over the string resource, which receives the field label.
     */
    fun validate() {
        val stringBuilder = StringBuilder()
        val context = textInputLayout.context

        if (!isTextValid) {

            val pattern = if (formly.data?.validationErrors != null) {
                formly.data?.validationErrors?.pattern
            } else {
                null
            }

            if (TextUtils.isEmpty(pattern)) {
                stringBuilder.append(context.getString(R.string.validation_invalid, formly.templateOptions.label))
            } else {
                // Only custom messages get a newline appended here.
                stringBuilder.append(formly.data?.validationErrors?.pattern).append("\n")
            }
        }

        if (isRequiredEmpty) {
            val required = if (formly.data?.validationErrors != null) {
                formly.data?.validationErrors?.required
            } else {
                null
            }

            if (TextUtils.isEmpty(required)) {
                stringBuilder.append(context.getString(R.string.validation_required, formly.templateOptions.label))
            } else {
                stringBuilder.append(formly.data?.validationErrors?.required).append("\n")
            }
        }

        if (isGreaterThanMaxLength) {
            stringBuilder.append(context.getString(R.string.validation_max_length, maxLength, formly.templateOptions.label))
        }

        if (isLessThanMinLength) {
            stringBuilder.append(context.getString(R.string.validation_min_length, minLength, formly.templateOptions.label))
        }

        // The final trim drops a trailing newline; when nothing failed, disabling the error hides
        // any earlier message.
        if (!TextUtils.isEmpty(stringBuilder)) {
            textInputLayout.error = stringBuilder.toString().trim { it <= ' ' }
        } else {
            textInputLayout.isErrorEnabled = false
        }
    }
}
