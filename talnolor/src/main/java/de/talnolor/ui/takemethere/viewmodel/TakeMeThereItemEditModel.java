/*
 * Base edit model for one TakeMeThereItem that exposes its fields to data binding and writes edits
 * straight into the item. At construction it records whether StopList already holds an entry under
 * the item's name, which later decides between update and add and whether delete is offered. Each
 * icon setter clears the other two icon sources. Save, cancel and delete go through abstract
 * confirm and finish hooks that subclasses such as MapTakeMeThereItemEditModel implement.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;

import de.talnolor.android.BR;
import de.talnolor.data.Location2;
import de.talnolor.data.takemethere.StopList;
import de.talnolor.data.takemethere.TakeMeThereItem;

/**
 * A view model for taking me there item edit operations
 */
public abstract class TakeMeThereItemEditModel extends BaseObservable {
    protected final TakeMeThereItem item;

    protected final String savedName;
    protected final String savedInitials;
    private boolean changed;

    private boolean checkInputMode;
    private boolean hidden;

    public TakeMeThereItemEditModel(@NonNull TakeMeThereItem item) {
        this.item = item;

        StopList store = StopList.getInstance();
        // savedName is non-null only when the store has an entry under the item's current name; an
        // item whose name is not stored yet counts as new.
        savedName = store.get(item.getName()) != null ? item.getName() : null;
        savedInitials = item.getInitials();

        // An incomplete item starts out as changed, so cancelling it asks for confirmation.
        changed = !isInputComplete();
    }

    @Bindable
    public String getName() {
        return item.getName();
    }

    @Bindable
    public String getLocationName() {
        return (item.getLocation() == null) ? "" : item.getLocation().getName();
    }

    @Bindable
    public abstract Drawable getIcon();

    @Bindable
    public abstract Drawable getIconCurrentPos();

    @Bindable
    public boolean isDeleteAvailable() {
        return savedName != null;
    }

    @Bindable
    public boolean isChanged() {
        return changed;
    }

    @Bindable
    public boolean isCheckInputMode() {
        return checkInputMode;
    }

    private void setCheckInputMode(boolean isCheckMode) {
        checkInputMode = isCheckMode;
        notifyPropertyChanged(BR.checkInputMode);
    }

    @Bindable
    public boolean isInputComplete() {
        // Needs a location, a non-empty name and at least one icon source; e.g. a named item with
        // a location but no initials, image or icon text is incomplete.
        return item.getLocation() != null
                && item.getName() != null && item.getName().length() > 0
                && (item.getInitials() != null || item.getImage() != null || item.getIconText() != null);
    }

    @SuppressWarnings("UnusedParameters")
    public void onSave(View v) {
        if (!isInputComplete()) {
            setCheckInputMode(true);
        } else {
            StopList store = StopList.getInstance();
            // Saves at once when the name is unchanged or unused; renaming to a name that is
            // already stored asks first, and SaveConflictRunnable then removes the old entry and
            // overwrites the other.
            if (item.getName().equals(savedName) || store.get(item.getName()) == null) {
                saveItem(savedName);
                finishEditing();
            } else {
                showNameExistsDialog(new SaveConflictRunnable(this, store));
            }
        }
    }

    void saveItem(String newName) {
        // A non-null name updates the entry stored under that name and null adds a new entry;
        // onSave passes savedName, so only items that were already stored are updated.
        if (newName != null) {
            StopList.getInstance().update(newName, item);
        } else {
            StopList.getInstance().add(item);
        }
    }

    @SuppressWarnings("UnusedParameters")
    public void onDelete(View v) {
        if (savedName != null) {
            confirmDelete(new DeleteRunnable(this));
        }
    }

    public abstract void onLocationClicked(View v);

    public abstract void onCurrentPos(View v);

    public abstract void onImportContact();

    public abstract void onEditIcon(View v);

    @SuppressWarnings("UnusedParameters")
    public void onNameChanged(CharSequence newName, int start, int before, int count) {
        // Name edits that arrive between onHide and onShow are dropped.
        if (!hidden) {
            setName(newName == null ? "" : newName.toString());
        }
    }

    public void onCancel() {
        // Unchanged edits finish without a dialog; otherwise confirmCancel gets a CancelRunnable
        // to run on confirmation.
        if (isChanged()) {
            confirmCancel(new CancelRunnable(this));
        } else {
            finishEditing();
        }
    }

    protected void setInitials(@NonNull String initials) {
        // Compared first, so applying the same value again neither clears the other icon sources
        // nor marks the model changed.
        if (!initials.equals(item.getInitials())) {
            // clear image and icon text
            item.setInitials(initials);
            item.setImage((Bitmap) null);
            item.setIconText(null);

            setChanged();
            notifyPropertyChanged(BR.icon);
        }
    }

    protected void setImage(@NonNull Bitmap bitmap) {
        if (!bitmap.equals(item.getImage())) {
            // clear initials and icon text
            item.setImage(bitmap);
            item.setInitials(null);
            item.setIconText(null);

            setChanged();
            notifyPropertyChanged(BR.icon);
        }
    }

    protected void setIconText(@NonNull String text) {
        if (!text.equals(item.getIconText())) {
            // clear image and initials
            item.setIconText(text);
            item.setImage((Bitmap) null);
            item.setInitials(null);

            setChanged();
            notifyPropertyChanged(BR.icon);
        }
    }

    protected void setLocation(@NonNull Location2 location) {
        if (!location.equals(item.getLocation())) {
            item.setLocation(location);
            setChanged();
            notifyPropertyChanged(BR.locationName);
        }
    }

    protected void setName(String name) {
        if (!name.equals(item.getName())) {
            item.setName(name);
            setChanged();
            notifyPropertyChanged(BR.name);
        }
    }

    protected abstract void finishEditing();

    protected abstract void showNameExistsDialog(Runnable applyCallback);

    protected abstract void confirmCancel(Runnable applyCallback);

    protected abstract void confirmDelete(Runnable applyCallback);

    public void onHide() {
        hidden = true;
    }

    /**
     * Allows name edits again and re-reads the name and the current-position icon, whose drawable
     * in MapTakeMeThereItemEditModel depends on location permission.
     */
    public void onShow() {
        hidden = false;
        // refresh name
        notifyPropertyChanged(BR.name);
        // refresh icon
        notifyPropertyChanged(BR.iconCurrentPos);
    }

    public void setChanged() {
        changed = true;
        notifyPropertyChanged(BR.changed);
        notifyPropertyChanged(BR.deleteAvailable);
        notifyPropertyChanged(BR.inputComplete);
    }

}
