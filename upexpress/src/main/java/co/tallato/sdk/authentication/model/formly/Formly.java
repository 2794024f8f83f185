/*
 * Gson fills one field description from the server's form JSON. It nests TemplateOptions for what
 * is shown and checked, and FormlyData for the server's messages. It round-trips through a Parcel,
 * writing key, type and the two nested parcelables in a fixed order that the Parcel constructor
 * reads back. Identity rests on the key alone: two fields with the same key but different types or
 * options are equal and hash alike, so they collapse in sets or as map keys.
 */
package co.tallato.sdk.authentication.model.formly;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One field of a server-described (angular-formly style) form: its key, its widget type, the
 * options the widget shows and the custom validation messages.
 */
public class Formly implements Parcelable {

    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("templateOptions")
    @Expose
    private TemplateOptions templateOptions;
    @SerializedName("data")
    @Expose
    private FormlyData data;

    /**
     * Lets code build a field by hand and fill it with the setters.
     */
    public Formly() {
    }

    protected Formly(Parcel in) {
        key = in.readString();
        type = in.readString();
        // Each nested class loader is passed so readParcelable can find that class's CREATOR. A
        // nested object written as null reads back as null.
        templateOptions = in.readParcelable(TemplateOptions.class.getClassLoader());
        data = in.readParcelable(FormlyData.class.getClassLoader());
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TemplateOptions getTemplateOptions() {
        return templateOptions;
    }

    public void setTemplateOptions(TemplateOptions templateOptions) {
        this.templateOptions = templateOptions;
    }

    public FormlyData getData() {
        return data;
    }

    public void setData(FormlyData data) {
        this.data = data;
    }

    public static final Creator<Formly> CREATOR = new Creator<Formly>() {
        @Override
        public Formly createFromParcel(Parcel in) {
            return new Formly(in);
        }

        @Override
        public Formly[] newArray(int size) {
            return new Formly[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(type);
        // writeParcelable writes the class name before the data. The order of these writes must
        // match the Parcel constructor.
        dest.writeParcelable(templateOptions, flags);
        dest.writeParcelable(data, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Formly formly = (Formly) o;
        // Only the key is compared; type, templateOptions and data are ignored.
        return key != null ? key.equals(formly.key) : formly.key == null;
    }

    @Override
    public int hashCode() {
        // Hashed on the key alone to stay consistent with equals, and 0 when the key is null.
        return key != null ? key.hashCode() : 0;
    }

    @Override
    public String toString() {
        // The nested options and data are left out of the text.
        return "Formly{key='" + key + "', type='" + type + "'}";
    }
}
