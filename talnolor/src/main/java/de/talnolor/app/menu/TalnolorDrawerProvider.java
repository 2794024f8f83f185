/*
 * Implements the side drawer form of the menu: a ListView with one non-selectable header and one
 * DrawerAdapter row per tag. getNavigationMenu builds the drawer for each new activity, calling
 * prepareMenu first because the adapter reads the tag, title, icon, background and text color
 * arrays while drawing. Clicks map list positions back to tag indices and navigate via the
 * NavigationDelegate. updateSelectedItem changes activeTag and redraws the rows so the adapter
 * re-marks the checked entry. A local broadcast receiver and updatePushMessageStatus keep the
 * badge and highlight of the "push" row in step with stored notification state, using views the
 * adapter captured.
 */
package de.talnolor.app.menu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ArrayRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.rss.RssChannelStore;
import de.talnolor.notification.storage.ChannelStorage2;
import de.talnolor.utils.ViewUtils;

public class TalnolorDrawerProvider extends TalnolorMenuProvider implements AdapterView.OnItemClickListener, NavigationMenuProvider {

    protected static Parcelable.Creator<TalnolorDrawerProvider> CREATOR = new TalnolorDrawerProviderCreator();

    //
    // Basic drawer icon handling
    //

    protected Drawable[] backgrounds;

    /**
     * After prepareMenu both backgrounds and textColors hold one slot per tag, read by
     * DrawerAdapter at the row's index; a null background means the row gets the default one.
     */
    protected ColorStateList[] textColors;


    //
    // Internal view handling
    //

    protected View content;

    protected ViewGroup mDrawerContents;
    /**
     * Set by getNavigationMenu; updateSelectedItem and the highlight update dereference it, so the
     * menu must be built before they run.
     */
    protected ListView mDrawerList;
    /**
     * State set passed to setImageState for the checked row.
     */
    protected static final int[] ICON_STATE_CHECKED = new int[]{android.R.attr.state_checked};
    /**
     * The negated attribute selects the drawable state for rows that are not checked.
     */
    protected static final int[] ICON_STATE_UNCHECKED = new int[]{-android.R.attr.state_checked};

    // Push message handling
    TextView textPushMessages;
    /**
     * Views of the push row, captured by DrawerAdapter.getView and restyled by the push update
     * methods; textPushMessages stays null until that row has been drawn.
     */
    TextView textPushStackName;
    ImageView imagePushStackIcon;
    ColorStateList pushStackNameOriginalTextColor;
    Drawable pushStackOriginalIcon;
    protected MenuActionDelegate delegate;
    private BroadcastReceiver pushUpdateReceiver;


    // External stack support
    protected String externalStack = null;
    /**
     * When set together with externalStack, DrawerAdapter highlights entries in this layout's
     * list.
     */
    protected ViewGroup externalDrawerLayout = null;


    protected TalnolorDrawerProvider(@ArrayRes Integer tags, @ArrayRes Integer titles, @ArrayRes Integer icons) {
        super(tags, titles, icons);
    }

    @Override
    protected View getContentView() {
        return content;
    }

