/*
 * Bindable model for an initials editor that holds the current initials and draws a text icon from
 * them. Text-change events go to applyInitials, which treats null as empty, ignores unchanged text
 * and otherwise notifies both the initials and the icon so bound views refresh.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;

import de.talnolor.android.BR;
import de.talnolor.utils.TakeMeThereIconFactory;

public class TakeMeThereInitialsEditModel extends BaseObservable {
    private String initials;
    private TakeMeThereIconFactory iconProvider;

    public TakeMeThereInitialsEditModel(Context context, String initials) {
        this.initials = initials;
        this.iconProvider = new TakeMeThereIconFactory(context);
    }

    @Bindable
    public String getInitials() {
        return initials;
    }

    @Bindable
    public Drawable getIcon() {
        return iconProvider.getTextIcon(initials);
    }

    void applyInitials(String newInitials) {
        if (!newInitials.equals(initials)) {
            this.initials = newInitials;
            notifyPropertyChanged(BR.initials);
            notifyPropertyChanged(BR.icon);
        }
    }

    public void onInitialsChanged(CharSequence newInitials, int start, int before, int count) {
        applyInitials(newInitials == null ? "" : newInitials.toString());
    }
}
