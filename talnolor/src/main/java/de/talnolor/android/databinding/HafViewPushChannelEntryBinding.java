/*
 * Binds one push channel row to two variables. A PushChannelViewModel supplies the name, type,
 * address and description shown in four text views, and a PushChannelActions supplies the
 * deleteChannel behind the delete button. Each setter sets its own dirty bit, 0x1 for the channel
 * and 0x2 for the action, and requests a rebind; neither object is observed, so changes inside
 * them show only after another set or invalidateAll. executeBindings rewrites the texts when the
 * channel bit is set, and rebuilds the delete listener when either bit is set, because the
 * listener captures both objects.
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
import android.widget.ImageButton;
import android.widget.TextView;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.ui.notification.viewmodel.PushChannelActions;
import de.talnolor.ui.notification.viewmodel.PushChannelViewModel;

public class HafViewPushChannelEntryBinding extends ViewDataBinding {

    @Nullable
    public final TextView textName;
    @Nullable
    public final TextView textType;
    @Nullable
    public final TextView textAddress;
    @Nullable
    public final TextView textDescription;
    @Nullable
    public final ImageButton buttonDelete;
    // variables
    @Nullable
    private PushChannelViewModel mPushChannel;
    @Nullable
    private PushChannelActions mAction;
    // listeners
    static class DeleteClickListener implements View.OnClickListener {
        /**
         * The click handler holds the action and the channel captured at the last rebind. As a
         * static nested class it keeps no reference to the binding itself.
         */
        private final PushChannelActions value;
        private final PushChannelViewModel channel;

        DeleteClickListener(PushChannelActions value, PushChannelViewModel channel) {
            this.value = value;
            this.channel = channel;
        }

        @Override
        public void onClick(View arg0) {
            // Both fields are non-null here, because executeBindings creates this listener only
            // when the action and the channel are both present.
            this.value.deleteChannel(channel);
        }
    }

    public HafViewPushChannelEntryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 0 means neither variable is observed for internal changes.
        super(bindingComponent, root, 0);
        this.textName = (TextView) root.findViewById(R.id.text_name);
        this.textType = (TextView) root.findViewById(R.id.text_type);
        this.textAddress = (TextView) root.findViewById(R.id.text_address);
        this.textDescription = (TextView) root.findViewById(R.id.text_description);
        this.buttonDelete = (ImageButton) root.findViewById(R.id.button_delete);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets bits 0x1, 0x2 and 0x4; executeBindings reads only the 0x1 and 0x3 masks, so
            // this covers both the texts and the delete listener.
            mDirtyFlags = 0x7L;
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
        // Dispatches by variable id; an unknown id returns false and leaves both variables
        // unchanged.
        if (BR.pushChannel == variableId) {
            setPushChannel((PushChannelViewModel) variable);
        }
        else if (BR.action == variableId) {
            setAction((PushChannelActions) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets only bit 0x1, which refreshes the texts and, through the 0x3 mask, the delete listener.
     */
    public void setPushChannel(@Nullable PushChannelViewModel PushChannel) {
        this.mPushChannel = PushChannel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.pushChannel);
        super.requestRebind();
    }

    @Nullable
    public PushChannelViewModel getPushChannel() {
        return mPushChannel;
    }

    /**
     * Sets only bit 0x2, which rebuilds the delete listener but leaves the four texts untouched.
     */
    public void setAction(@Nullable PushChannelActions Action) {
        this.mAction = Action;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.action);
        super.requestRebind();
    }

    @Nullable
    public PushChannelActions getAction() {
        return mAction;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PushChannelViewModel pushChannel = mPushChannel;
        PushChannelActions action = mAction;
        // The texts depend only on the channel bit; with a null channel they keep their previous
        // values.
        if ((dirtyFlags & 0x1L) != 0 && pushChannel != null) {
            if (textName != null) {
                textName.setText(pushChannel.getName());
            }
            if (textType != null) {
                textType.setText(pushChannel.getType());
            }
            if (textAddress != null) {
                textAddress.setText(pushChannel.getAddress());
            }
            if (textDescription != null) {
                textDescription.setText(pushChannel.getDescription());
            }
        }
        // Example: after setAction alone the flags are 0x2, 0x2 & 0x3 is nonzero, so the listener
        // is rebuilt while the text block above is skipped.
        if ((dirtyFlags & 0x3L) != 0 && buttonDelete != null) {
            // If either variable is null the listener is cleared, so a tap does nothing instead of
            // calling deleteChannel with a missing object.
            buttonDelete.setOnClickListener(action != null && pushChannel != null ? new DeleteClickListener(action, pushChannel) : null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static HafViewPushChannelEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewPushChannelEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafViewPushChannelEntryBinding>inflate(inflater, R.layout.haf_view_push_channel_entry, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewPushChannelEntryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewPushChannelEntryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Reuses the binding already attached to the view if it is of this type; otherwise it
        // wraps the view in a new one.
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof HafViewPushChannelEntryBinding) {
            return (HafViewPushChannelEntryBinding) existing;
        }
        return new HafViewPushChannelEntryBinding(bindingComponent, view);
    }
}