    @Override
    public View getNavigationMenu(Activity activity, MenuActionDelegate delegate) {
        // The delegate is replaced on every call, including reuse, so hideMenu reaches the latest
        // caller.
        this.delegate = delegate;
        // Rebuilds when nothing is built yet or the content belongs to another activity; reused
        // content is detached from its old parent so the caller can attach it again.
        if (content == null || content.getContext() != activity) {
            navigationDelegate = new NavigationDelegate(activity);

            prepareMenu(activity);
            content = LayoutInflater.from(activity).inflate(R.layout.haf_nav_drawer_layout, null);
            mDrawerList = (ListView) content.findViewById(R.id.drawer_list);
            mDrawerContents = (ViewGroup) content.findViewById(R.id.left_drawer);

            // The header is added only when the list has none; passing false for isSelectable
            // keeps it from being clicked or checked.
            if (mDrawerList.getHeaderViewsCount() == 0) {
                mDrawerList.addHeaderView(LayoutInflater.from(activity).inflate(R.layout.haf_drawer_head, mDrawerList, false), null, false);
            }

            DrawerAdapter adapter = new DrawerAdapter(this, activity);
            mDrawerList.setAdapter(adapter);
            mDrawerList.setOnItemClickListener(this);
            mDrawerList.invalidate();

            // Drops the receiver of an earlier build so that after a rebuild only one is
            // registered.
            if (pushUpdateReceiver != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(pushUpdateReceiver);
            }
            pushUpdateReceiver = new PushUpdateReceiver(this);
            LocalBroadcastManager.getInstance(activity).registerReceiver(
                    pushUpdateReceiver,
                    new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI")
            );
            registerForSelectedItemUpdates();
        } else if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }

