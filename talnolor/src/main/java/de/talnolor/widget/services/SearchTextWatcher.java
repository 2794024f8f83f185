package de.talnolor.widget.services;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches as the user types: each change schedules a search for the text, and an empty field
 * goes back to the placeholder.
 */
class SearchTextWatcher implements TextWatcher {
    final OneFieldSearchWidgetActivity activity;

    SearchTextWatcher(OneFieldSearchWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateButtonVisibility();
        if (s.length() == 0) {
            activity.updateVisibility(true, false, false, null);
        } else {
            activity.startSearch(s.toString());
        }
    }
}
