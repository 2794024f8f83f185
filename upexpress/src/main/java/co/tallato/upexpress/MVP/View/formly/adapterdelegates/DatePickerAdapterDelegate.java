/*
 * Renders datepicker formlies as an input row reused from the EditText delegate, with typing
 * turned off and taps opening a DatePickerFragment through the FragmentManager given at
 * construction. The fragment opens on the field's current text, parsed as yyyy-MM-dd, and a picked
 * date is formatted back in the same pattern and written into the field. The EditText holder then
 * carries the value onward.
 */
package co.tallato.upexpress.MVP.View.formly.adapterdelegates;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import co.tallato.sdk.authentication.model.formly.Formly;
import co.tallato.upexpress.MVP.View.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.upexpress.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.subjects.PublishSubject;

/**
 * A "datepicker" formly: a read-only input that opens a date picker. The value is yyyy-MM-dd.
 */
public class DatePickerAdapterDelegate extends FormlyAdapterDelegate {

    /**
     * One pattern both parses and formats, so a picked value round-trips; Calendar months start at
     * 0, so month index 0 formats as "01".
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Tag under which the dialog is added to the fragment manager.
     */
    private static final String DIALOG_TAG = "formly_date_picker";

    private final PublishSubject<Pair<Formly, String>> textChanges;
    /**
     * May be null; showPicker then does nothing.
     */
    private final FragmentManager fragmentManager;

    public DatePickerAdapterDelegate(PublishSubject<Pair<Formly, String>> textChanges, FragmentManager fragmentManager) {
        this.textChanges = textChanges;
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected boolean isFormlyForType(Formly formly, int position, List<Formly> items) {
        // Matched ignoring case, and a null type is not claimed.
        return "datepicker".equalsIgnoreCase(formly.getType());
    }

    @Override
    protected FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Uses the same layout as a plain input row.
        return new DatePickerViewHolder(inflater.inflate(R.layout.formly_input_item, parent, false), textChanges, fragmentManager);
    }

    static class DatePickerViewHolder extends EditTextAdapterDelegate.EditTextViewHolder {

        private final FragmentManager fragmentManager;

        DatePickerViewHolder(@NonNull View itemView, PublishSubject<Pair<Formly, String>> textChannel, FragmentManager fragmentManager) {
            // TYPE_NULL, Android's input type for non-editable text, is passed to the EditText
            // holder as this field's input type.
            super(itemView, textChannel, InputType.TYPE_NULL);
            this.fragmentManager = fragmentManager;
        }

        @Override
        protected void onBind(Formly formly, List<Formly> forms) {
            // The parent bind runs first so the text and listeners are in place before clicks are
            // redirected.
            super.onBind(formly, forms);
            // The date is only picked, never typed.
            editText().setFocusable(false);
            // With focus turned off, the first tap reaches this listener instead of placing a
            // cursor.
            editText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPicker();
                }
            });
        }

        private void showPicker() {
            // After the activity's state is saved, showing a DialogFragment would throw an
            // IllegalStateException, so the tap is ignored.
            if (fragmentManager == null || fragmentManager.isStateSaved()) {
                return;
            }
            // The current text decides where the picker opens.
            DatePickerFragment picker = DatePickerFragment.newInstance(editText().getText().toString());
            // The listener is kept only in a field of the fragment, not in its arguments.
            picker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // clear() zeroes the time fields as well, so only the picked day shapes the
                    // result.
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    // month is 0-based, as DatePicker reports it.
                    calendar.set(year, month, dayOfMonth);
                    // Setting the text sends the value on the text change stream and validates it.
                    editText().setText(new SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.getTime()));
                }
            });
            // Shown under DIALOG_TAG.
            picker.show(fragmentManager, DIALOG_TAG);
        }
    }

    /**
     * Date picker dialog that opens on the field's current date, or today.
     */
    public static class DatePickerFragment extends DialogFragment {

        /**
         * Bundle key holding the field's text.
         */
        private static final String ARG_DATE = "date";
        private DatePickerDialog.OnDateSetListener onDateSetListener;

        /**
         * The text is stored in the arguments, so a recreated fragment still opens on it.
         */
        static DatePickerFragment newInstance(String date) {
            Bundle args = new Bundle();
            args.putString(ARG_DATE, date);
            DatePickerFragment fragment = new DatePickerFragment();
            fragment.setArguments(args);
            return fragment;
        }

        void setOnDateSetListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
            this.onDateSetListener = onDateSetListener;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Starts at now, which stays the default if no text is given or it cannot be parsed.
            Calendar calendar = Calendar.getInstance();
            String date = getArguments() != null ? getArguments().getString(ARG_DATE) : null;
            // Null and empty text both skip parsing.
            if (!TextUtils.isEmpty(date)) {
                try {
                    // SimpleDateFormat is lenient by default, so an out-of-range part rolls over
                    // instead of failing, for example month 13 lands in the next year.
                    calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date));
                } catch (ParseException e) {
                    // Not a date of this format: the picker opens on today.
                }
            }
            // The dialog's own listener only forwards the pick to the listener stored in the
            // field.
            return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // If the fragment was recreated and has no listener, the pick is dropped.
                    if (onDateSetListener != null) {
                        onDateSetListener.onDateSet(view, year, month, dayOfMonth);
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }
}