        return content;
    }

    @Override
    public void prepareMenu(Context context) {
        super.prepareMenu(context);

        prepareBackgrounds(context);
        prepareTextColors(context);
    }

    private void prepareBackgrounds(Context context) {
        TypedArray backgroundsArray = context.getResources().obtainTypedArray(R.array.haf_nav_backgrounds);
        backgrounds = new Drawable[tags.length];
        // Slots past the end of the resource array stay null, which the adapter answers with its
        // default background.
        for (int i = 0; i < backgroundsArray.length(); i++) {
            backgrounds[i] = backgroundsArray.getDrawable(i);
        }
        backgroundsArray.recycle();
    }

    private void prepareTextColors(Context context) {
        TypedArray typedTextColors = context.getResources().obtainTypedArray(R.array.haf_nav_textcolors);

        // Load typed array, if empty create empty array
        if (typedTextColors.length() == 0) {
            // An empty array here signals the default-color fallback below.
            textColors = new ColorStateList[0];
        } else {
            textColors = new ColorStateList[tags.length];
            // If the resource array is shorter than tags, the remaining slots stay null.
            for (int i = 0; i < typedTextColors.length(); i++) {
                textColors[i] = typedTextColors.getColorStateList(i);
            }
        }
        typedTextColors.recycle();

        // If the configuration defines no text colors, fill all with drawer default
        if (textColors.length == 0) {
            ColorStateList defaultColor = ContextCompat.getColorStateList(context, R.color.haf_drawer_text);
            textColors = new ColorStateList[tags.length];
            for (int i = 0; i < tags.length; i++) {
                textColors[i] = defaultColor;
            }
        }
    }

    protected void registerForSelectedItemUpdates() {
        if (mDrawerList != null) {
            mDrawerList.addOnAttachStateChangeListener(new NavigationMenuBroadcastReceiver(this));
        }
    }

    @Override
    protected void updateSelectedItem(String newTag) {
        // newTag must be non-null; an unknown tag clears activeTag so no row shows as checked.
        boolean exists = false;
        for (String tag : tags) {
            if (newTag.equals(tag)) {
                exists = true;
            }
        }
        if (exists) {
            activeTag = newTag;
        } else {
            activeTag = null;
        }
        // invalidateViews re-runs getView for the visible rows, which recomputes the checked state
        // against the new activeTag.
        mDrawerList.invalidateViews();
    }


    ///
    ///
    ////   Various
    ///
    ///

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }


    //
    //
    //  Drawer handling
    //
    //

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mDrawerList != null && tags != null) {
            // Positions include the header: with one header, position 0 yields -1 and is ignored,
            // and position 1 maps to tag index 0.
            int selectedIndex = getTagIndexFromPosition(position);
            if (selectedIndex >= 0) {
                // The menu hides for any row, but navigation only happens for a non-null tag
                // different from activeTag.
                delegate.hideMenu();

                if (tags[selectedIndex] != null && !tags[selectedIndex].equals(activeTag)) {
                    navigationDelegate.performNavigation(view.getContext(), tags[selectedIndex]);
                }
            }
        }
    }

    protected int getTagIndexFromPosition(int position) {
        return position - mDrawerList.getHeaderViewsCount();
    }


    @Override
    public int getDrawerWidth(Context context) {
        int incWidth = context.getResources().getDimensionPixelSize(R.dimen.haf_android_default_increment);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final int displayWidth = display.getWidth();
        final int containerLeft = ViewUtils.getStatusBarHeight(context);

        final TypedValue value = new TypedValue ();
        context.getResources().getValue(R.dimen.haf_android_drawer_defincr_multiplier, value, true);
        // The width is capped at display width minus status bar height: an increment of 56px times
        // a multiplier of 5 gives 280, and with a 1080px display and a 63px status bar, min(1017,
        // 280) returns 280.
        final int incrementWidth = (int) (incWidth * value.getFloat());

        return Math.min(displayWidth - containerLeft, incrementWidth);
    }


    // ////////////////////////////////////
    // Updating status
    // ///////////////////////////////////

    final void updatePushMessageStatus(Context context) {
        // Unread means unread notifications or unread RSS channels; the read badge depends on read
        // notifications only.
        boolean unreadMessages = ChannelStorage2.hasUnreadNotifications(context) ||
                RssChannelStore.hasUnreadChannels(context);

        // If read messages exist, show the badge
        updatePushMessageBadge(
            context,
            ChannelStorage2.hasReadNotifications(context),
            unreadMessages
        );

        // If an unread notification exists, hightlight the navigation element
        updatePushMessageLineHighligt(
            context,
            unreadMessages
        );

    }



    /**
     * The unread badge takes precedence over the read badge, and PUSH_DRAWER_BADGE defaults to
     * true; textPushMessages must already be captured, as it is used without a null check.
     */
    private void updatePushMessageBadge(Context context, boolean showOldBadge, boolean unreadMessages) {
        boolean useDrawerBadge = AppConfig.getInstance().getBoolean("PUSH_DRAWER_BADGE", true);

        if (useDrawerBadge && unreadMessages) {
            textPushMessages.setBackgroundResource(R.drawable.haf_ic_push_badge_unread);
            textPushMessages.setVisibility(View.VISIBLE);
            textPushMessages.setContentDescription(context.getString(R.string.haf_descr_push_new_messages_available));
        } else if (useDrawerBadge && showOldBadge) {
            textPushMessages.setBackgroundResource(R.drawable.haf_ic_push_badge_read);
            textPushMessages.setVisibility(View.VISIBLE);
            textPushMessages.setContentDescription(context.getString(R.string.haf_descr_push_messages_available));
        } else {
            textPushMessages.setVisibility(View.GONE);
            textPushMessages.setContentDescription(null);
        }
    }



    /**
     * Highlighting defaults to off; when off, or with nothing unread, the color and icon saved by
     * the adapter are put back.
     */
    private void updatePushMessageLineHighligt(Context context, boolean unreadMessages) {
        boolean useDrawerHighlight = AppConfig.getInstance().getBoolean("PUSH_DRAWER_HIGHLIGHT", false);
        if (useDrawerHighlight && unreadMessages) {
            if(textPushStackName != null){
                textPushStackName.setTextColor(ContextCompat.getColor(context,R.color.haf_drawer_text_push_highlight));
            }
            if(imagePushStackIcon != null) {
                imagePushStackIcon.setImageResource(R.drawable.haf_menu_push_highlight);
            }
        } else {
            if(textPushStackName != null) {
                textPushStackName.setTextColor(pushStackNameOriginalTextColor);
            }
            if(imagePushStackIcon != null) {
                imagePushStackIcon.setImageDrawable(pushStackOriginalIcon);
            }
        }

        // Redraws the rows so the new styling appears.
        mDrawerList.invalidateViews();
    }


}
