/*
 * Serves as the Parcelable creator for TalnolorDrawerProvider, where each of the two interface
 * methods forwards to a typed helper, so createFromParcel never restores a provider.
 */
package de.talnolor.app.menu;

import android.os.Parcel;
import android.os.Parcelable;

final class TalnolorDrawerProviderCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        // The result is returned as a plain Object because the class implements the raw Creator
        // type.
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newProviderArray(size);
    }

    /**
     * Always returns null. newProviderArray returns an array of the requested size.
     */
    public TalnolorDrawerProvider fromParcel(Parcel in) {
        return null;
    }

    public TalnolorDrawerProvider[] newProviderArray(int size) {
        return new TalnolorDrawerProvider[size];
    }
}
