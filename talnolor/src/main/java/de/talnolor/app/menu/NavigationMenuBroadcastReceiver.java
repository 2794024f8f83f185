/*
 * Keeps the menu's selection in step with tag changes sent through the local broadcast manager. As
 * the menu view's attach-state listener, it registers for ACTION_TAG_CHANGED when the view
 * attaches and unregisters when it detaches, and it hands each received tag to the provider.
 */
package de.talnolor.app.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

/**
 * While the menu view is attached, moves the menu's selection to the tag of each
 * ACTION_TAG_CHANGED broadcast.
 */
class NavigationMenuBroadcastReceiver extends BroadcastReceiver implements View.OnAttachStateChangeListener {

    final TalnolorMenuProvider provider;

    NavigationMenuBroadcastReceiver(TalnolorMenuProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the tag extra is ignored, so the current selection stays as it is.
        String tag = intent.getStringExtra(TalnolorMenuProvider.EXTRA_CHANGED_TAG);
        if (tag != null) {
            provider.updateSelectedItem(tag);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        LocalBroadcastManager.getInstance(v.getContext())
                .registerReceiver(this, new IntentFilter(TalnolorMenuProvider.ACTION_TAG_CHANGED));
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // This pairs with the registration on attach; a view that is attached again registers the
        // receiver anew.
        LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(this);
    }
}
