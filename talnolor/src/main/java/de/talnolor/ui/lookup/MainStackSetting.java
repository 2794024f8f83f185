/*
 * Setting item for choosing the app's main stack. The constructor keeps only those
 * SETTINGS_MAIN_STACK_VALUES that also appear in the haf_nav_stacknames resource, and pairs each
 * with the title at the same index in haf_nav_titles. getSummary resolves the current stack from
 * storage or config. edit lists the titles in a single-choice dialog handled by
 * MainStackChoiceListener.
 */
package de.talnolor.ui.lookup;

import android.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.storage.AppStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MainStackSetting implements SettingItem {
    final SettingsScreen2 settings;
    /**
     * stackKeys and stackTitles are parallel lists: entry i of one belongs to entry i of the
     * other.
     */
    List<String> stackKeys;
    List<String> stackTitles;


    public MainStackSetting(SettingsScreen2 settings) {
        this.settings = settings;
        stackKeys = new ArrayList<>();
        stackTitles = new ArrayList<>();

        String[] navStackNames = settings.talnolorContext.getContext().getResources().getStringArray(R.array.haf_nav_stacknames);
        String[] navTitles = settings.talnolorContext.getContext().getResources().getStringArray(R.array.haf_nav_titles);

        String[] mainStackValues = AppConfig.getInstance().getStringArray("SETTINGS_MAIN_STACK_VALUES", "");

        List<String> stackNamesList = Arrays.asList(navStackNames);

        // Config order decides list order, and unknown keys are skipped. For example, values {b,
        // x} with stack names {a, b} yield keys {b} and the title at index 1.
        for(String key : mainStackValues) {
            if(stackNamesList.contains(key)) {
                stackKeys.add(key);
                // This assumes haf_nav_titles has an entry for every index of haf_nav_stacknames.
                stackTitles.add(navTitles[stackNamesList.indexOf(key)]);
            }
        }
    }

    @Override
    public boolean isAvailable() {
        // The setting needs more than one valid stack, since a single stack leaves nothing to
        // choose.
        return AppConfig.getInstance().getBoolean("SETTINGS_MAIN_STACK", false)
                && stackKeys.size() > 1;
    }

    @Override
    public String getSummary() {
        // A stored choice wins. Without one, the MAIN_STACK config default is used.
        String stackKey = AppStorage.getPreferences("appstack").get("mainstack");
        if(stackKey == null) {
            stackKey = AppConfig.getInstance().getString("MAIN_STACK", "");
        }
        int index = stackKeys.indexOf(stackKey);
        // A key that is not in stackKeys gives an empty summary.
        return index >= 0 ? stackTitles.get(index) : "";
    }

    @Override
    public void edit(SettingChangeCallback updater) {
        // If the current stack is not listed, indexOf returns -1 and the dialog opens with no row
        // checked.
        int selectedStack = stackKeys.indexOf(settings.talnolorContext.getApp().getMainStack());
        AlertDialog.Builder builder = new AlertDialog.Builder(settings.getContext());
        builder.setTitle(settings.getContext().getString(R.string.haf_settings_main_stack));
        builder.setSingleChoiceItems(stackTitles.toArray(new String[stackTitles.size()]), selectedStack,
                new MainStackChoiceListener(this, updater));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
