/*
 * Binds a subscription group view to a SubscriptionGroup model. The entry list takes the model's
 * adapter, and the add button and its divider follow the model's add flag. setModel registers the
 * model as observed field 0, so a property change it reports sets bit 0x1 and leads to a new
 * executeBindings pass. Each pass installs a fresh AddClickListener that forwards taps to the
 * model's onAddClick.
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
import android.widget.TextView;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.ui.notification.viewmodel.SubscriptionGroup;
import de.talnolor.ui.view.CustomListView;

public class HafViewSubscriptionGroupBinding extends ViewDataBinding {

    @Nullable
    public final TextView textTitle;
    @Nullable
    public final CustomListView listEntries;
    @Nullable
    public final View dividerButtonAdd;
    @Nullable
    public final Button buttonAdd;
    // variables
    @Nullable
    private SubscriptionGroup mModel;
    // listeners
    static class AddClickListener implements View.OnClickListener {
        /**
         * Holds the model from the pass that created it; a later setModel gets a new listener at
         * its next pass.
         */
        private final SubscriptionGroup value;

        AddClickListener(SubscriptionGroup value) {
            this.value = value;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onAddClick();
        }
    }

    public HafViewSubscriptionGroupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed field, slot 0, which is the model registered in setModel.
        super(bindingComponent, root, 1);
        this.textTitle = (TextView) root.findViewById(R.id.text_title);
        this.listEntries = (CustomListView) root.findViewById(R.id.list_entries);
        this.dividerButtonAdd = (View) root.findViewById(R.id.divider_button_add);
        this.buttonAdd = (Button) root.findViewById(R.id.button_add);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets both bits; executeBindings tests the pair 0x3, so either bit triggers a full
            // pass.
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
            setModel((SubscriptionGroup) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable SubscriptionGroup Model) {
        // Observation moves to the new model before it is stored, so changes reported by the
        // previous model no longer mark this view dirty.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Nullable
    public SubscriptionGroup getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((SubscriptionGroup) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId is ignored: any property change of the model marks the view dirty, and returning
     * true asks the base class for a rebind.
     */
    private boolean onChangeModel(SubscriptionGroup Model, int fieldId) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and clear happen under one lock, so a change that arrives mid-pass sets a fresh bit
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubscriptionGroup model = mModel;
        // A null model skips all updates and leaves the list and button as they were, although the
        // flags are cleared.
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            // The adapter is compared by identity, so repeated passes that return the same adapter
            // instance leave the list untouched; only a different instance replaces the adapter
            // and the item click listener.
            if (listEntries != null && listEntries.getAdapter() != model.getSubscriptionEntryAdapter()) {
                listEntries.setAdapter(model.getSubscriptionEntryAdapter());
                // The same adapter object also serves as the item click listener, so it handles
                // taps on entries.
                listEntries.setOnItemClickListener(model.getSubscriptionEntryAdapter());
            }
            if (buttonAdd != null) {
                buttonAdd.setOnClickListener(new AddClickListener(model));
                // One computed value drives both views, so the divider shows exactly when the
                // button does; isShowAddButton false makes both GONE. The divider is updated only
                // when buttonAdd exists.
                int addVisibility = model.isShowAddButton() ? View.VISIBLE : View.GONE;
                buttonAdd.setVisibility(addVisibility);
                if (dividerButtonAdd != null) {
                    dividerButtonAdd.setVisibility(addVisibility);
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static HafViewSubscriptionGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewSubscriptionGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafViewSubscriptionGroupBinding>inflate(inflater, R.layout.haf_view_subscription_group, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewSubscriptionGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewSubscriptionGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof HafViewSubscriptionGroupBinding) {
            return (HafViewSubscriptionGroupBinding) existing;
        }
        return new HafViewSubscriptionGroupBinding(bindingComponent, view);
    }
}
