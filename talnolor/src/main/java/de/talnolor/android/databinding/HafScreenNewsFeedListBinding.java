/*
 * Ties a news feed list screen to a NewsFeedList model by pushing the model's adapter and its
 * empty and loading states onto a custom list, an empty-state text and a progress bar found in the
 * inflated root. Changes come in two ways: through setModel, or through onFieldChange, because
 * setModel registers the model as observed slot 0. Both set bit 0x1 of mDirtyFlags and ask for a
 * rebind. executeBindings then takes and clears the flags under the object's lock, and applies the
 * model only when a bit in 0x3 is set and a model is present.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.ui.news.viewmodel.NewsFeedList;
import de.talnolor.ui.view.CustomListView;

public class HafScreenNewsFeedListBinding extends ViewDataBinding {

    /**
     * Each view field is null when the layout has no view with the matching id, so every use in
     * executeBindings checks it first.
     */
    @Nullable
    public final CustomListView listChannels;
    @Nullable
    public final TextView textEmpty;
    @Nullable
    public final ProgressBar progressLoading;
    // variables
    @Nullable
    private NewsFeedList mModel;

    public HafScreenNewsFeedListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 1 tells the base class that this binding observes one object, the one
        // setModel registers in slot 0.
        super(bindingComponent, root, 1);
        this.listChannels = (CustomListView) root.findViewById(R.id.list_channels);
        this.textEmpty = (TextView) root.findViewById(R.id.text_empty);
        this.progressLoading = (ProgressBar) root.findViewById(R.id.progress_loading);
        // Storing the binding on the root view is what lets DataBindingUtil.getBinding, and so
        // bind, find and reuse this instance later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets both bit 0x1 (model) and 0x2, so the next executeBindings passes its 0x3 mask
            // and treats everything as changed.
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has not yet applied some change;
            // executeBindings resets the flags to 0, which turns this false.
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
            setModel((NewsFeedList) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable NewsFeedList Model) {
        // Moves the slot 0 observer from any previous model to this one, so property changes of
        // the new model reach onFieldChange; a null model only drops the old registration.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Nullable
    public NewsFeedList getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed object; any other id returns false and asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((NewsFeedList) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId is ignored, so any property change on the model marks bit 0x1 and the whole screen
     * is re-applied; returning true tells the base class to schedule a rebind.
     */
    private boolean onChangeModel(NewsFeedList Model, int fieldId) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and resetting inside one lock means a change that arrives during this pass sets
        // fresh bits and triggers another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NewsFeedList model = mModel;
        // With a null model nothing is written, so the views keep whatever state they last had.
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            // The adapter is compared by identity, so it is replaced only when the model hands out
            // a different instance; a rebind caused only by a loading change leaves the current
            // adapter in place.
            if (listChannels != null && listChannels.getAdapter() != model.getNewsFeedAdapter()) {
                listChannels.setAdapter(model.getNewsFeedAdapter());
                // the news rows handle their own taps
                listChannels.setItemClicksDisabled(true);
            }
            if (textEmpty != null) {
                // The result is VISIBLE when isEmptyResult is true and GONE when it is false, so
                // the hidden text takes no layout space.
                textEmpty.setVisibility((model.isEmptyResult()) ? View.VISIBLE : View.GONE);
            }
            if (progressLoading != null) {
                progressLoading.setVisibility((model.isLoading()) ? View.VISIBLE : View.GONE);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static HafScreenNewsFeedListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenNewsFeedListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafScreenNewsFeedListBinding>inflate(inflater, R.layout.haf_screen_news_feed_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafScreenNewsFeedListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenNewsFeedListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Returns the binding already attached to the view if it is of this type, so one view is
        // not driven by two bindings; otherwise it builds a new one around the existing view
        // without inflating.
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof HafScreenNewsFeedListBinding) {
            return (HafScreenNewsFeedListBinding) existing;
        }
        return new HafScreenNewsFeedListBinding(bindingComponent, view);
    }
}
