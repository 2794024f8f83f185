/*
 * Click handler that empties the input field of its ClearableEditText by setting an empty string.
 */
package de.talnolor.framework;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
    final ClearableEditText editText;

    ClearTextListener(ClearableEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        editText.input.setText("");
    }
}
