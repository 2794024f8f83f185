package de.talnolor.framework;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.TalnolorBaseApp;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.net.CancelToken;
import de.talnolor.ui.dialog.DialogBuilderHelper;
import de.talnolor.utils.AppHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Base fragment that is shown either inline or as a dialog. On tablets the dialog gets its own
 * title view and toolbar menu. Menu entries are DialogButtons, and choosing one is reported to the
 * ActionListener.
 */
public class TalnolorFragment extends DialogFragment {
    @Deprecated
    public static final int LAYOUT_CONTENT = de.talnolor.android.R.layout.haf_mainview_content;

    @Deprecated
    public static final int LAYOUT_SCROLL_TAB_CONTENT =
            de.talnolor.android.R.layout.haf_mainview_scrollview_content_tab_content;

    @Deprecated
    public static final int LAYOUT_CONTENT_TAB_CONTENT =
            de.talnolor.android.R.layout.haf_mainview_content_tab_content;

    @Deprecated
    public static final int LAYOUT_SCROLL_CONTENT =
            de.talnolor.android.R.layout.haf_mainview_scrollview_content;

    @Deprecated
    public static final int LAYOUT_TAB_SCROLL_CONTENT = 
            de.talnolor.android.R.layout.haf_mainview_tab_scrollview_content;

    @Deprecated
    public static final int LAYOUT_TAB_CONTENT = 
            de.talnolor.android.R.layout.haf_mainview_tab_content;

    @Deprecated
    public static final int LAYOUT_CONTENT_TAB_SCROLL_CONTENT =
            de.talnolor.android.R.layout.haf_mainview_content_tab_scrollview_content;

    private Dialog dialog;
    private DialogButton selectedItem = null;
    private ActionListener menuListener = null;
    private boolean resumed = false;
    protected boolean keepMap = false;
    protected CancelToken mapController = null;
    private Vector<DialogButton> menuItems = new Vector<>();
    private View contentView = null;
    private TalnolorFragment ownerFragment = null;
    private List<TalnolorFragment> childFragments = new ArrayList<>();
    private boolean showsDialog = false;
    private TalnolorFragment hostFragment;
    private int contentLayout = LAYOUT_CONTENT;
    protected Configuration configuration;
    public AppEnvironment talnolorContext;
    protected String title;
    private FrameLayout.LayoutParams layoutParams;
    private View customTitleView;

    public TalnolorFragment(AppEnvironment context) {
        // The context is required: getContext falls back on it, and the UI-thread helpers and menu
        // invalidation use it.
        if (context == null) {
            throw new IllegalArgumentException("TalnolorContext nicht definiert.");
        }
        this.talnolorContext = context;
        // configuration changes should not create a new instance but use the old one
        setRetainInstance(true);
        // we also want options menu itmes to exist
        setHasOptionsMenu(true);
    }

    /**
     * Returns the content view of this fragment
     *
     */
    @Deprecated
    public View createContentView() {
        return null;
    }

    /**
     * Method that is called before the content view is created
     */
    @Deprecated
    public void prepareLayout() {
    }

    @Override
    public void onStart() {
        super.onStart();
        setupTabletDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (layoutParams != null) {
            if (getView() != null) {
                getView().setLayoutParams(layoutParams);
            } else if (createContentView() != null) {
                createContentView().setLayoutParams(layoutParams);
            }
        }
    }

