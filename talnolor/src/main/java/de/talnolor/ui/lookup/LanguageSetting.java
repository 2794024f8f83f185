/*
 * Setting item for the app language. The selectable codes come from the LANGS config array.
 * getSummary and the picker dialog both label them through languageLabel, with a leading
 * default-language row that stands for null. The picker's choice goes through
 * LanguageChoiceListener to applyLanguage, which stores it and refreshes the app only on a real
 * change.
 */
package de.talnolor.ui.lookup;

import android.app.AlertDialog;
import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;

class LanguageSetting implements SettingItem {
    final SettingsScreen2 settings;
    final String[] languages;

    public LanguageSetting(SettingsScreen2 settings) {
        this.settings = settings;
        languages = AppConfig.getInstance().getStringArray("LANGS", "");
    }

    @Override
    public boolean isAvailable() {
        // Shown only when at least two languages are configured and NO_LANG_SETTING is explicitly
        // false, since that flag defaults to true.
        return languages.length > 1 && !AppConfig.getInstance().getBoolean("NO_LANG_SETTING", true);
    }

    @Override
    public String getSummary() {
        return languageLabel(settings.permissionPrefs.getLanguage());
    }

    @NonNull
    private String languageLabel(String language) {
        // A null language means the default. Any other code is looked up in config as LANG_NAME_
        // followed by the code.
        return language == null ? settings.getContext().getString(R.string.haf_settings_default_language) :
                AppConfig.getInstance().getStringOrNull("LANG_NAME_" + language);
    }

    @Override
    public void edit(SettingChangeCallback updater) {
        // The array has one extra slot for the default row: with languages {"a", "b"}, items holds
        // three labels, with "a" at index 1.
        String[] items = new String[languages.length + 1];
        items[0] = settings.getContext().getString(R.string.haf_settings_default_language);
        int selected = 0;
        for(int i = 0; i < languages.length; ++i) {
            items[i+1] = languageLabel(languages[i]);
            // If no code matches the stored language, selected stays 0 and the default row is
            // preselected.
            if(languages[i].equals(settings.permissionPrefs.getLanguage())) {
                selected = i + 1;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(settings.getContext());
        builder.setTitle(settings.getContext().getString(R.string.haf_settings_language));
        builder.setSingleChoiceItems(items, selected, new LanguageChoiceListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    final void applyLanguage(String lang) {
        // The comparison is null-safe. A null choice against a stored code, or a code against a
        // different stored value, counts as a change. Equal values skip both the store and the
        // refresh.
        if(lang == null ? settings.permissionPrefs.getLanguage() != null : !lang.equals(settings.permissionPrefs.getLanguage())) {
            settings.permissionPrefs.setLanguage(lang);

            settings.talnolorContext.getApp().refresh();

        }
    }
}
