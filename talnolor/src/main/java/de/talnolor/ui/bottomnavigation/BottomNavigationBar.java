/*
 * Horizontal bar of equal-width tab text views built from the added items, with optional per-tab
 * backgrounds and text colors. Callers add items and set the styling and external state, then call
 * initialise, which rebuilds all tab views; settings made later take effect only at the next
 * initialise. One field holds the selected index. selectTab, clearSelection and taps all change
 * it, and updateSelection mirrors it onto the views. Taps reach the listener as select, unselect
 * or reselect events.
 */
package de.talnolor.ui.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar of navigation tabs at the bottom of the app. One tab is selected; the external tab (a stack
 * opened from outside the app) is marked as such.
 */
public class BottomNavigationBar extends LinearLayout implements View.OnClickListener {

    private final List<BottomNavigationItem> items = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    private String[] tags;
    private Drawable[] backgrounds;
    private ColorStateList[] textColors;
    private BottomNavigationTabListener listener;
    /**
     * -1 means no tab is selected; it is also the value that makes onClick skip onTabUnselected.
     */
    private int selected = -1;
    private boolean external = false;
    private int externalPosition = -1;

    public BottomNavigationBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        items.add(item);
        return this;
    }

    public BottomNavigationBar setTags(String[] tags) {
        this.tags = tags;
        return this;
    }

    public BottomNavigationBar setBackgrounds(Drawable[] backgrounds) {
        this.backgrounds = backgrounds;
        return this;
    }

    public BottomNavigationBar setTextColors(ColorStateList[] textColors) {
        this.textColors = textColors;
        return this;
    }

    /**
     * Marks the tab at the position as the one of a stack opened from outside the app.
     */
    public void setExternal(boolean external, int position) {
        this.external = external;
        this.externalPosition = position;
    }

    public void setTabSelectedListener(BottomNavigationTabListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the tab views from the added items.
     */
    public void initialise() {
        removeAllViews();
        tabViews.clear();
        for (int i = 0; i < items.size(); i++) {
            BottomNavigationItem item = items.get(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(item.getTitle());
            tab.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            // Each array is matched to the items by index. A missing array, an array shorter than
            // the item list or a null entry leaves that tab with its default.
            if (backgrounds != null && i < backgrounds.length && backgrounds[i] != null) {
                // A new drawable from the constant state gives each tab its own instance, so a
                // state change such as selection on one tab does not show on another tab that
                // shares the drawable. Without a constant state the drawable is used as is.
                tab.setBackground(backgrounds[i].getConstantState() != null
                        ? backgrounds[i].getConstantState().newDrawable() : backgrounds[i]);
            }
            if (textColors != null && i < textColors.length && textColors[i] != null) {
                tab.setTextColor(textColors[i]);
            }
            tab.setContentDescription(item.getTitle());
            // While external is set, only the tab at externalPosition can be tapped; for example,
            // external at position 2 of 4 tabs enables tab 2 only. When external is false, every
            // tab is enabled.
            tab.setEnabled(!external || i == externalPosition);
            // The index stored as the tag is what onClick reads back to know which tab was tapped.
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabViews.add(tab);
            // A width of 0 with weight 1 splits the bar's width equally across the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        updateSelection();
    }

    /**
     * Changes the selection without telling the listener; only taps notify it.
     */
    public void selectTab(int position) {
        selected = position;
        updateSelection();
    }

    public void clearSelection() {
        selected = -1;
        updateSelection();
    }

    /**
     * An index out of range, such as -1, leaves every tab unselected.
     */
    private void updateSelection() {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == selected);
        }
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        int previous = selected;
        // A tap on the tab that is already selected only reports a reselect and leaves the state
        // unchanged.
        if (position == previous) {
            if (listener != null) {
                listener.onTabReselected(getContext(), position);
            }
            return;
        }
        // The new selection is stored and shown before the listener runs, so listener code sees
        // the updated bar.
        selected = position;
        updateSelection();
        if (listener != null) {
            // With no previous selection there is nothing to unselect. For example, tapping tab 1
            // from -1 sends only onTabSelected(1), while tapping it from tab 0 sends
            // onTabUnselected(0) and then onTabSelected(1).
            if (previous >= 0) {
                listener.onTabUnselected(getContext(), previous);
            }
            listener.onTabSelected(getContext(), position);
        }
    }
}
