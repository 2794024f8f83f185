package de.talnolor;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code under Robolectric (robolectric.properties): the
 * default shadows look the tab widget up in the activity, which the app's tab hosts are not yet
 * attached to when they build their tabs, and keep tab indicators from TabHost.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpecShadow {
    }
}
