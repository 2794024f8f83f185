/*
 * Binds one subscription list row to a SubscriptionEntry: icon, departure and arrival texts, sub
 * text, message badge and description, and an action bar with five buttons. setEntry registers the
 * entry as observed field 0. Any property change it reports reaches onFieldChange, sets dirty bit
 * 0x1 and leads to a new executeBindings pass. Each pass reads every value fresh from the entry
 * and installs new EntryClickListener objects, which turn a click on the row or on a button into
 * the matching callback on the entry. mDirtyFlags is shared under the object's lock by setEntry,
 * the change callback and executeBindings.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.ui.notification.viewmodel.SubscriptionEntry;

public class HafViewSubscriptionEntryBinding extends ViewDataBinding {

    @Nullable
    public final ImageView imageIcon;
    @Nullable
    public final TextView textDeparture;
    @Nullable
    public final TextView textArrival;
    @Nullable
    public final TextView textSubText;
    @Nullable
    public final ImageView imageMessageBadge;
    @Nullable
    public final TextView textMessageDescription;
    @Nullable
    public final LinearLayout layoutActions;
    @Nullable
    public final Button buttonDetails;
    @Nullable
    public final Button buttonEdit;
    @Nullable
    public final Button buttonMessages;
    @Nullable
    public final Button buttonAlternatives;
    @Nullable
    public final Button buttonDelete;
    // variables
    @Nullable
    private SubscriptionEntry mEntry;
    // listeners
    static class EntryClickListener implements View.OnClickListener {
        /**
         * Holds the entry that was current when the listener was made; a later setEntry leads to
         * new listeners instead of changing this one.
         */
        private final SubscriptionEntry value;
        private final int action;

        EntryClickListener(SubscriptionEntry value, int action) {
            this.value = value;
            this.action = action;
        }

        @Override
        public void onClick(View arg0) {
            // Action 1 is details, 2 edit, 3 messages, 4 alternatives and 5 delete; 0, which the
            // row itself uses, and any other value go to onClick. For example, buttonEdit is given
            // action 2, so a tap on it calls onEditClick.
            switch (action) {
                case 1:
                    this.value.onDetailsClick();
                    break;
                case 2:
                    this.value.onEditClick();
                    break;
                case 3:
                    this.value.onMessagesClick();
                    break;
                case 4:
                    this.value.onAlternativesClick();
                    break;
                case 5:
                    this.value.onDeleteClick();
                    break;
                default:
                    this.value.onClick();
                    break;
            }
        }
    }

    public HafViewSubscriptionEntryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes 1 as the count of observed fields; slot 0 is the entry registered in setEntry.
        super(bindingComponent, root, 1);
        // findViewById returns null when the layout has no view with that id, which is why every
        // field is @Nullable and executeBindings tests each one before use.
        this.imageIcon = (ImageView) root.findViewById(R.id.image_icon);
        this.textDeparture = (TextView) root.findViewById(R.id.text_departure);
        this.textArrival = (TextView) root.findViewById(R.id.text_arrival);
        this.textSubText = (TextView) root.findViewById(R.id.text_sub_text);
        this.imageMessageBadge = (ImageView) root.findViewById(R.id.image_message_badge);
        this.textMessageDescription = (TextView) root.findViewById(R.id.text_message_description);
        this.layoutActions = (LinearLayout) root.findViewById(R.id.layout_actions);
        this.buttonDetails = (Button) root.findViewById(R.id.button_details);
        this.buttonEdit = (Button) root.findViewById(R.id.button_edit);
        this.buttonMessages = (Button) root.findViewById(R.id.button_messages);
        this.buttonAlternatives = (Button) root.findViewById(R.id.button_alternatives);
        this.buttonDelete = (Button) root.findViewById(R.id.button_delete);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets both bits; executeBindings tests the pair 0x3, so either bit alone is enough to
            // rebind every view.
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, telling the caller this layout has no such variable.
        if (BR.entry == variableId) {
            setEntry((SubscriptionEntry) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setEntry(@Nullable SubscriptionEntry Entry) {
        // updateRegistration moves observation to the new entry before the entry is stored, so
        // later property changes from the previous entry stop marking this row dirty.
        updateRegistration(0, Entry);
        this.mEntry = Entry;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.entry);
        super.requestRebind();
    }

    @Nullable
    public SubscriptionEntry getEntry() {
        return mEntry;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only registered field; any other slot reports false.
            case 0 :
                return onChangeEntry((SubscriptionEntry) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEntry(SubscriptionEntry Entry, int fieldId) {
        // fieldId is ignored: a change to any property of the entry marks the whole row dirty, and
        // returning true tells the base class that a rebind is needed.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared in one locked step, so a change that arrives during
            // binding sets a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubscriptionEntry entry = mEntry;
        // A null entry skips every update, leaving the row with its last values while the flags
        // are still cleared.
        if ((dirtyFlags & 0x3L) != 0 && entry != null) {
            // The row itself gets action 0, which EntryClickListener routes to onClick.
            getRoot().setOnClickListener(new EntryClickListener(entry, 0));
            if (imageIcon != null) {
                imageIcon.setImageDrawable(entry.getImage());
            }
            if (textDeparture != null) {
                textDeparture.setText(entry.getDeparture());
            }
            if (textArrival != null) {
                textArrival.setText(entry.getArrival());
                // The text is set first in any case; the view is hidden only when getArrival
                // returns null.
                textArrival.setVisibility((entry.getArrival() != null) ? View.VISIBLE : View.GONE);
            }
            if (textSubText != null) {
                textSubText.setText(entry.getSubText());
                // Visibility follows the getHasSubText flag, not the text value.
                textSubText.setVisibility((entry.getHasSubText()) ? View.VISIBLE : View.GONE);
            }
            if (imageMessageBadge != null) {
                // A resource id of 0 skips setImageResource and leaves the image the badge already
                // had, while visibility is still taken from isShowMessageBadge. So an id of 0 with
                // the badge shown keeps the previous icon visible.
                if (entry.getMessageIconResource() != 0) {
                    imageMessageBadge.setImageResource(entry.getMessageIconResource());
                }
                imageMessageBadge.setVisibility((entry.isShowMessageBadge()) ? View.VISIBLE : View.GONE);
            }
            if (textMessageDescription != null) {
                textMessageDescription.setText(entry.getMessageConnectionDescription());
            }
            if (layoutActions != null) {
                // The button container shows only while isExpanded is true; each button below also
                // sets its own visibility, so a button appears only when both are visible.
                layoutActions.setVisibility((entry.isExpanded()) ? View.VISIBLE : View.GONE);
            }
            if (buttonDetails != null) {
                // New listener objects are made on every pass so they hold the current entry; a
                // button whose flag is false becomes GONE but still gets a listener.
                buttonDetails.setOnClickListener(new EntryClickListener(entry, 1));
                buttonDetails.setVisibility((entry.isShowDetails()) ? View.VISIBLE : View.GONE);
            }
            if (buttonEdit != null) {
                buttonEdit.setOnClickListener(new EntryClickListener(entry, 2));
                buttonEdit.setVisibility((entry.isEditAvailable()) ? View.VISIBLE : View.GONE);
            }
            if (buttonMessages != null) {
                buttonMessages.setOnClickListener(new EntryClickListener(entry, 3));
                buttonMessages.setVisibility((entry.isShowMessages()) ? View.VISIBLE : View.GONE);
            }
            if (buttonAlternatives != null) {
                buttonAlternatives.setOnClickListener(new EntryClickListener(entry, 4));
                buttonAlternatives.setVisibility((entry.isShowAlternatives()) ? View.VISIBLE : View.GONE);
            }
            if (buttonDelete != null) {
                buttonDelete.setOnClickListener(new EntryClickListener(entry, 5));
                buttonDelete.setVisibility((entry.isDeleteAvailable()) ? View.VISIBLE : View.GONE);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static HafViewSubscriptionEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewSubscriptionEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafViewSubscriptionEntryBinding>inflate(inflater, R.layout.haf_view_subscription_entry, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewSubscriptionEntryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewSubscriptionEntryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof HafViewSubscriptionEntryBinding) {
            return (HafViewSubscriptionEntryBinding) existing;
        }
        return new HafViewSubscriptionEntryBinding(bindingComponent, view);
    }
}
