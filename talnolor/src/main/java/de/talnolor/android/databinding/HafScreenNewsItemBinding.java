/*
 * Fills one news row from an RssItem. On each rebind it wraps the item in an RssItemViewModel
 * built with the root view's context, then copies that view model's title, combined publish text,
 * image and description into four views. The item is held in a plain field and is not observed.
 * Only setModel or invalidateAll mark it dirty, so a change made inside the same RssItem shows
 * only after one of them runs again. executeBindings clears the flags under the lock and works
 * only when bit 0x1 is set and an item is present.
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
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.data.rss.RssItem;
import de.talnolor.ui.news.viewmodel.RssItemViewModel;

public class HafScreenNewsItemBinding extends ViewDataBinding {

    @Nullable
    public final TextView textTitle;
    @Nullable
    public final TextView textPublished;
    @Nullable
    public final ImageView imageItem;
    @Nullable
    public final TextView textDescription;
    // variables
    @Nullable
    private RssItem mModel;

    public HafScreenNewsItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 0 means no observed objects: this binding never reacts to changes inside
        // its item.
        super(bindingComponent, root, 0);
        this.textTitle = (TextView) root.findViewById(R.id.text_title);
        this.textPublished = (TextView) root.findViewById(R.id.text_published);
        this.imageItem = (ImageView) root.findViewById(R.id.image_item);
        this.textDescription = (TextView) root.findViewById(R.id.text_description);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Of the 0x3 written here, executeBindings only checks bit 0x1.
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
            setModel((RssItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable RssItem Model) {
        // Unlike the feed list binding, the item is not registered for change notifications.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Nullable
    public RssItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because there are no observed fields, so every call returns false
        // and asks for no rebind.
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
        RssItem model = mModel;
        // Only bit 0x1 gates this work, and a null item leaves the row's previous content in
        // place.
        if ((dirtyFlags & 0x1L) != 0 && model != null) {
            // A fresh view model is built on every pass with the current context and item, so
            // nothing derived is carried over from an earlier pass.
            RssItemViewModel item = new RssItemViewModel(getRoot().getContext(), model);
            if (textTitle != null) {
                textTitle.setText(item.getTitle());
            }
            if (textPublished != null) {
                textPublished.setText(item.getCombinedPublishText());
            }
            if (imageItem != null) {
                // The drawable and the visibility are set together: a null image gives GONE, so
                // the row collapses instead of keeping empty space.
                imageItem.setImageDrawable(item.getImage());
                imageItem.setVisibility((item.getImage() != null) ? View.VISIBLE : View.GONE);
            }
            if (textDescription != null) {
                textDescription.setText(item.getDescription());
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static HafScreenNewsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenNewsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafScreenNewsItemBinding>inflate(inflater, R.layout.haf_screen_news_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafScreenNewsItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafScreenNewsItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Reuses a binding already attached to this view if it is of this type; otherwise it wraps
        // the view in a new one.
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        if (existing instanceof HafScreenNewsItemBinding) {
            return (HafScreenNewsItemBinding) existing;
        }
        return new HafScreenNewsItemBinding(bindingComponent, view);
    }
}
