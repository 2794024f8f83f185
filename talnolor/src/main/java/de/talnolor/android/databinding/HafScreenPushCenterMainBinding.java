/*
 * Connects the push center screen's layout to a PushCenterMain model and exposes the layout's
 * TabHostView through a public field. setModel stores the model, marks bit 0x1 and requests a
 * rebind. getModel hands the model back to callers that hold only the binding. executeBindings
 * takes and clears the pending flags under the object's lock, but writes no view.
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

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.ui.notification.viewmodel.PushCenterMain;
import de.talnolor.ui.view.TabHostView;

public class HafScreenPushCenterMainBinding extends ViewDataBinding {

    /**
     * This is null when the layout has no view with the id tab_host_view_push_center.
     */
    @Nullable
    public final TabHostView tabHostViewPushCenter;
    // variables
    @Nullable
    private PushCenterMain mModel;

    public HafScreenPushCenterMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 0 means no observed objects, so the model reaches this binding only through
        // setModel.
        super(bindingComponent, root, 0);
        this.tabHostViewPushCenter = (TabHostView) root.findViewById(R.id.tab_host_view_push_center);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets bits 0x1 and 0x2, so hasPendingBindings reports true until the next
            // executeBindings clears them.
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The value stays true from any setter or invalidateAll until executeBindings resets
            // the flags.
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
            setModel((PushCenterMain) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable PushCenterMain Model) {
        // The model is kept as a plain reference with no change registration.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Nullable
    public PushCenterMain getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because nothing is observed, so the result is always false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags here is what lets hasPendingBindings turn false after a pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PushCenterMain model = mModel;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static HafScreenPushCenterMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenPushCenterMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafScreenPushCenterMainBinding>inflate(inflater, R.layout.haf_screen_push_center_main, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafScreenPushCenterMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenPushCenterMainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Reuses a binding already attached to the view if it is of this type; otherwise it
        // creates one around the given view.
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof HafScreenPushCenterMainBinding) {
            return (HafScreenPushCenterMainBinding) existing;
        }
        return new HafScreenPushCenterMainBinding(bindingComponent, view);
    }
}
