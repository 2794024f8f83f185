/*
 * Binds a GlobalMessageList to a screen with a swipe-to-refresh layout and a message list. Setting
 * the model, or a change the model reports, marks dirty bits in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits and pushes the refresh listener, colours,
 * enabled state and adapter into the views. Any view lookup may return null, so each view is
 * touched only when present, and nothing is written while the model is null.
 */
package de.talnolor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.ui.notification.viewmodel.GlobalMessageList;
import de.talnolor.ui.view.CustomListView;

public class HafScreenGlobalMessagesBinding extends ViewDataBinding {

    @Nullable
    public final SwipeRefreshLayout swipeRefresh;
    @Nullable
    public final CustomListView listMessages;
    // variables
    @Nullable
    private GlobalMessageList mModel;

    public HafScreenGlobalMessagesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed slot: local field id 0 is the model.
        super(bindingComponent, root, 1);
        this.swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh);
        this.listMessages = (CustomListView) root.findViewById(R.id.list_global_messages);
        // Tagging the root lets bind() find this binding again instead of creating a second one.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 marks the model; 0x2 is set only here, so 0x3 forces a full pass even with
            // no model change.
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
        if (BR.model == variableId) {
            setModel((GlobalMessageList) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable GlobalMessageList Model) {
        // Moves the observation to the new model, so its later property changes reach
        // onFieldChange with id 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Nullable
    public GlobalMessageList getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((GlobalMessageList) object, fieldId);
        }
        return false;
    }

    /**
     * Any property of the model, whatever fieldId, marks the whole model dirty, and returning true
     * asks for a rebind.
     */
    private boolean onChangeModel(GlobalMessageList Model, int fieldId) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change arriving during binding
            // sets fresh bits and schedules another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GlobalMessageList model = mModel;
        // Example: after setModel on a clean binding the bits are 0x1, and 0x1 & 0x3 is non-zero,
        // so all views are bound; with a null model the views keep what they last showed.
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            if (swipeRefresh != null) {
                swipeRefresh.setOnRefreshListener(model.getOnRefreshListener());
                swipeRefresh.setColorSchemeResources(model.getColorSchemeResources());
                swipeRefresh.setEnabled(model.isSwipeRefreshEnabled());
            }
            // The adapter is only replaced when the model hands out a different instance, so
            // rebinds for other changes leave the list's adapter alone.
            if (listMessages != null && listMessages.getAdapter() != model.getMessageAdapter()) {
                listMessages.setAdapter(model.getMessageAdapter());
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static HafScreenGlobalMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenGlobalMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafScreenGlobalMessagesBinding>inflate(inflater, R.layout.haf_screen_global_messages, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafScreenGlobalMessagesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenGlobalMessagesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Reuses the binding already attached to the view, if it is of this type.
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof HafScreenGlobalMessagesBinding) {
            return (HafScreenGlobalMessagesBinding) existing;
        }
        return new HafScreenGlobalMessagesBinding(bindingComponent, view);
    }
}
