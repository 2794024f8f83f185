/*
 * Handles the keyboard's editor action on the search field by dropping focus, hiding the soft
 * keyboard and then starting a search with the typed text.
 */
package de.talnolor.widget.services;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final OneFieldSearchWidgetActivity activity;

    EditorActionListener(OneFieldSearchWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.searchField.clearFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.searchField.getWindowToken(), 0);
        String name = v.getText().toString();
        // An empty field starts no search, so the screen keeps whatever state it already shows.
        if (!TextUtils.isEmpty(name)) {
            activity.startSearch(name);
        }
        // Returning true marks every action id as consumed, including those with empty text.
        return true;
    }
}
