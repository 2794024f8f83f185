package de.talnolor.app.pagestack;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.talnolor.android.R;
import de.talnolor.android.TabletContentAnimation;
import de.talnolor.android.TabletContentScrollView;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.TalnolorBaseApp;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.framework.TabHostFragment;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.screen.MapScreenExtras;
import de.talnolor.ui.planner.connection.ConnectionRequestScreen;

import java.util.Stack;

/**
 * The Pane manager is responsible for managing the panes of the multipane tablet interface.
 * This module is responsible for creating, deleting panes and displaying content within panes
 * <p/>
 * The manager provides convenience methods for customising behaviour.
 */
public class PaneManager {

    /**
     * The rootview from the activity, used for querying child views
     */
    protected View rootView;

    /**
     * The main scroll view which handles horizontal scrolling and animation between panes
     */
    protected TabletContentScrollView scrollView;

    /**
     * The container linearlayout for panes
     */
    protected LinearLayout paneContainer;

    /**
     * The width of one pane
     */
    protected int paneWidth = 0;

    /**
     * The number of panes to show on screen, not necessarily the same as number of panes in the stack
     */
    protected int paneCount = 1;

    /**
     * The maximum number of panes to show for the current stack
     */
    protected int paneLimit = 1;

    /**
     * The maximum number of panes
     */
    protected int maxPanes;

    /**
     * Reference to the mapscreen, need to notify it of new sizes
     */
    protected BasicMapScreen mapScreen;

    /**
     * true if the map is currently collapsed
     */
    protected boolean mapCollapsed = false;

    /**
     * true if panes are maximised
     */
    protected boolean maximized = false;

    /**
     * true if content stack is locked (prevents putting the map into the containing frame)
     */
    protected boolean locked = false;

    /**
     * stores the map padding when an overlay is shown
     */
    private int savedMapPadding = 0;

    /**
     * true if overlay in map panel is active
     */
    protected boolean overlayActive = false;

    /* The screen currently shown as overlay in the map panel */
    protected TalnolorFragment overlay = null;

    /**
     * original left padding of the map panel, -1 if not stored
     */
    private int originalPadding = -1;

    /**
     * Reference to the parent activity
     */
    protected TalnolorBaseApp activity;

    /**
     * true while a single page fills the content area
     */
    protected boolean singlePane = false;

    /**
     * The activity must supply getStack, the fragment manager and the map screen; attachViews must
     * run before any method that touches views.
     */
    PaneManager(TalnolorBaseApp activity) {
        this.activity = activity;
    }

