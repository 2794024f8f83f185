/*
 * Rebuilds TalnolorUrlSpan objects from parcels, so spans read back from a parcel keep their
 * custom click handling.
 */
package de.talnolor.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class TalnolorUrlSpanCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return new TalnolorUrlSpan(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return new Object[size];
	}
}
