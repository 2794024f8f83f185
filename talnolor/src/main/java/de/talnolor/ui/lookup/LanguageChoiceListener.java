/*
 * Closes the language picker and applies the chosen row.
 */
package de.talnolor.ui.lookup;

import android.content.DialogInterface;

class LanguageChoiceListener implements DialogInterface.OnClickListener {

    final LanguageSetting setting;

    LanguageChoiceListener(LanguageSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Row 0 is the default-language row, so it maps to null, while row 2 maps to languages[1].
        setting.applyLanguage(which == 0 ? null : setting.languages[which - 1]);
    }
}