    /**
     * Looks up the scroll view and pane container by id, so the layout must contain both.
     * Registers a layout listener each time it is called.
     */
    public void attachViews(View root) {
        rootView = root;
        scrollView = (TabletContentScrollView) root.findViewById(R.id.content_scrollview);
        paneContainer = (LinearLayout) root.findViewById(R.id.content_container);

        // listen for layout changes of the root view
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new PaneLayoutListener(this));
    }

    /**
     * Refresh the scrollview to match the correct paneCount based on the
     * current stack contents and offset.
     */
    public void refresh() {
        // determine the max. amount of visible branch panes, then scroll to the current pane.
        setPaneCount(Math.min(paneLimit, activity.getStack(activity.getCurrentStackTag()).size()), !mapCollapsed && !maximized);

        // A collapsed map keeps the panes scrolled to position 0, whatever the pane count.
        if (mapCollapsed) {
            scrollToPane(0, false);
        }
    }

    public void setPaneLimit(int paneLimit) {
        this.paneLimit = paneLimit;
    }

    public boolean isMaximized() {
        return maximized;
    }

    /**
     * Dispatches item clicks to the map screen
     *
     * @param item The menu item
     * @return true if the event was consumed
     */
    public boolean dispatchOptionsItem(MenuItem item) {
        return (mapScreen != null && mapScreen.isAdded() && mapScreen.onOptionsItemSelected(item));
    }

    /**
     * Populates a menu with item from the currently focussed mapscreen
     *
     * @param appEnv The current application environment
     * @param menu   The menu to populate
     */
    public void prepareOptionsMenu(AppEnvironment appEnv, Menu menu) {
        if (mapScreen != null && mapScreen.isAdded()) {
            mapScreen.populateMenu(appEnv, menu);
        }
    }

    /**
     * Sets the maximum number of panes
     *
     * @param maxPanes the maximum number of panes
     */
    public void setMaxPanes(int maxPanes) {
        this.maxPanes = maxPanes;
    }

    /**
     * @return boolean true if map is currently collapsed
     */
    public boolean isMapCollapsed() {
        return mapCollapsed;
    }

    public BasicMapScreen getMapScreen() {
        return mapScreen;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * @return pane count
     */
    public int getPaneCount() {
        return paneCount;
    }

    /**
     * If the application is backgrounded and resumed, the fragments have to be restored.
     */
    public void restoreFragments() {

        // An overlay would occupy the map frame during restore, so it is dropped first without
        // putting the map back.
        if (overlay != null) {
            this.hideOverlay(false);
        }

        // close the map temporarily to allow restoring the fragments
        if (mapCollapsed) {
            // Restoring needs the panes scrolled back to their normal position, so a collapsed map
            // is reopened first.
            toggleMapCollapsed();
        }

        FragmentManager sfm = activity.getSupportFragmentManager();
        FragmentTransaction trans = sfm.beginTransaction();

        // Expects the current stack to hold at least paneCount screens. Re-adds the first
        // paneCount screens at ids 0x10000 + i if they are not attached.
        for (int i = 0; i < paneCount; i++) {
            TalnolorFragment screen = activity.getStack(activity.getCurrentStackTag()).get(i);
            if (!screen.isAdded()) {
                addFragmentsAt(screen, 0x10000 + i, trans);
            }
        }

        trans.commit();
        sfm.executePendingTransactions();

        // After the scroll ends, BackStepListener realigns the shown screen with the stack and
        // trims extra panes.
        scrollView.setScrollDoneListener(new BackStepListener(this), 0);
        scrollView.scrollToPosition(0, 0, !maximized);

    }

    /**
     * Recalculate the paging for the current stack and switch to the current page.
     * <p/>
     * Transactions run asynchronously, but this method runs synchronously. Transactions are
     * committed with commitAllowingStateLoss.
     *
     * @param action The action flags that caused the stack change
     * @param animate Set to true to animate the transition
     */
    public void navigate(int action, boolean animate) {

        // A finishing activity must not get new fragment transactions.
        if (activity.isFinishing()) {
            return;
        }

        // Make sure we have all the layout information
        if (!activity.layoutReady) {
            activity.setupLayout(0);
        }

        Stack<TalnolorFragment> stack = activity.getStack(activity.getCurrentStackTag());

        FragmentManager sfm = activity.getSupportFragmentManager();
        FragmentTransaction trans = sfm.beginTransaction();

        // pre-set the trans to disallow adding to the backstack
        trans.disallowAddToBackStack();

        // Check the stack to see wether or not a new map is needed, and if an old one should be removed
        boolean mapIntercepted = false;
        boolean mapUpdated = false;
        // The top of the stack is the screen this navigation is about. It may be replaced below
        // when a map screen is popped off.
        TalnolorFragment screenFragment = stack.peek();

        // Set the stack if we already have a map with us
        if (screenFragment instanceof BasicMapScreen && !maximized) {

            // We have a new map, maybe we need to replace the old one
            if (activity.getMapScreen() == null) {
                activity.setMapScreen((BasicMapScreen) screenFragment);
                // The first map screen becomes the activity's map and goes straight into the map
                // frame.
                trans.replace(R.id.content_field_map, activity.getMapScreen());
            } else {
                /* Pop *then* peek, so stack.peek() still returns the "real" screen on top */
                mapScreen = (BasicMapScreen) stack.pop();
                // The popped map is placed in the map frame but does not become the activity's map
                // screen; only the mapScreen field tracks it.
                trans.replace(R.id.content_field_map, screenFragment);

                if (!stack.isEmpty()) {
                    screenFragment = stack.peek();
                    activity.showScreen(screenFragment, action);
                }
            }


            // Both flags stay set even when the stack is empty after the pop.
            mapUpdated = true; // Set map update to true, to prevent map replace as below
            mapIntercepted = true; // Set intercepted fragment, when PUSH with BasicMapScreen is performed
        } else if (!"livemap".equals(activity.getCurrentStackTag()) && // LiveMap Map is fragment tag as well
                sfm.findFragmentById(R.id.content_field_map) != activity.getMapScreen()) {
            // We need the old map back, before we can animate the new screen over it
            mapScreen = null;
            // Clearing mapScreen means menu dispatch no longer reaches the replaced map.
            trans.replace(R.id.content_field_map, activity.getMapScreen());
            mapUpdated = true;
        }

        // If we do not have any screens on the pane, or when we clear the panes or refresh, moving
        // panes is not possible -> do a full refresh
        boolean isDirectPush = paneCount == 0 && !stack.empty();
        // Action flags: 1 push, 2 refresh, 4 pop, 0x10000 clear panes. They may be combined.
        boolean isClearPanes = (action & 0x10000) != 0; // clear panes flag
        boolean fullRefresh = isDirectPush || (action & 2) != 0 || isClearPanes; // 2: refresh flag
        boolean limitChanged = false;

        // We need to check if stack panecount equals the screen panecount.
        // if not, it could be that, in the background,
        // a sidepane has been removed or added through the backbutton. So check all screens.
        for (int i = 1; !fullRefresh && i <= paneCount; i++) {

            // If the current pane does not exist in the stack, or is not added to the stack, prompt
            // a full refresh
            if (stack.size() - i < 0 || !stack.get(stack.size() - i).isAdded()) {
                // Checks the top paneCount entries. For example, with paneCount 2 and stack size
                // 3, entries 2 and 1 must both be added.
                fullRefresh = true;
            }
        }

        // the visible panes are up to date, nothing else to do
        if (!fullRefresh) {
            // A map replace queued above is still committed on this path.
            if (mapUpdated) {
                trans.commitAllowingStateLoss();
                sfm.executePendingTransactions();
            }
            return;
        }

        // add the map to its frame if it is not shown there yet
        if (activity.getMapScreen() != null && sfm.findFragmentById(R.id.content_field_map) == null && // We did not find the map in the FM
                !mapUpdated && // We did not update the map
                !locked // Screen is not locked
                ) {
            // Not done when the map was already replaced above or the stack is locked.
            activity.getMapScreen().prepareMap();
            trans.add(R.id.content_field_map, activity.getMapScreen());
        }

        // Committed and executed synchronously so later findFragmentById calls see the new map
        // state.
        trans.commitAllowingStateLoss();
        sfm.executePendingTransactions();

        if (activity.getMapScreen() instanceof MapScreenExtras) {
            // An empty stack counts as no planner on top.
            boolean active = stack.isEmpty() ? false : stack.peek() instanceof ConnectionRequestScreen;

            ((MapScreenExtras) activity.getMapScreen()).setPlannerOnTop(active);
        }

        // The limit depends on the stack tag and is capped by maxPanes.
        paneLimit = paneLimitFor(activity.getCurrentStackTag());
        // For example, with stack size 3 and limit 2, visiblePanes is 2.
        int visiblePanes = Math.min(stack.size(), paneLimit);

        if (visiblePanes != paneCount) {
            setPaneCount(visiblePanes, !maximized);
            limitChanged = true;
        }

        if (mapIntercepted) {

            // If the popped map left at least as many screens as there are pane views, the map
            // page stays on top and nothing else changes.
            if (stack.size() >= paneContainer.getChildCount()) {
                return; // Added the stack to the FM, so return (the map page is shown on top)
            }

            // Fewer screens than pane views is handled as a refresh so the extra panes get
            // trimmed.
            action = 2; // handle the change as a refresh

        } else {
            // push the correct stack on the ui
            activity.setStackOnUi(stack);
        }

        // either scroll to the rightmost pane if maximized,
        // or scroll to the rightmost branch pane
        if (maximized) {
            // Integer.MAX_VALUE asks the scroll animation for the rightmost position.
            scrollToPane(Integer.MAX_VALUE, false);
        } else {
            scrollToPane(paneCount, false);
        }

        // If requested, remove all panes
        boolean ignoreAnimation = false;
        if ((action & 0x10000) != 0) {
            if (mapCollapsed) {
                this.toggleMapCollapsed();
            }
            clearPanes();
            ignoreAnimation = true;
        }

        // Empty container with a non-empty stack, after a clear or on first use, always forces a
        // full rebuild with no animation.
        if (stack.size() >= 1 && paneContainer.getChildCount() == 0) {
            // we are (still) supposed to do a full rebuild
            rebuildPanes();
            scrollView.clearScrollDoneListener();
            scrollView.scrollToPosition(-1, 0, false);
            return;
        }

        // Any push, pop or refresh case not matched below falls back to clearing and rebuilding
        // every pane.
        boolean fullRebuild = true;
        if ((action & 1) != 0) { // push

            // check if we need to delay the push and follow up with a trim afterwards
            if (stack.size() == paneContainer.getChildCount() + 1) {

                // The incremental push path is used only when exactly one screen was added;
                // otherwise the panes are rebuilt.
                trans = sfm.beginTransaction();
                trans.disallowAddToBackStack();
                // Pane ids start at 0x10000, so the new pane's id is 0x10000 plus its position.
                // For example, the third pane is 0x10002.
                int newIdx = paneContainer.getChildCount() + 0x10000;

                // add the actual view
                View newView = createPaneView(screenFragment, newIdx);

                paneContainer.addView(newView);
                addFragmentsAt(screenFragment, newIdx, trans);
                trans.commitAllowingStateLoss();

                // After a clear or a pane count change the scroll was already set above, so no
                // trim scroll is started.
                if (!ignoreAnimation && !limitChanged) {
                    int scrollPos;
                    if (maximized) {
                        scrollPos = -1;
                    } else {
                        // Scrolls so the last paneCount panes are visible. For example, with 3
                        // panes, paneCount 2 and width 400, the position is 400.
                        scrollPos = (paneContainer.getChildCount() - paneCount) * paneWidth;
                    }

                    // Once scrolled, TrimPanesListener drops the fragments of the pane that left
                    // the screen on the left.
                    scrollView.setScrollDoneListener(new TrimPanesListener(this), scrollPos);

                    // finally scroll directly to the new child
                    scrollView.scrollToPosition(scrollPos, 0, animate && !maximized);
                }
                fullRebuild = false;
            }

        } else if ((action & 4) != 0 && (action & 0x10000) == 0) { // pop

            // it is possible that things have gone wrong in the background and the page count is too high.
            // check for that, and correct it if needed.
            if (stack.size() < paneContainer.getChildCount()) {

                // Removes trailing pane views and their fragments until the view count matches the
                // stack size.
                trans = sfm.beginTransaction();
                trans.disallowAddToBackStack();

                while (paneContainer.getChildCount() > stack.size()) {
                    removeFragmentsAt(paneContainer.getChildCount() + 0x10000 - 1, trans);
                    paneContainer.removeViewAt(paneContainer.getChildCount() - 1);
                }

                // Re-adds fragments for the panes left of the rightmost one within the visible
                // count, if they were detached.
                for (int i = 1; i < paneCount; i++) {
                    int nr = paneContainer.getChildCount() - 1 - i;
                    if (nr >= 0 && !stack.get(nr).isAdded()) {
                        addFragmentsAt(stack.get(nr), 0x10000 + nr, trans);
                    }
                }
                trans.commitAllowingStateLoss();
                sfm.executePendingTransactions();
            }
            // Id of the rightmost pane. Its fragments are replaced by the new top screen.
            int nr = 0x10000 + paneContainer.getChildCount() - 1;

            trans = sfm.beginTransaction();
            trans.disallowAddToBackStack();
            // Remove and add run in separate, executed transactions because both use the same
            // container id.
            removeFragmentsAt(nr, trans);
            trans.commitAllowingStateLoss();
            sfm.executePendingTransactions();

            trans = sfm.beginTransaction();
            trans.disallowAddToBackStack();
            addFragmentsAt(screenFragment, nr, trans);
            trans.commitAllowingStateLoss();
            sfm.executePendingTransactions();
            fullRebuild = false;
        } else if ((action & 2) != 0 && (action & 0x10000) == 0) { // refresh

            // if the amount of panes have changed, handle the transition differently
            int stackSize = stack.size();
            // A changed pane count is animated first. Views beyond the stack size are trimmed only
            // when the animation ends.
            if (limitChanged) {
                setPaneCountAnimated(visiblePanes, true, new TrimPanesRunnable(this, stackSize));
                fullRebuild = false;
            } else if (stack.size() == paneContainer.getChildCount() - 1) {

                // the stack has been shortened at the end, so move the view to the
                // new screen
                trans = sfm.beginTransaction();
                trans.disallowAddToBackStack();

                // With one pane too many, the target is the leftmost visible pane of the shorter
                // stack. For example, stack 2 and paneCount 2 give 0.
                int newIdx = stack.size() - paneCount;
                // Detached screens at that index are attached before scrolling there.
                if (newIdx >= 0 && newIdx < stack.size() && !stack.get(newIdx).isAdded()) {
                    addFragmentsAt(stack.get(newIdx), 0x10000 + newIdx, trans);
                    trans.commitAllowingStateLoss();
                    sfm.executePendingTransactions();

                    trans = sfm.beginTransaction();
                    trans.disallowAddToBackStack();
                }

                int scrollPos = paneWidth * newIdx;
                scrollView.clearScrollDoneListener();
                // After scrolling, PaneScrollListener trims panes from the stack size on, which
                // removes the extra trailing pane.
                scrollView.setScrollDoneListener(new PaneScrollListener(this, stackSize), scrollPos);
                scrollView.scrollToPosition(scrollPos, 0, animate && !maximized);
                trans.commitAllowingStateLoss();
                sfm.executePendingTransactions();
                fullRebuild = false;
            }
        } else {
            fullRebuild = false;
        }

        if (fullRebuild) {
            clearPanes();
            rebuildPanes();
            scrollView.clearScrollDoneListener();
            scrollView.scrollToPosition(-1, 0, false);
        } else {
            // iterate all panes in ui and refresh if needed.
            trans = sfm.beginTransaction();
            trans.disallowAddToBackStack();
            // Any pane whose fragment differs from the stack entry at the same index gets its
            // fragments swapped.
            for (int i = 0, l = stack.size(); i < l; i++) {
                TalnolorFragment screen = stack.get(i);
                TalnolorFragment existingScreen = (TalnolorFragment) sfm.findFragmentById(i + 0x10000);
                if (existingScreen != null && existingScreen.isAdded() && screen != existingScreen) {
                    // we definitely have a pane, the requested screen is different
                    // from what we have on the ui
                    // so remove the existing pane and build a new one
                    removeFragmentsAt(i + 0x10000, trans);
                    // Removal is executed before the add because both target the same container
                    // id.
                    trans.commitAllowingStateLoss();
                    sfm.executePendingTransactions();
                    trans = sfm.beginTransaction();
                    trans.disallowAddToBackStack();
                    addFragmentsAt(screen, i + 0x10000, trans);
                }
            }

            trans.commitAllowingStateLoss();
            sfm.executePendingTransactions();
        }
        rootView.postInvalidate();
    }

    protected void setPaneCount(int paneCount, boolean animate) {
        setPaneCountAnimated(paneCount, animate, null);
    }

    /**
     * Animate to a specific pane count
     *
     * @param paneCount Number of panes to show on screen
     * @param animate   True to animate the panes
     * @param toRunOnEnd Runnable to execute when the animation ends
     */
    protected void setPaneCountAnimated(int paneCount, boolean animate, Runnable toRunOnEnd) {
        this.paneCount = paneCount;
        if (animate) {
            animateScroll(paneCount, true, toRunOnEnd);
        }
    }

    private void scrollToPane(int paneIdx, boolean animate) {
        animateScroll(paneIdx, animate, null);
    }

    /**
     * Animate the scroll to a specfic pane, with an optional onEnd runnable, which is called
     * after the scrolling is done
     *
     * @param paneIdx The pane to scroll to
     * @param animate True to animate
     * @param toRunOnEnd Runnable to execute when the animation ends
     */
    private void animateScroll(int paneIdx, boolean animate, Runnable toRunOnEnd) {

        // Does nothing until attachViews has run.
        if (scrollView != null) {

            // User scrolling is blocked during the animation; AnimationEndListener turns it back
            // on.
            scrollView.setScrollEnabled(false);

            // Keep the scroll view from having a zero size when no panes are shown

            if (paneCount == 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)scrollView.getLayoutParams();
                if (params.width == 0) {
                    params.width = 1;
                }
                if (params.height == 0) {
                    params.height = 1;
                }
                scrollView.setLayoutParams(params);
           }

            // The animation adjusts the overlay when one is shown, otherwise the map screen.
            final TabletContentAnimation anim = new TabletContentAnimation(scrollView, overlay != null ? overlay : activity.getMapScreen(), paneIdx);

            // Non-animated moves still run as a 1 ms animation, so the end listener and its
            // runnable fire either way.
            anim.setDuration(animate ? 150 : 1);

            // reuse the listener of a running animation if no runnable is given
            if ((toRunOnEnd != null) || (scrollView.getAnimation() == null) ||
                    !(scrollView.getAnimation() instanceof TabletContentAnimation) ||
                    ((TabletContentAnimation) scrollView.getAnimation()).getAnimationListener() == null) {

                anim.setAnimationListener(new AnimationEndListener(this, toRunOnEnd));

            } else {
                TabletContentAnimation oldAnim = (TabletContentAnimation) scrollView.getAnimation();
                anim.setAnimationListener(oldAnim.getAnimationListener());
            }

            scrollView.startAnimation(anim);
        }
    }

    /**
     * Resync the pan position on the map
     */
    final void syncMapPosition() {
        // The map is padded on the left by the width the panes cover. For example, 2 panes of 400
        // give 800.
        int panSize = paneWidth * paneCount;

        BasicMapScreen mapScreen = activity.getMapScreen();
        if (mapScreen != null) {
            int mapPadding = mapScreen.getMapPadding();

            // The padding is only set when it changes.
            if (mapPadding != panSize) {
                mapScreen.setMapPadding(panSize, 0, 0, 0);
            }
        }
    }

    private void scrollToCurrent() {
        scrollThen(null);
    }

    private void scrollThen(Runnable toRunOnEnd) {
        animateScroll(paneCount, true, toRunOnEnd);
    }

    /**
     * Toggle maximized state by scrolling
     */
    public void toggleMaximized() {

        // The map stays disabled until the scroll ends. ShowMapRunnable or RemoveMapRunnable
        // enables it again.
        activity.getMapScreen().setMapEnabled(false);

        if (maximized) {
            scrollThen(new ShowMapRunnable(this));
        } else {
            // Maximizing scrolls fully right, then RemoveMapRunnable takes the map out of its
            // frame.
            animateScroll(Integer.MAX_VALUE, true, new RemoveMapRunnable(this));
        }

        // The flag flips right after the animation starts, not when it ends.
        maximized = !maximized;
    }

    /**
     * Toggle map display collapsed
     */
    public void toggleMapCollapsed() {
        // Without panes there is nothing to collapse, so the flag is forced to false.
        if (paneCount == 0) {
            mapCollapsed = false;
        } else {
            if (mapCollapsed) {
                scrollToCurrent();
            } else {
                scrollToPane(0, true);
            }

            mapCollapsed = !mapCollapsed;
        }
    }

    /**
     * Show a screen in the map panel
     *
     * @param screen The fragment screen to show
     */
    public void showOverlay(TalnolorFragment screen) {
        View mapView = rootView.findViewById(R.id.content_field_map);

        FragmentManager sfm = activity.getSupportFragmentManager();

        // store the current map padding
        if (sfm.findFragmentById(R.id.content_field_map) == activity.getMapScreen()) {
            savedMapPadding = activity.getMapScreen().getMapPadding();
        }

        FragmentTransaction trans = sfm.beginTransaction();
        trans.disallowAddToBackStack();
        trans.replace(R.id.content_field_map, screen);
        trans.commitAllowingStateLoss();

        overlay = screen;
        // -1 means not yet stored. Only the first overlay records the frame's own padding, so
        // nested overlays cannot overwrite it.
        if (originalPadding == -1) {
            originalPadding = mapView.getPaddingLeft();
        }

        // The overlay gets the map's left padding so it is not hidden behind the panes.
        mapView.setPadding(savedMapPadding, mapView.getPaddingTop(), mapView.getPaddingRight(),
                mapView.getPaddingBottom());

        overlayActive = true;
    }

    /**
     * The screen last shown in the map panel by showOverlay, or null.
     */
    public TalnolorFragment getOverlay() {
        return overlay;
    }

    /**
     * Checks if an overlay is shown in the map panel.
     *
     * @return true if an overlay is shown
     */
    public boolean isOverlayShown() {
        FragmentManager sfm = activity.getSupportFragmentManager();
        // Also true when anything other than the map sits in the map frame, even without
        // showOverlay.
        return overlayActive || sfm.findFragmentById(R.id.content_field_map) != activity.getMapScreen();
    }

    /**
     * Hide any screen that is shown in the map panel
     */
    public boolean hideOverlay(boolean animate) {

        // Returns false when no overlay was set by showOverlay or when there is no map to return
        // to.
        if (overlayActive) {
            overlayActive = false;
            overlay = null;

            if (activity.getMapScreen() == null) {
                return false;
            }

            // put the map back into the map panel
            if (animate) {
                FragmentManager sfm = activity.getSupportFragmentManager();
                FragmentTransaction trans = sfm.beginTransaction();
                trans.disallowAddToBackStack();

                trans.replace(R.id.content_field_map, activity.getMapScreen());
                trans.commitAllowingStateLoss();
            }

            View mapView = rootView.findViewById(R.id.content_field_map);
            // If originalPadding is still -1, that value is passed to setPadding unchanged.
            mapView.setPadding(originalPadding, mapView.getPaddingTop(), mapView.getPaddingRight(), mapView
                    .getPaddingBottom());
            originalPadding = -1;

            activity.getMapScreen().setMapEnabled(true);
            if (!maximized) {
                scrollToCurrent();
            }

            return true;
        }

        return false;
    }

    /**
     * Removes all the current panes. Fragments that were added to sub-panes are also removed. This
     * method is synchronous.
     * <p/>
     * After clearing the panes, a full rebuild needs to be done with rebuildPanes
     *
     * @see #rebuildPanes()
     */
    public void clearPanes() {
        // Does nothing until attachViews has run.
        if (paneContainer != null) {
            FragmentManager sfm = activity.getSupportFragmentManager();

            FragmentTransaction trans = sfm.beginTransaction();
            trans.disallowAddToBackStack();
            for (int i = 0; i < paneContainer.getChildCount(); i++) {
                // Removes the top-level, secondary and tab fragments of each pane.
                removeFragmentsAt(0x10000 + i, trans);
            }
            trans.commitAllowingStateLoss();
            // Fragments are removed and executed before their container views are dropped.
            sfm.executePendingTransactions();

            paneContainer.removeAllViews();
        }
    }

    /**
     * Rebuilds the view and fragment hierarchy from the current screen stack. A pane view is
     * created for every screen, fragments are only added to the rightmost visible panes.
     */
    private void rebuildPanes() {
        FragmentManager sfm = activity.getSupportFragmentManager();
        FragmentTransaction trans = sfm.beginTransaction();
        trans.disallowAddToBackStack();

        Stack<TalnolorFragment> stack = activity.getStack(activity.getCurrentStackTag());

        // create all the original views to the layout
        for (int i = 0; i < stack.size(); i++) {
            TalnolorFragment screen = stack.get(i);
            // Ids follow the view position, so the stack index i matches id 0x10000 + i only when
            // the container started empty.
            int paneIdx = 0x10000 + paneContainer.getChildCount();
            View view = createPaneView(screen, paneIdx);

            paneContainer.addView(view);
        }

        int i = paneContainer.getChildCount() - 1;
        // Only the rightmost paneCount panes get fragments. For example, with 4 screens and
        // paneCount 2, ids 0x10002 and 0x10003 are filled.
        for (int offset = 0; offset < paneCount; offset++) {
            if (i - offset >= 0) {
                addFragmentsAt(stack.get(i - offset), 0x10000 + i - offset, trans);
            }
        }

        trans.commitAllowingStateLoss();
        sfm.executePendingTransactions();
    }

    /**
     * Creates an empty pane frame at the specified index.
     * <p/>
     * The supplied fragment is used to determine wether or not additional frame properties
     * need to be set. If a fragment is currently not supplied to the pane, the fragment can be null
     *
     * @param screen  The screen we want to insert into the layout, may be null
     * @param viewIdx The id of the pane frame
     * @return The generated view, not yet attached to paneContainer
     */
    private View createPaneView(TalnolorFragment screen, int viewIdx) {
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setId(viewIdx);

        View view;

        // A tab host pane gets a vertical layout: a header frame with the pane id, which receives
        // the host fragment, and a content frame at id + 0x200.
        if (screen instanceof TabHostFragment) {
            LinearLayout layout = new LinearLayout(activity);
            view = layout;
            // two content holders: header and content
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundResource(R.drawable.haf_tablet_divider);
            ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(paneWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(linearParams);

            FrameLayout headerLayout = new FrameLayout(activity);
            headerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            headerLayout.setId(viewIdx);
            layout.addView(headerLayout);

            frameLayout.setId(viewIdx + 0x200);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            layout.addView(frameLayout);
            layout.setBackgroundResource(R.drawable.haf_tablet_divider);
        } else {
            view = frameLayout;

            // change width
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(paneWidth, ViewGroup.LayoutParams.MATCH_PARENT);

            frameLayout.setLayoutParams(layoutParams);

            frameLayout.setBackgroundResource(R.drawable.haf_tablet_divider);
        }

        return view;
    }

    /**
     * Remove all panes from the given pane index.
     * trimPanes will not remove the map.
     *
     * @param fromIndex - the index to make the cut on
     */
    final void trimPanes(int fromIndex) {
        // Nothing happens if the container has no child at fromIndex. For example, 4 panes and
        // fromIndex 2 remove panes 2 and 3.
        if (paneContainer.getChildCount() >= fromIndex + 1) {
            FragmentManager sfm = activity.getSupportFragmentManager();

            FragmentTransaction trans = sfm.beginTransaction();
            trans.disallowAddToBackStack();
            for (int i = fromIndex; i < paneContainer.getChildCount(); i++) {
                removeFragmentsAt(0x10000 + i, trans);
            }
            trans.commitAllowingStateLoss();
            // Fragments are removed and executed before their views are removed.
            sfm.executePendingTransactions();
            paneContainer.removeViews(fromIndex, paneContainer.getChildCount() - fromIndex);
        }
    }

    /**
     * Remove a pane (and any additional fragments based on the same pane index)
     * from the specified index.
     *
     * @param paneIdx   Index to remove at
     * @param ftrans Transaction to buffer the removing in
     */
    void removeFragmentsAt(int paneIdx, FragmentTransaction ftrans) {
        // top level fragment
        FragmentManager sfm = activity.getSupportFragmentManager();

        // Each pane can hold fragments at three ids: pane id, +0x100 for a secondary child, +0x200
        // for tab content. Missing ones are skipped, so empty panes are fine.
        Fragment f = sfm.findFragmentById(paneIdx);
        if (f != null) {
            ftrans.remove(f);
        }

        f = sfm.findFragmentById(paneIdx + 0x100);
        // secondary fragment
        if (f != null) {
            ftrans.remove(f);
        }

        // tab fragment
        f = sfm.findFragmentById(paneIdx + 0x200);

        if (f != null) {
            ftrans.remove(f);
        }
    }

    /**
     * Add fragments to the indicated pane index. If the fragment is a tab fragment, its tab
     * content fragment is added as well.
     *
     * @param screen    Screen to insert
     * @param paneIdx Index of pane to insert at
     * @param ftrans  Transaction to wrap the inserts in
     */
    private void addFragmentsAt(TalnolorFragment screen, int paneIdx, FragmentTransaction ftrans) {
        if (screen instanceof TabHostFragment) {
            TabHostFragment tabFragment = (TabHostFragment) screen;
            // The tab host shows its content in the +0x200 frame, which createPaneView creates
            // only for tab host screens.
            tabFragment.setContainerId(paneIdx + 0x200);
            tabFragment.setShowsDialog(false);

            ftrans.add(paneIdx, screen);
            ftrans.add(paneIdx + 0x200, tabFragment.getCurrentPage());
        } else {
            ftrans.add(paneIdx, screen);
            // Screens are shown embedded in panes, not as dialogs.
            screen.setShowsDialog(false);

            // if this is a page with some sort of tab fragment as child,
            // add the tab's fragments as well
            TalnolorFragment childFragment = screen.getFirstChild();
            // A screen whose first child is a tab host gets that child at +0x100 and the tab
            // content at +0x200.
            if (childFragment != null && childFragment instanceof TabHostFragment) {
                TabHostFragment tabFragment = (TabHostFragment) childFragment;
                tabFragment.setContainerId(paneIdx + 0x200);

                ftrans.add(paneIdx + 0x100, childFragment);
                ftrans.add(paneIdx + 0x200, tabFragment.getCurrentPage());
            }
        }
    }

    /**
     * Returns the max number of panes this screen is allowed to hold
     *
     * @param stack The stack on which the screen was added
     * @return amount of panes allowed
     */
    public int paneLimitFor(String stack) {
        // Stacks not listed get a single pane.
        int limit = 1;
        if (stack.equals("connection") || stack.equals("departure") || stack.equals("push") || stack.equals("trainsearch") || stack.equals("news")) {
            limit = 2;
        }

        // maxPanes caps the result. For example, "connection" with maxPanes 1 gives 1, and a
        // maxPanes of 0 gives 0.
        return Math.min(maxPanes, limit);
    }

    /**
     * Lists the stack tags treated as utility pages; any other tag returns false.
     */
    public boolean isUtilityPage(String stack) {
        return (stack.equals("impres") || stack.equals("contact") || stack.equals("faq") ||
                stack.equals("ontime") || stack.equals("favorites") || stack.equals("settings") ||
                stack.equals("info"));
    }

    /**
     * Stacks that show one full-width page instead of panes beside the map.
     */
    public boolean isSinglePaneStack(String stack) {
        return stack != null && isUtilityPage(stack);
    }

    public boolean isSinglePane() {
        return singlePane;
    }

    public void togglePaneMode() {
        applyPaneMode(!singlePane);
    }

    /**
     * Switches between a single full-width page and panes beside the map.
     */
    public void applyPaneMode(boolean single) {
        singlePane = single;
        if (rootView != null) {
            View mapFrame = rootView.findViewById(R.id.content_field_map);
            if (mapFrame != null) {
                mapFrame.setVisibility(single ? View.GONE : View.VISIBLE);
            }
            updatePaneWidth();
        }
    }

    public boolean isMapScreenVisible() {
        return mapScreen != null && mapScreen.isAdded() && !maximized;
    }

    public int getVisibleScreenCount() {
        return paneCount;
    }

    /**
     * Derives the pane width from the root view width: the content columns share the width with
     * the map, and a single page takes all of it.
     */
    final void updatePaneWidth() {
        int width = rootView.getWidth();
        if (width <= 0) {
            return;
        }
        int newWidth = singlePane ? width : width / (Math.max(1, maxPanes) + 1);
        if (newWidth != paneWidth) {
            paneWidth = newWidth;
            if (paneContainer != null) {
                for (int i = 0; i < paneContainer.getChildCount(); i++) {
                    View pane = paneContainer.getChildAt(i);
                    ViewGroup.LayoutParams params = pane.getLayoutParams();
                    if (params != null) {
                        params.width = paneWidth;
                        pane.setLayoutParams(params);
                    }
                }
            }
            syncMapPosition();
        }
    }
}
