/*
 * Keeps one CheckBox in step with a RegionPushSettings model. setRegionSettings or setVariable
 * stores the model, sets dirty bit 0x1 and asks for a rebind. executeBindings later copies the
 * model's name, checked state and supported state into the box and makes the model its change
 * listener. The model itself is not observed, so changes inside it show only after the model is
 * set again or invalidateAll runs.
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
import android.widget.CheckBox;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.ui.notification.viewmodel.RegionPushSettings;

public class HafViewRegionSettingsEntryBinding extends ViewDataBinding {

    @Nullable
    public final CheckBox switchRegion;
    // variables
    @Nullable
    private RegionPushSettings mRegionSettings;

    /**
     * Passes 0 as the count of observed fields, which matches the empty onFieldChange;
     * invalidateAll at the end schedules the first bind.
     */
    public HafViewRegionSettingsEntryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.switchRegion = (CheckBox) root.findViewById(R.id.switch_region);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x3 includes bit 0x1, the only bit executeBindings tests, so the next pass rebinds
            // the checkbox fully.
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
        // Any other id returns false so the caller can tell this layout has no such variable; a
        // value of another type throws ClassCastException at the cast.
        if (BR.regionSettings == variableId) {
            setRegionSettings((RegionPushSettings) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRegionSettings(@Nullable RegionPushSettings RegionSettings) {
        this.mRegionSettings = RegionSettings;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.regionSettings);
        super.requestRebind();
    }

    @Nullable
    public RegionPushSettings getRegionSettings() {
        return mRegionSettings;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field of the model is registered, so there is nothing to react to and the result is
        // always false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared in one locked step; a setter that runs during binding
            // sets a fresh bit and requests another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RegionPushSettings regionSettings = mRegionSettings;
        // With a null model the flags are still cleared, but the checkbox keeps whatever it showed
        // before.
        if ((dirtyFlags & 0x1L) != 0 && regionSettings != null) {
            if (switchRegion != null) {
                // The listener is detached first because setChecked would otherwise report this
                // programmatic change to the model as if the user had tapped; it is attached again
                // only after all values are set.
                switchRegion.setOnCheckedChangeListener(null);
                switchRegion.setText(regionSettings.getName());
                switchRegion.setChecked(regionSettings.isEnabled());
                switchRegion.setEnabled(regionSettings.isSupported());
                switchRegion.setOnCheckedChangeListener(regionSettings);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static HafViewRegionSettingsEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewRegionSettingsEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HafViewRegionSettingsEntryBinding>inflate(inflater, R.layout.haf_view_region_settings_entry, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HafViewRegionSettingsEntryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HafViewRegionSettingsEntryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        ViewDataBinding existing = DataBindingUtil.getBinding(view);
        // A view that already carries a binding of this class gets that binding back, so binding
        // the same view twice does not build a second object.
        if (existing instanceof HafViewRegionSettingsEntryBinding) {
            return (HafViewRegionSettingsEntryBinding) existing;
        }
        return new HafViewRegionSettingsEntryBinding(bindingComponent, view);
    }
}
