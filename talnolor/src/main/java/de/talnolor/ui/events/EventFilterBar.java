/*
 * Horizontal or vertical strip of event category controls that turns the user's choice into a list
 * of filter names for a listener. In horizontal mode every category is a check box, and an
 * unchecked box adds that category's filter names. In vertical mode the categories are radio
 * buttons in a group with an "all" entry, and picking one adds the names of every other category.
 * readAttributes must run before buildViews, because the orientation flag decides which controls
 * are built. The context is wrapped in FilterBarContext, so the bar's theme comes from app
 * configuration.
 */
package de.talnolor.ui.events;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;

public class EventFilterBar extends LinearLayout {
    private EventCategories categories;
    private CheckBox[] checkBoxes;
    private boolean verticalFilter;
    private FilterChangedListener filterChangeListener;
    private RadioGroup radioGroup;
    /**
     * Holds the filter names of excluded categories; an empty list means nothing is filtered out.
     */
    List<String> activeFilters = new ArrayList<>();
    CategorySelectListener categoryListener;

    public EventFilterBar(Context context, AttributeSet attrs, int defStyle) {
        super(new FilterBarContext(context), attrs, defStyle);
        readAttributes(attrs);
    }

    public EventFilterBar(Context context) {
        this(context, null);
    }

    public EventFilterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Entries are matched against category labels. Every box is first checked, then each matching
     * label's box is unchecked, and unknown labels are skipped. The given list itself becomes
     * activeFilters.
     */
    public void setFilter(List<String> filter) {
        activeFilters = filter;

        for (CheckBox box : checkBoxes) {
            box.setChecked(true);
        }

        for (String label : filter) {
            int pos = categories.indexOf(label);
            if (pos >= 0) {
                checkBoxes[pos].setChecked(false);
            }
        }
    }

    public List<String> getActiveFilters() {
        return activeFilters;
    }

    public void setOnFilterChangeListener(FilterChangedListener listener) {
        filterChangeListener = listener;
        // Only the horizontal mode pushes the current state at once; the vertical mode waits for a
        // radio click.
        if (!verticalFilter) {
            notifyFilterChanged();
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.eventFilterBar, 0, 0);
        try {
            verticalFilter = a.getBoolean(R.styleable.eventFilterBar_isVerticalFilter, false);
        } finally {
            a.recycle();
        }
        categories = new EventCategories(getContext());
        setOrientation(verticalFilter ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        buildViews();
    }

    private void buildViews() {
        checkBoxes = new CheckBox[categories.getCount()];
        // The vertical container is always inflated so radioGroup exists, but it is added to the
        // bar only in vertical mode.
        LinearLayout l = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.haf_button_event_category_vertical, this, false);
        radioGroup = l.findViewById(R.id.radio_group_event_filter);
        for (int i = 0; i < categories.getCount(); i++) {
            addCategoryView(categories, i);
        }
        if (verticalFilter) {
            RadioButton b = l.findViewById(R.id.radio_all_events);
            b.setOnClickListener(new RadioClickListener(this));
            b.setTag(R.id.tag_event_group_index, -1);
            radioGroup.setOnCheckedChangeListener(new FilterRadioListener(this));
            addView(l);
        }

    }

    private void addCategoryView(EventCategories categories, int pos) {
        Button b;
        if (verticalFilter) {
            // A divider goes before each radio button, so dividers separate the "all" entry and
            // every category.
            radioGroup.addView(createDivider());
            b = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.haf_button_event_radiobutton, this, false);
            b.setText(categories.getLabel(pos));
            // The category icon replaces the left drawable, while the existing right drawable
            // (index 2 in left, top, right, bottom order) is kept.
            b.setCompoundDrawablesWithIntrinsicBounds(categories.getIcon(pos), null,
                    b.getCompoundDrawables()[2], null);
            b.setOnClickListener(new RadioClickListener(this));
            // The tag holds the category index that FilterRadioListener reads; the "all" button
            // uses -1.
            b.setTag(R.id.tag_event_group_index, pos);
            radioGroup.addView(b);
        } else {
            b = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.haf_button_event_category, this, false);
            b.setText(categories.getLabel(pos));
            b.setBackgroundResource(categories.getBackground(pos));
            ((CheckBox) b).setOnCheckedChangeListener(new CheckBoxChangeListener(this));
            checkBoxes[pos] = (CheckBox) b;
            addView(b);
        }
    }

    private View createDivider() {
        return LayoutInflater.from(getContext()).inflate(R.layout.haf_divider_indent_big, this, false);
    }

    final void notifyFilterChanged() {
        activeFilters = new ArrayList<>();

        // Example: with three categories and only box 1 unchecked, activeFilters holds just
        // category 1's filter names.
        for (int i = 0; i < categories.getCount(); i++) {
            if (!checkBoxes[i].isChecked()) {
                activeFilters.addAll(categories.getFilterNames(i));
            }
        }

        if (filterChangeListener != null) {
            filterChangeListener.onFilterChanged(activeFilters);
        }
    }

    void onRadioSelected(int pos) {
        activeFilters = new ArrayList<>();
        // Example: with three categories and pos 1, the names of categories 0 and 2 are collected,
        // so only category 1 stays visible; pos -1 ("all") leaves the list empty.
        if (pos >= 0) {
            for (int i = 0; i < categories.getCount(); i++) {
                if (i != pos) {
                    activeFilters.addAll(categories.getFilterNames(i));
                }
            }
        }
        if (filterChangeListener != null) {
            filterChangeListener.onFilterChanged(activeFilters);
        }
    }

    public void setCategorySelectListener(CategorySelectListener listener) {
        categoryListener = listener;
    }

}
