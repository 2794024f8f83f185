/*
 * Holds the state both menu forms share: resource ids for tags, titles and icons, the parallel
 * arrays loaded from them, the active tag and the NavigationDelegate. prepareMenu must run before
 * a subclass draws items, as the arrays are null until then. onItemSelected announces a newly
 * chosen tag to local listeners with a broadcast of ACTION_TAG_CHANGED carrying the tag under
 * EXTRA_CHANGED_TAG.
 */
package de.talnolor.app.menu;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ArrayRes;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import java.util.Arrays;
import java.util.List;

public abstract class TalnolorMenuProvider implements NavigationMenuProvider {

    //
    // Navigation link handling
    //
    public final static String ACTION_TAG_CHANGED = "BROADCAST_DRAWER_ENTRY_CHANGED";
    public final static String EXTRA_CHANGED_TAG = "BROADCAST_DRAWER_ENTRY_NEW_TAG";

    /**
     * Parallel by index to titles and icons; null until prepareMenu.
     */
    protected String[] tags;


    @Override
    public final void onItemSelected(Context context, String tag) {
        Intent intentDrawerChanged = new Intent(ACTION_TAG_CHANGED);
        intentDrawerChanged.putExtra(EXTRA_CHANGED_TAG, tag);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentDrawerChanged);
    }

    @Nullable
    public List<String> getTags() {
        // Returns a fixed-size list view backed by the array, or null before prepareMenu.
        return tags != null ? Arrays.asList(tags) : null;
    }

    @Nullable
    public List<String> getTitles() {
        return titles != null ? Arrays.asList(titles) : null;
    }



    protected abstract View getContentView();
    protected abstract void updateSelectedItem(String newTag);


    //
    // Drawer items
    //

    protected String[] titles;
    protected Drawable[] icons;
    protected String activeTag;


    // Resources to inflate menu
    @ArrayRes
    protected final int tagsRes;
    @ArrayRes
    protected final int titlesRes;
    @ArrayRes
    protected final int iconsRes;

    //
    // Internal handling
    //

    protected NavigationDelegate navigationDelegate;


    /**
     * The Integer arguments are unboxed into the int fields, so passing null throws a
     * NullPointerException.
     */
    protected TalnolorMenuProvider(
            @ArrayRes Integer tags,
            @ArrayRes Integer titles,
            @ArrayRes Integer icons
    ) {
        this.tagsRes = tags;
        this.titlesRes = titles;
        this.iconsRes = icons;
    }

    public void prepareMenu(Context context) {
        tags = context.getResources().getStringArray(tagsRes);
        // Every call resets the active entry to the first tag, so the tags resource must have at
        // least one entry.
        activeTag = tags[0];

        titles = context.getResources().getStringArray(titlesRes);

        TypedArray drawables = context.getResources().obtainTypedArray(iconsRes);
        // Icons are sized by their own resource array, not by tags.
        icons = new Drawable[drawables.length()];
        for (int i = 0; i < drawables.length(); i++) {
            icons[i] = drawables.getDrawable(i);
        }
        // Recycling returns the TypedArray to the resources for reuse; it must not be read
        // afterwards.
        drawables.recycle();
    }
}
