/*
 * Writes a TopMoreInfoItem into an Android Parcel and reads it back, so the item can travel in a
 * Bundle such as fragment arguments. A leading int marks whether an item is present, and its four
 * fields follow in a fixed order. The constructor that takes a Parcel reads them back in that same
 * order.
 */
package co.tallato.upexpress.MVP.View.more_info;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class TopMoreInfoItem$$Parcelable
    implements Parcelable, ParcelWrapper<co.tallato.upexpress.MVP.View.more_info.TopMoreInfoItem>
{
  private co.tallato.upexpress.MVP.View.more_info.TopMoreInfoItem topMoreInfoItem;

  /**
   * Android uses CREATOR to rebuild this wrapper when a Parcel is read back.
   */
  public static final Parcelable.Creator<TopMoreInfoItem$$Parcelable> CREATOR
      = new Parcelable.Creator<TopMoreInfoItem$$Parcelable>() {
    @Override
    public TopMoreInfoItem$$Parcelable createFromParcel(
            Parcel parcel) {
      return new TopMoreInfoItem$$Parcelable(parcel);
    }

    @Override
    public TopMoreInfoItem$$Parcelable[] newArray(
            int size) {
      return new TopMoreInfoItem$$Parcelable[size];
    }
  };

  public TopMoreInfoItem$$Parcelable(
          co.tallato.upexpress.MVP.View.more_info.TopMoreInfoItem topMoreInfoItem) {
    this.topMoreInfoItem = topMoreInfoItem;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // -1 records a null item and 1 a present one; the reading constructor checks for -1 before
    // reading any field.
    if (topMoreInfoItem == null) {
      parcel.writeInt(-1);
    }
    else {
      parcel.writeInt(1);
      writeco_tallato_upexpress_MVP_View_more_info_TopMoreInfoItem(topMoreInfoItem, parcel, flags);
    }
  }

  private void writeco_tallato_upexpress_MVP_View_more_info_TopMoreInfoItem(
          co.tallato.upexpress.MVP.View.more_info.TopMoreInfoItem item, Parcel parcel, int flags) {
    // The order areaMapUrl, position, title, stationMapUrl must match the read method exactly,
    // since a Parcel holds no field names; swapping two string fields would silently swap their
    // values.
    parcel.writeString(item.areaMapUrl);
    parcel.writeInt(item.position);
    parcel.writeString(item.title);
    parcel.writeString(item.stationMapUrl);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public co.tallato.upexpress.MVP.View.more_info.TopMoreInfoItem getParcel() {
    return topMoreInfoItem;
  }

  public TopMoreInfoItem$$Parcelable(Parcel parcel) {
    if (parcel.readInt() == -1) {
      topMoreInfoItem = null;
    }
    else {
      topMoreInfoItem = readco_tallato_upexpress_MVP_View_more_info_TopMoreInfoItem(parcel);
    }
  }

  private co.tallato.upexpress.MVP.View.more_info.TopMoreInfoItem readco_tallato_upexpress_MVP_View_more_info_TopMoreInfoItem(
          Parcel parcel) {
    // Uses the no-argument constructor and sets the protected fields directly, which works because
    // this class shares TopMoreInfoItem's package.
    co.tallato.upexpress.MVP.View.more_info.TopMoreInfoItem item = new co.tallato.upexpress.MVP.View.more_info.TopMoreInfoItem();
    item.areaMapUrl = parcel.readString();
    item.position = parcel.readInt();
    item.title = parcel.readString();
    item.stationMapUrl = parcel.readString();
    return item;
  }
}
