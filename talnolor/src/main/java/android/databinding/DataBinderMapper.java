/*
 * Maps layout resource ids to their data-binding classes, and maps view tags back to layout ids
 * and binding property ids to names. A caller passes a layout id and an inflated view to
 * getDataBinder, which creates the matching binding or returns null. getLayoutId goes the other
 * way, from a tag string such as "layout/haf_screen_messages_0" to the layout id.
 * convertBrIdToString reads the name table in InnerBrLookup, where a name's position in the array
 * is its id.
 */
package android.databinding;

import de.talnolor.android.BR;

class DataBinderMapper  {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Each listed layout id selects the static bind method of its own binding class, which gets
     * the view and the component. Eleven layouts are handled.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
                case de.talnolor.android.R.layout.haf_screen_global_messages:
                    return de.talnolor.android.databinding.HafScreenGlobalMessagesBinding.bind(view, bindingComponent);
                case de.talnolor.android.R.layout.haf_screen_messages:
                    return de.talnolor.android.databinding.HafScreenMessagesBinding.bind(view, bindingComponent);
                case de.talnolor.android.R.layout.haf_screen_news_feed:
                    return de.talnolor.android.databinding.HafScreenNewsFeedBinding.bind(view, bindingComponent);
                case de.talnolor.android.R.layout.haf_screen_news_feed_list:
                    return de.talnolor.android.databinding.HafScreenNewsFeedListBinding.bind(view, bindingComponent);
                case de.talnolor.android.R.layout.haf_screen_news_item:
                    return de.talnolor.android.databinding.HafScreenNewsItemBinding.bind(view, bindingComponent);
                case de.talnolor.android.R.layout.haf_screen_push_center_main:
                    return de.talnolor.android.databinding.HafScreenPushCenterMainBinding.bind(view, bindingComponent);
                case de.talnolor.android.R.layout.haf_screen_subscriptions:
                    return de.talnolor.android.databinding.HafScreenSubscriptionsBinding.bind(view, bindingComponent);
                case de.talnolor.android.R.layout.haf_view_push_channel_entry:
                    return de.talnolor.android.databinding.HafViewPushChannelEntryBinding.bind(view, bindingComponent);
                case de.talnolor.android.R.layout.haf_view_region_settings_entry:
                    return de.talnolor.android.databinding.HafViewRegionSettingsEntryBinding.bind(view, bindingComponent);
                case de.talnolor.android.R.layout.haf_view_subscription_entry:
                    return de.talnolor.android.databinding.HafViewSubscriptionEntryBinding.bind(view, bindingComponent);
                case de.talnolor.android.R.layout.haf_view_subscription_group:
                    return de.talnolor.android.databinding.HafViewSubscriptionGroupBinding.bind(view, bindingComponent);
        }
        // Any other layout id ends here, so callers must expect null for a layout that has no
        // binding.
        return null;
    }

    /**
     * The switch has no cases, so this variant always returns null whatever views are passed.
     */
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        switch(layoutId) {
        }
        return null;
    }

    int getLayoutId(String tag) {
        // A null tag gets the same 0 as an unknown tag, and this check keeps hashCode from being
        // called on null.
        if (tag == null) {
            return 0;
        }
        // Switching on the hash narrows the tag to at most one candidate cheaply. The equals check
        // in each case is still needed because different strings can share a hash. A string that
        // collides but does not match breaks out and reaches the final return 0.
        final int code = tag.hashCode();
        switch(code) {
            case -1596638887: {
                if(tag.equals("layout/haf_screen_messages_0"))
                    return de.talnolor.android.R.layout.haf_screen_messages;
                break;
            }
            case -1186474624: {
                if(tag.equals("layout/haf_screen_news_feed_list_0"))
                    return de.talnolor.android.R.layout.haf_screen_news_feed_list;
                break;
            }
            case -1007224700: {
                if(tag.equals("layout/haf_view_subscription_entry_0"))
                    return de.talnolor.android.R.layout.haf_view_subscription_entry;
                break;
            }
            case -580544195: {
                if(tag.equals("layout/haf_screen_global_messages_0"))
                    return de.talnolor.android.R.layout.haf_screen_global_messages;
                break;
            }
            case -197079841: {
                if(tag.equals("layout/haf_screen_news_feed_0"))
                    return de.talnolor.android.R.layout.haf_screen_news_feed;
                break;
            }
            case -97330924: {
                if(tag.equals("layout/haf_screen_news_item_0"))
                    return de.talnolor.android.R.layout.haf_screen_news_item;
                break;
            }
            case 78473029: {
                if(tag.equals("layout/haf_view_push_channel_entry_0"))
                    return de.talnolor.android.R.layout.haf_view_push_channel_entry;
                break;
            }
            case 877762385: {
                if(tag.equals("layout/haf_view_subscription_group_0"))
                    return de.talnolor.android.R.layout.haf_view_subscription_group;
                break;
            }
            case 963468619: {
                if(tag.equals("layout/haf_screen_push_center_main_0"))
                    return de.talnolor.android.R.layout.haf_screen_push_center_main;
                break;
            }
            case 1535761227: {
                if(tag.equals("layout/haf_screen_subscriptions_0"))
                    return de.talnolor.android.R.layout.haf_screen_subscriptions;
                break;
            }
            case 1687341199: {
                if(tag.equals("layout/haf_view_region_settings_entry_0"))
                    return de.talnolor.android.R.layout.haf_view_region_settings_entry;
                break;
            }
        }
        // 0 means no known layout. Android never uses 0 as a valid resource id, so it cannot be
        // mistaken for a real layout.
        return 0;
    }

    /**
     * The bounds check turns an out-of-range id into null instead of an
     * ArrayIndexOutOfBoundsException. With the 40 names below, id 0 gives "_all", id 6 gives
     * "action", and -1 or 40 give null.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Keeping the table in a nested class means the array is only built when convertBrIdToString
     * first touches it. An entry's index is its id, so inserting or reordering names shifts the
     * meaning of every later id.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all",
            "C",
            "D",
            "X",
            "Y",
            "Z",
            "action",
            "actions",
            "ad",
            "changed",
            "channel",
            "checkInputMode",
            "d",
            "deleteAvailable",
            "e",
            "emptyResult",
            "entry",
            "expanded",
            "fullDescription",
            "headerContentDescription",
            "icon",
            "iconCurrentPos",
            "initials",
            "inputComplete",
            "loading",
            "locationName",
            "messageConnectionDescription",
            "messageIconResource",
            "model",
            "name",
            "pushChannel",
            "regionSettings",
            "showMessageBadge",
            "statusText",
            "statusTextVisible",
            "subText",
            "subscribed",
            "subscribing",
            "u",
            "unreadIconDescription"};
    }
}
