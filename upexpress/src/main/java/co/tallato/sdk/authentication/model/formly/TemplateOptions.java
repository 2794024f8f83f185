/*
 * Gson fills the display texts, input checks and select choices of one form field, and the getters
 * return them unchanged. Parcel writing and reading go field by field in one fixed order: four
 * strings, three boxed values, the pattern, then the options list. Any field added must be written
 * and read at the same position on both sides.
 */
package co.tallato.sdk.authentication.model.formly;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What a form field shows and how its input is checked. The checks are boxed so that a missing
 * one stays null and is skipped.
 */
public class TemplateOptions implements Parcelable {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("placeholder")
    @Expose
    private String placeholder;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("required")
    @Expose
    private Boolean required;
    @SerializedName("maxlength")
    @Expose
    private Integer maxlength;
    @SerializedName("minlength")
    @Expose
    private Integer minlength;
    @SerializedName("pattern")
    @Expose
    private String pattern;
    @SerializedName("options")
    @Expose
    private List<String> options;

    /**
     * No-argument constructor; every field starts as null.
     */
    public TemplateOptions() {
    }

    protected TemplateOptions(Parcel in) {
        type = in.readString();
        label = in.readString();
        placeholder = in.readString();
        description = in.readString();
        // readValue reads back the type tag that writeValue stored, so a missing check stays null
        // rather than becoming false or 0. Each cast matches the boxed type that was written.
        required = (Boolean) in.readValue(Boolean.class.getClassLoader());
        maxlength = (Integer) in.readValue(Integer.class.getClassLoader());
        minlength = (Integer) in.readValue(Integer.class.getClassLoader());
        pattern = in.readString();
        // Reads what writeStringList wrote. A null list was written as a marker and reads back as
        // null.
        options = in.createStringArrayList();
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getRequired() {
        return required;
    }

    public Integer getMaxlength() {
        return maxlength;
    }

    public Integer getMinlength() {
        return minlength;
    }

    public String getPattern() {
        return pattern;
    }

    /**
     * The choices of a select field, or null.
     */
    public List<String> getOptions() {
        return options;
    }

    public static final Creator<TemplateOptions> CREATOR = new Creator<TemplateOptions>() {
        @Override
        public TemplateOptions createFromParcel(Parcel in) {
            return new TemplateOptions(in);
        }

        @Override
        public TemplateOptions[] newArray(int size) {
            return new TemplateOptions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(label);
        dest.writeString(placeholder);
        dest.writeString(description);
        // writeValue tags each value with its type, so null survives the trip, which writeInt or
        // writeByte could not carry.
        dest.writeValue(required);
        dest.writeValue(maxlength);
        dest.writeValue(minlength);
        dest.writeString(pattern);
        // Written last to match the constructor's read order.
        dest.writeStringList(options);
    }
}
