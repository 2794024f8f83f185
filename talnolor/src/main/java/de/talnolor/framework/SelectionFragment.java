/*
 * Shows ColumnHeader sections and tracks which main section is selected, using each view's id as
 * its index. It turns clicks, focus changes and long clicks into actions for the menu listener.
 * The sections appear either inline through contentFrame or, as a dialog, inside a ScrollView
 * built in onCreateDialog. While resumed it runs a refresh task every 800 ms. On pause it cancels
 * the timer, removes the fly-in view and records the sections view size in shared static fields.
 */
package de.talnolor.framework;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import de.talnolor.android.R;
import de.talnolor.main.MainMenu;
import de.talnolor.utils.AppHelper;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

public class SelectionFragment extends TalnolorFragment implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener, View.OnLongClickListener {

    /**
     * Shared by all instances and updated from sectionsView on every pause.
     */
    public static int lastWidth = 0, lastHeight = 0;
    /**
     * emptyItem is what onFocusChange passes to the listener when a section gains focus.
     */
    public static final DialogButton emptyItem = new DialogButton("", DialogButton.kindBack, 2);
    /**
     * onClick passes fallbackItem to the listener when there is no selected section or no item
     * from it; fallbackItem may be null.
     */
    public static DialogButton fallbackItem = null, spareItem = null;
    public static final DialogButton placeholderItem = new DialogButton("", DialogButton.kindBack, 2);

    /**
     * Restarting the refresh timer schedules a task only when this holds at least one section.
     */
    Vector<ColumnHeader> sections = new Vector<ColumnHeader>();

    MainMenu mainMenu;
    private Dialog selectionDialog;
    private ColumnHeader[] mainSections;
    private ColumnHeader[] headerSections;
    private ColumnHeader[] footerSections;
    private boolean flyInShowing;
    protected FrameLayout contentFrame;
    protected ViewGroup sectionsView;
    private Timer refreshTimer;
    public DialogButton currentItem;
    private int selectedIndex;
    private Vector<DialogButton> registeredItems = new Vector<DialogButton>();

    @Override
    public void setMenuListener(ActionListener listener) {
        // The listener is handed to the superclass wrapped in an ActionRouter bound to this
        // fragment.
        super.setMenuListener(new ActionRouter(this, listener));
    }

    protected SelectionFragment() {
        super(null);
    }

    protected void selectSection(int id) {
        selectSectionAndScroll(id, false);
    }

    /**
     * selectedIndex is stored even when id is out of range. getSelectedSection then returns null.
     */
    protected void selectSectionAndScroll(int id, boolean scrollToSection) {

        selectedIndex = id;
        if (mainSections != null && id >= 0 && id < mainSections.length) {
            // A section without a root layout leaves the content view unchanged, and scrolling
            // applies only when the sections view is a ScrollView.
            if (mainSections[id].getRootLayout() != null) {
                setContentView(mainSections[id].getRootLayout());
                if (scrollToSection && sectionsView instanceof ScrollView) {
                    scrollToSection(id);
                }
            }
        }
    }

