/*
 * A vertical, clickable row that inflates its own data-binding layout and shows one
 * SubscriptionEntry.
 */
package de.talnolor.ui.notification.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafViewSubscriptionEntryBinding;
import de.talnolor.ui.notification.viewmodel.SubscriptionEntry;

public class SubscriptionEntryView extends LinearLayout {

    private HafViewSubscriptionEntryBinding binding;

    public SubscriptionEntryView(Context context) {
        super(context);
        // Must run in the constructor because setEntry uses the binding it creates.
        initView();
    }

    private void initView() {
        // Passing this with attachToParent true puts the inflated layout inside this LinearLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.haf_view_subscription_entry, this, true);
        setOrientation(VERTICAL);
        setClickable(true);
    }

    /**
     * Passing a new entry re-binds every expression in the layout to that entry.
     */
    public void setEntry(SubscriptionEntry entry) {
        binding.setEntry(entry);
    }

}
