/*
 * Refreshes the bound button's summary text from its item whenever that item reports a change.
 */
package de.talnolor.ui.lookup;

class SettingSummaryUpdater implements SettingChangeCallback {
    final SettingButtonClickListener binding;

    SettingSummaryUpdater(SettingButtonClickListener binding) {
        this.binding = binding;
    }

    @Override
    public void onChanged() {
        binding.button.setSummaryText(binding.item.getSummary());
    }
}