    protected void scrollToSection(int id) {
        int offset = mainSections[id].getRootLayout().getTop();
        // Not laid out yet: wait for the next layout pass
        if (offset == 0 && id != 0) {
            // The first section really sits at top 0, so only later sections wait;
            // LayoutWaitListener is registered with the same id.
            sectionsView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWaitListener(this, id));
            return;
        }
        // Aims at the section's top minus half the viewport. Top 900 in a view 600 high gives 600;
        // from scrollY 100 the gap of 500 exceeds 300, so a runnable is posted.
        offset -= sectionsView.getMeasuredHeight() / 2;
        if (Math.abs(sectionsView.getScrollY() - offset) > sectionsView.getMeasuredHeight() / 2) {
            sectionsView.post(new EmptyRunnable(this));
        }
    }

    public ColumnHeader getSelectedSection() {
        // Null when there are no main sections or the stored index is out of range.
        return mainSections != null && selectedIndex >= 0 && mainSections.length > selectedIndex ? mainSections[selectedIndex]
                : null;
    }

    @Override
    public View createContentView() {
        // As a dialog the content lives in the ScrollView built by onCreateDialog, so no content
        // view is returned.
        return getShowsDialog() ? null : contentFrame;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            selectSection(v.getId());
            if (getSelectedSection() != null) {
                getSelectedSection().setHighlighted(hasFocus);
            }
            ActionListener listener = getMenuListener();
            if (listener != null) {
                listener.onAction(emptyItem, this);
            }
        } else if (getSelectedSection() != null) {
            getSelectedSection().setHighlighted(hasFocus);
        }
    }

    @Override
    public void onClick(View v) {
        selectSection(v.getId());
        ActionListener listener = getMenuListener();
        // Clicks act only while this is the app's current fragment, or in tablet mode.
        if (listener != null && (talnolorContext.getApp().getCurrentFragment() == this || AppHelper.tabletMode)) {
            v.setPressed(false);
            ColumnHeader section = getSelectedSection();
            // The item returned by consumePressed(true) is passed on; without a section or an
            // item, fallbackItem is passed instead.
            DialogButton item = section == null ? null : section.consumePressed(true);
            listener.onAction(item == null ? fallbackItem : item, this);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key event to the default handling.
        return false;
    }

    @Override
    public void setResumed() {
        super.setResumed();
        restartRefreshTimer();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A view can have only one parent, so sectionsView must be detached before the ScrollView
        // takes it.
        if (sectionsView.getParent() != null) {
            ((ViewGroup) sectionsView.getParent()).removeView(sectionsView);
        }
        ScrollView scrollView = new ScrollView(talnolorContext.getApp());
        scrollView.addView(sectionsView);

        AlertDialog.Builder builder = new AlertDialog.Builder(talnolorContext.getApp());
        builder.setView(scrollView).setOnKeyListener(new BackKeyListener2(this));

        if (AppHelper.tabletMode) {
            // Tablet mode uses a custom title view; otherwise a non-empty title is set as plain
            // text, and an empty one adds no title.
            builder.setCustomTitle(createTitleView());
        } else if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        selectionDialog = builder.create();
        selectionDialog.setCanceledOnTouchOutside(false);
        return selectionDialog;
    }

    @Override
    public Dialog getDialog() {
        return selectionDialog;
    }

    @Override
    public void setPaused() {
        super.setPaused();

        if (flyInShowing) {
            removeFlyIn();
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // Because the fields are static, the size from the last instance to pause wins.
        lastWidth = sectionsView.getWidth();
        lastHeight = sectionsView.getHeight();
    }

    private void restartRefreshTimer() {
        // A cancelled java.util.Timer cannot be reused, so a fresh one is created each time.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        if (sections.size() > 0) {
            // The task first runs immediately, then every 800 ms until the timer is cancelled on
            // pause or restart.
            refreshTimer.schedule(new RefreshTask2(new ViewScrollListener(this)), 0, 800);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ColumnHeader cur;
        for (int i = 0; i < sections.size(); i++) {
            cur = sections.elementAt(i);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onLongClick(View v) {
        boolean handled = false;
        selectSection(v.getId());
        // Header items are filtered to those the selected section also offers: headers A, B and C
        // with section items B and D leave only B. A section with no item array keeps them all.
        Vector<DialogButton> items = getHeaderItems();
        if (items.size() >= 1) {
            ColumnHeader current = getSelectedSection();
            if (current != null) {
                DialogButton[] sectionItems = current.getItems();
                if (sectionItems != null) {
                    // Keep only the items offered by the current section
                    List<DialogButton> sectionItemList = Arrays.asList(sectionItems);
                    int idx = 0;
                    // The index advances only when an item stays, because removing an item shifts
                    // the following ones left.
                    while (idx < items.size()) {
                        if (sectionItemList.contains(items.elementAt(idx))) {
                            idx++;
                        } else {
                            items.remove(idx);
                        }
                    }
                }

                if (!items.isEmpty()) {
                    String[] list = new String[items.size()];
                    for (int idx = 0; idx < items.size(); ++idx) {
                        DialogButton item = items.elementAt(idx);
                        list[idx] = item.getLabel();

                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(talnolorContext.getApp());
                    // The click handler gets the filtered list, whose order matches the labels.
                    builder.setCancelable(true).setItems(list, new ItemClickListener(this, items));
                    AlertDialog alert = builder.create();
                    alert.show();
                    handled = true;
                }
            }
        }
        return handled;
    }

    @Override
    synchronized public void addMenuItem(DialogButton item) {
        super.addMenuItem(item);
        if (!registeredItems.contains(item)) {
            registeredItems.add(item);
        }
    }

    @Override
    synchronized public void clearMenuItems() {
        // Only items added through this class's addMenuItem are removed from the superclass, then
        // the tracking list is emptied.
        Enumeration<DialogButton> items = registeredItems.elements();
        while (items.hasMoreElements()) {
            super.removeMenuItem(items.nextElement());
        }
        registeredItems.clear();
    }

    @Override
    synchronized public void removeMenuItem(DialogButton item) {
        if (registeredItems.contains(item)) {
            registeredItems.removeElement(item);
        }
        super.removeMenuItem(item);
    }

    @Override
    public String getTitle() {
        // Prefers the first title of the first header section, then the title field, else an empty
        // string.
        String result = "";
        if (headerSections != null && headerSections.length > 0) {
            result = headerSections[0].getTitles()[0];
        } else if (title != null) {
            result = title;
        }
        return result;
    }

    public void removeFlyIn() {
        FrameLayout formSection = contentFrame;
        if (formSection.findViewById(R.id.haf_flyin) != null) {
            formSection.removeView(formSection.findViewById(R.id.haf_flyin));
        }
        flyInShowing = false;
    }

    private boolean isPointInSection(ColumnHeader column, int index, int x, int y, boolean direction) {
        Rect rect = new Rect();
        if (column != null && column.getRootLayout() != null) {
            column.getRootLayout().getHitRect(rect);

            int[] coords = new int[2];
            column.getRootLayout().getLocationOnScreen(coords);

            // The hit rect is in parent coordinates; shifting it to the view's screen location
            // makes it comparable with the raw event coordinates from handleSwipe.
            rect.offset(coords[0] - rect.left, coords[1] - rect.top);
            if (rect.contains(x, y)) {
                return true;
            }
        }

        return false;
    }

    public boolean handleSwipe(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
        // true when swiping to the left
        final boolean direction = down.getRawX() > up.getRawX();
        // Horizontal travel over half the sections view width counts as a swipe and returns true.
        // A 350 px swipe over a 600 px view does; a 250 px swipe returns false.
        if (Math.abs(down.getRawX() - up.getRawX()) > sectionsView.getWidth() / 2) {
            int x = (int) down.getRawX(), y = (int) down.getRawY();
            int idx = 0;
            if (headerSections != null) {
                for (ColumnHeader header : headerSections) {
                    if (isPointInSection(header, -1, x, y, direction)) {
                        return true;
                    }
                }
            }
            if (mainSections != null) {
                for (ColumnHeader main : mainSections) {
                    if (isPointInSection(main, idx++, x, y, direction)) {
                        return true;
                    }
                }
            }
            if (footerSections != null) {
                for (ColumnHeader footer : footerSections) {
                    if (isPointInSection(footer, -1, x, y, direction)) {
                        return true;
                    }
                }
            }
            return true;
        }
        return false;
    }
}
