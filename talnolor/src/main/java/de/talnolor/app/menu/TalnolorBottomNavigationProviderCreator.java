package de.talnolor.app.menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The provider writes nothing into a parcel, so none is read back.
 */
final class TalnolorBottomNavigationProviderCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return null;
    }

    @Override
    public Object[] newArray(int size) {
        return new TalnolorBottomNavigationProvider[size];
    }
}