    // on tablets, puts the title view and the content view into the dialog
    @SuppressWarnings("ConstantConditions")
    private void setupTabletDialog() {
        // Only tablet dialogs get the combined title and content container. Phones keep the plain
        // dialog title set in onCreateDialog.
        if (AppHelper.tabletMode && dialog != null) {
            ViewGroup parent = (ViewGroup) dialog.getLayoutInflater().inflate(R.layout.haf_dialog_title_content_container, null);

            setupToolbar();
            if (customTitleView != null) {
                // A view can have only one parent, so it is detached before it is added again.
                // This matters because onStart can run again with the same retained views.
                if (customTitleView.getParent() != null) {
                    ((ViewGroup) customTitleView.getParent()).removeView(customTitleView);
                }
                parent.addView(customTitleView);
            }

            View view = getView();
            if (view != null) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.setMinimumWidth(getContext().getResources().getDimensionPixelSize(R.dimen.haf_tablet_dialog_min_width));
                parent.addView(view);
            }
            dialog.setContentView(parent);
        }
    }

    private void setupToolbar() {
        // Only a Toolbar title view gets a menu. The empty menu resource gives it a Menu that
        // populateMenu then fills.
        if (customTitleView instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) customTitleView;
            toolbar.inflateMenu(R.menu.haf_empty);
            toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));
            talnolorContext.getApp().supportInvalidateOptionsMenu();
        }
    }

    /**
     * set this object visible for the listener
     *
     */
    public void setResumed() {
        resumed = true;
    }

    public boolean isActive() {
    	return resumed;
    }
    /**
     * set this object non visible for the listener
     *
     */
    public void setPaused() {
        resumed = false;
    }

    /**
     * On Dialog/Activity/View cancelled
     *
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (menuListener != null) {
            menuListener.onAction(selectedItem, this);
        }
    }

    /**
     * Adds an menu item to the PopupMenu
     *
     * @param item the item to add to the popup menu of the ViewDialog
     */
    public void addMenuItem(DialogButton item) {
        // Cancel, abort and close buttons are never menu entries. The last one added becomes the
        // item reported on cancel and back.
        if (item.getKind() == DialogButton.kindCancel || item.getKind() == DialogButton.kindAbort || item.getKind() == DialogButton.kindClose) {
            // this button has a special function
            selectedItem = item;
        } else {
            // A back button becomes the selected item only if none is set yet, and it is still
            // listed as a menu entry.
            if (item.getKind() == DialogButton.kindBack && selectedItem == null) {
                selectedItem = item;
            }
            // OK buttons are never listed, and a button already in the list is not added twice.
            // Any change needs the menu rebuilt on the UI thread.
            if (item.getKind() != DialogButton.kindOk) {
            	if (!menuItems.contains(item)) {
            		menuItems.addElement(item);
            	}
                runOnUiThread(new InvalidateMenuRunner(this));
            }
        }
    }

    /**
     * clears the menu items and the selected item
     *
     */
    public void clearMenuItems() {
        menuItems.removeAllElements();
        selectedItem = null;
        runOnUiThread(new OptionsMenuInvalidator(this));
    }

    /**
     * removes an item from menuItems
     *
     * @param item the item shall removed
     */
    public void removeMenuItem(DialogButton item) {
        if (selectedItem == item) {
            selectedItem = null;
        }
        menuItems.removeElement(item);
        runOnUiThread(new OptionsMenuRefresher(this));
    }

    /**
     * returns the listener that is currently set
     *
     */
    public ActionListener getMenuListener() {
        return menuListener;
    }

    /**
     * set the listener that is called if the ViewDialog does have menu items
     *
     * @param menuListener {@link ActionListener} to get the {@link DialogButton} action
     */
    public void setMenuListener(ActionListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Passes the selected item to the listener
     *
     * @return true if it was handled
     */
    public boolean dispatchSelected() {
        // On tablets outside the dashboard stack, toggling the tablet pane handles back first.
        if (AppHelper.tabletMode && !"dashboard".equals(talnolorContext.getApp().getCurrentStackTag())) {
            if (talnolorContext.getApp().toggleTabletPane(true)) {
                return true;
            }
        }
        // Without a selected item or a listener this returns false, leaving back handling to the
        // caller.
        if (selectedItem != null && menuListener != null) {
            menuListener.onAction(selectedItem, this);
            return true;
        }

        return false;
    }

    /**
     * Set the ViewDialog title that appears in the menu bar of the ViewDialog
     * The owner fragment gets the same title
     *
     * @param title the new set title
     */
    public void setTitle(String title) {
        this.title = title;
        // The title propagates up the owner chain, so that chain must not loop.
        if (getOwnerFragment() != null) {
            getOwnerFragment().setTitle(title);
        }
    }

    /**
     * returns the ViewDialog title
     *
     */
    public String getTitle() {
        return title;
    }

    /**
     * method that calls on MenuItem clicked in option menu or popup window
     *
     * @param item the item which was clicked
     * @return true if a child fragment or the listener has handled it
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Children get the first chance, and the first child that handles the item wins.
        for (TalnolorFragment fragment : childFragments) {
            if (fragment.onOptionsItemSelected(item)) {
                return true;
            }
        }

        // the item id is the hash code of the button
        for (int i = 0; i < menuItems.size(); i++) {
            DialogButton button = menuItems.elementAt(i);
            // Header buttons never become menu items, so they are skipped. Without a listener no
            // button is handled.
            if (button.getKind() != DialogButton.kindHeader && button.hashCode() == item.getItemId() && menuListener != null) {
                menuListener.onAction(button, this);
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the menu entries of this fragment and its children, and returns true if any of them has
     * buttons. A tablet dialog fills its own toolbar menu instead, and returns false when it has
     * no toolbar.
     */
    public boolean populateMenu(AppEnvironment context, Menu menu) {
        boolean result = false;

        if (AppHelper.tabletMode && getShowsDialog()) {
            if (customTitleView == null || !(customTitleView instanceof Toolbar)) {
                return false;
            }
            menu = ((Toolbar) customTitleView).getMenu();
        }
        // Children add their entries first. With no children, a top-level fragment on a phone or
        // in a dialog clears the menu, so entries from an earlier screen do not remain.
        if (!childFragments.isEmpty()) {
            for (TalnolorFragment fragment : childFragments) {
                result = fragment.populateMenu(context, menu) || result;
            }
        } else
            if (!AppHelper.tabletMode || getShowsDialog()) {
                if (getHostFragment() == null) {
                    menu.clear();
                }
            }

        if (!menuItems.isEmpty()) {
            for (int i = 0; i < menuItems.size(); i++) {
                DialogButton button = menuItems.elementAt(i);
                boolean found = false;
                if (button.getKind() != DialogButton.kindHeader) {
                    // Entries are matched by label. A button whose label is already in the menu,
                    // for example from a child, is not added a second time.
                    for (int j = 0; j < menu.size(); j++) {
                        MenuItem item = menu.getItem(j);
                        if (button.getLabel().equals(item.getTitle())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        // The item id is the button's hashCode, which onOptionsItemSelected uses
                        // to find the button again.
                        MenuItem item = menu.add(Menu.NONE, button.hashCode(), button.getOrder(),
                                button.getLabel());
                        if (button.getKind() == DialogButton.kindAction) {
                            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                        if (button.createDrawable(context) != null) {
                            item.setIcon(button.createDrawable(context));
                        }
                        item.setEnabled(button.isEnabled());
                    }
                }
            }
            // This becomes true as soon as there are any buttons, even if all of them are headers.
            result = true;
        }
        return result;
    }

    /**
     * set the configuration
     *
     * @param configuration
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * set the content view
     *
     * @param contentView
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * retuns the items that are shown as buttons
     *
     */
    public Vector<DialogButton> getHeaderItems() {
        // Header buttons stay in menuItems but never enter the options menu; this collects them so
        // they can be shown elsewhere.
        Vector<DialogButton> headerItems = new Vector<DialogButton>();
        for (int i = 0; i < menuItems.size(); i++) {
            DialogButton button = menuItems.elementAt(i);
            if (button.getKind() == DialogButton.kindHeader) {
                headerItems.add(button);
            }
        }
        return headerItems;
    }


    /**
     * Called when the {@link TalnolorFragment} is attached to {@link Activity}
     *
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a TalnolorBaseApp activity replaces the context given to the constructor.
        if (activity instanceof TalnolorBaseApp) {
            talnolorContext = (AppEnvironment) activity;
        }
    }

    /**
     * Resets the child fragment manager when the fragment is detached
     *
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support library's private child fragment manager by reflection, so this
            // retained instance does not hold on to it after detaching. If the field cannot be
            // found or set, the error is ignored.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) { }
    }

    /**
     * marks this fragment as paused
     */
    @Override
    public void onPause() {
        super.onPause();
        setPaused();
    }

    /**
     * marks this fragment as resumed
     *
     */
    @Override
    public void onResume() {
        super.onResume();
        setResumed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prepareLayout();
        // A fragment shown as a dialog creates no view here.
        return getShowsDialog() ? null : createContentView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // On tablets the built-in title is removed in favour of the custom title view, which
        // setupTabletDialog later puts into the dialog. This must happen before setContentView. The back
        // key goes through BackKeyListener.
        if (AppHelper.tabletMode) {
            customTitleView = createTitleView();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setOnKeyListener(new BackKeyListener(this));
        } else {
            dialog.setTitle(getTitle());
        }
        return dialog;
    }

    /**
     * Removes the content view from its parent
     *
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (createContentView() != null && createContentView().getParent() != null) {
            ((ViewGroup)createContentView().getParent()).removeView(createContentView());
        }
    }

    /*
     * Methods for managing nested fragments (hosted by other fragments,
     * or themselves hosting other fragments)
     */

    /**
     * Method for accessing parent context object, if one exists (and is known to
     * this Fragment as its owner)
     *
     */
    public TalnolorFragment getOwnerFragment()
    {
        return ownerFragment;
    }

    /**
     * Method that Fragment calls on its "private" fragment, to make
     * it available later on via {@link #getOwnerFragment}.
     *
     */
    public void setOwnerFragment(TalnolorFragment p) { ownerFragment = p; }

    /**
     * Retrieves the first child of this fragment.
     */
    public TalnolorFragment getFirstChild() {
        return childFragments.isEmpty() ? null : childFragments.get(0);
    }

    /**
     * Adds a {@link TalnolorFragment} instance as a child of this
     * {@link TalnolorFragment}.
     */
    public void addChild(TalnolorFragment child) {
        childFragments.add(child);
        child.setHostFragment(this);
    }

    /**
     * Removes a {@link TalnolorFragment} instance as a child of this
     * {@link TalnolorFragment}.
     */
    public void removeChild(TalnolorFragment child) {
        childFragments.remove(child);
        child.setHostFragment(null);
    }

    /**
     * Sets the host fragment of this fragment.
     */
    private void setHostFragment(TalnolorFragment child) {
        this.hostFragment = child;
    }

    /**
     * Retrieves the parent fragment that hosts this fragment instance.
     */
    public TalnolorFragment getHostFragment() {
        return hostFragment;
    }

    /*
     * Methods for internal content view management
     */

    public int getContentLayout() {
        return contentLayout;
    }

    @Deprecated
    public void setContentLayout(int newContentLayout) {
        this.contentLayout = newContentLayout;
    }

    @Override
    public void setShowsDialog(boolean showsDialog) {
        this.showsDialog = showsDialog;
    }

    @Override
    public boolean getShowsDialog() {
        return this.showsDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        show(manager.beginTransaction(), tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // The fragment is added with an empty tag and kept off the back stack.
        // commitAllowingStateLoss lets it show even after the state has been saved, but then the
        // dialog can be lost on restore.
        showsDialog = true;
        transaction.disallowAddToBackStack();
        transaction.add(this, "");
        return transaction.commitAllowingStateLoss();
    }

    public boolean isBackEnabled() {
        return true;
    }

    public boolean isKeepingMap() {
        return keepMap;
    }

    public void releaseMap() {
        // Cancels only when this fragment keeps the map and has a controller.
        if (keepMap && mapController != null) {
            mapController.cancel();
        }
    }

    @Nullable
    public CharSequence getTitleText() {
        return getTitle();
    }

    @Override
    public Context getContext() {
        // Falls back on the app context while the fragment is not attached.
        Context context = super.getContext();
        return context == null ? talnolorContext.getContext() : context;
    }

    public boolean shouldHideTitle() {
        return false;
    }

    protected View createTitleView() {
        return new DialogBuilderHelper(getContext(), this)
                .setTitle(getTitle())
                .build();
    }

    public boolean onMapScreenAttached(BasicMapScreen screen) {
        return false;
    }

    public void onMapScreenChanged(BasicMapScreen screen) {
        // Override this method to react to {@link BasicMapScreen} changes
    }

    /**
     * runOnUiThread runs the action at once on the UI thread, and posts it from any other thread.
     */
    public final void runOnUiThread(Runnable action) {
        talnolorContext.getApp().runOnUiThread(action);
    }

    protected final void runDeferred(Runnable action) {
        talnolorContext.getApp().runOnUi(action);
    }

    public boolean supportsOptionsMenu() {
        return true;
    }

}
