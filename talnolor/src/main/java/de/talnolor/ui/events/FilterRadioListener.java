/*
 * Radio group listener for the vertical filter bar that turns the newly checked button into a
 * filter change.
 */
package de.talnolor.ui.events;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.talnolor.android.R;

class FilterRadioListener implements RadioGroup.OnCheckedChangeListener {
    final EventFilterBar filterBar;

    FilterRadioListener(EventFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton b = group.findViewById(group.getCheckedRadioButtonId());
        // The tag holds a category index, or -1 for the "all" button.
        int index = (int) b.getTag(R.id.tag_event_group_index);
        // categoryListener must be set before any radio change, or this call fails.
        filterBar.categoryListener.setButtonText(b.getText().toString());
        filterBar.onRadioSelected(index);
    }
}
