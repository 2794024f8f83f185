/*
 * Builds a one-row search module in code: a single-line text field, a clear button and a search
 * button. Construction, every text change and onInputCleared each post a SearchViewUpdater for
 * this view. startSearch runs an OneFieldSearchTask on a new thread. The task posts its outcome
 * through the main looper to showResult, which ends the busy state and either shows a toast or
 * opens the first request as an in-app link.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.request.RequestParams;
import de.talnolor.utils.InterAppLinks;

import java.util.List;

/**
 * Home module with one search field: the entered text is searched as a journey request, and the
 * first request found is opened in the app.
 */
public class HomeModuleOneFieldSearchView extends LinearLayout implements TextWatcher {

    EditText inputField;
    View emptyInputButton;
    View searchButton;
    /**
     * Read once in init from AppConfig with a default of true. The clear-button flag, by contrast,
     * is read anew on every call to isEmptyInputButtonEnabled.
     */
    boolean searchOnEditorAction = true;
    /**
     * Set when a search thread starts and cleared only in showResult, so at most one search runs
     * at a time. The task posts its result in a finally block, so the flag is cleared even when
     * the search throws.
     */
    private boolean searching = false;

    public HomeModuleOneFieldSearchView(Context context) {
        super(context);
        init();
    }

    public HomeModuleOneFieldSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.haf_padding_content);
        // Vertical padding is half the content padding: with 16px, the sides get 16px and the top
        // and bottom get 8px.
        setPadding(padding, padding / 2, padding, padding / 2);
        searchOnEditorAction = AppConfig.getInstance().getBoolean("HOME_MODULE_ONE_FIELD_SEARCH_ON_ACTION", true);

        inputField = new EditText(getContext());
        inputField.setSingleLine(true);
        inputField.setHint(R.string.haf_hint_one_field_search);
        inputField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputField.addTextChangedListener(this);
        inputField.setOnEditorActionListener(new SearchEditorActionListener(this));
        // A width of 0 with weight 1 lets the field take all the width the two buttons leave.
        addView(inputField, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        ImageButton clear = new ImageButton(getContext());
        clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clear.setContentDescription(getContext().getString(R.string.haf_descr_clear_input));
        clear.setOnClickListener(new ClearTextClickListener(this));
        emptyInputButton = clear;
        addView(clear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ImageButton search = new ImageButton(getContext());
        search.setImageResource(android.R.drawable.ic_menu_search);
        search.setContentDescription(getContext().getString(R.string.haf_descr_search));
        search.setOnClickListener(new SearchSubmitClickListener(this));
        searchButton = search;
        addView(search, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Posted, so the first update runs later and not during construction.
        post(new SearchViewUpdater(this));
    }

    /**
     * The clear button is offered only where the configuration enables it.
     */
    boolean isEmptyInputButtonEnabled() {
        return AppConfig.getInstance().getBoolean("HOME_MODULE_ONE_FIELD_SEARCH_CLEAR_BUTTON", false);
    }

    void onInputCleared() {
        post(new SearchViewUpdater(this));
    }

    /**
     * Searches the entered text in the background and opens the first result.
     */
    void startSearch() {
        if (searching) {
            return;
        }
        // Trimmed, so input made only of spaces counts as empty and starts nothing.
        final String text = inputField.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        // Set before the thread starts, so a second submit in the meantime returns at the first
        // check.
        searching = true;
        new Thread(new OneFieldSearchTask(this, getContext(), text)).start();
    }

    void showResult(List<RequestParams> results) {
        searching = false;
        // Null also arrives when the search threw, because the task then posts with results still
        // unset.
        if (results == null || results.isEmpty()) {
            Toast.makeText(getContext(), R.string.haf_no_result, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first request is used: it becomes a URI that is opened in this app's own
        // package by the named class.
        String uri = InterAppLinks.buildRequestUrl(getContext(), results.get(0));
        InterAppLinks.openUriInApp(getContext(), getContext().getApplicationInfo().packageName,
                "de.talnolor.main.TalnolorApp", uri);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit, including clearing, schedules a SearchViewUpdater instead of changing views
        // inside the text callback.
        post(new SearchViewUpdater(this));
    }
}
