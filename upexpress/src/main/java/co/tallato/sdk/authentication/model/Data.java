/*
 * Holds the data block that Gson maps from a response: an OAuth token, a list of form
 * descriptions, a login result, a stored value, a user, a device app installation and a success
 * flag. Only formly, resultLogin and storedValue go through the Parcel methods, in that order. An
 * instance rebuilt from a Parcel therefore has null oauthToken, user and deviceAppInstallation,
 * and success false. equals and hashCode cover oauthToken, formly, resultLogin and storedValue,
 * and leave out user, deviceAppInstallation and success.
 */
package co.tallato.sdk.authentication.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.User;
import co.tallato.sdk.authentication.model.formly.Formly;
import co.tallato.sdk.authentication.user.DeviceAppInstallation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Data implements Parcelable {

    @SerializedName("oauth_token")
    @Expose
    private String oauthToken;
    @SerializedName("formly")
    @Expose
    private List<Formly> formly = new ArrayList<>();
    /**
     * The JSON key is capitalised "Result", unlike the other keys, and Gson matches names
     * case-sensitively, so a lower-case "result" key would not fill this field.
     */
    @SerializedName("Result")
    @Expose
    private Result resultLogin;
    @SerializedName("stored_value")
    @Expose
    private String storedValue;

    @SerializedName("user")
    @Expose
    private User user;

    @SerializedName("device_app_installation")
    @Expose
    private DeviceAppInstallation deviceAppInstallation;

    @SerializedName("success")
    @Expose
    private boolean success;

    /**
     * Reads exactly the three values writeToParcel writes, in the same order; the other fields
     * keep their defaults.
     */
    protected Data(Parcel in) {
        formly = in.createTypedArrayList(Formly.CREATOR);
        // Passes Result's class loader so that Result's CREATOR can be found; a null written by
        // writeParcelable reads back as null.
        resultLogin = in.readParcelable(Result.class.getClassLoader());
        storedValue = in.readString();
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public DeviceAppInstallation getDeviceAppInstallation() {
        return deviceAppInstallation;
    }

    public void setDeviceAppInstallation(DeviceAppInstallation deviceAppInstallation) {
        this.deviceAppInstallation = deviceAppInstallation;
    }

    public Result getResultLogin() {
        return resultLogin;
    }

    public void setResultLogin(Result resultLogin) {
        this.resultLogin = resultLogin;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    public List<Formly> getFormly() {
        return formly;
    }

    public void setFormly(List<Formly> formly) {
        this.formly = formly;
    }

    public String getStoredValue() {
        return storedValue;
    }

    public void setStoredValue(String storedValue) {
        this.storedValue = storedValue;
    }

    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order formly, resultLogin, storedValue must match the reads in the Parcel
        // constructor.
        dest.writeTypedList(formly);
        dest.writeParcelable(resultLogin, flags);
        dest.writeString(storedValue);
    }

    /**
     * Compares the four fields null-safely, so two nulls count as equal and a null against a
     * non-null does not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Data data = (Data) o;

        if (oauthToken != null ? !oauthToken.equals(data.oauthToken) : data.oauthToken != null)
            return false;
        if (resultLogin != null ? !resultLogin.equals(data.resultLogin) : data.resultLogin != null)
            return false;
        if (formly != null ? !formly.equals(data.formly) : data.formly != null) return false;
        return storedValue != null ? storedValue.equals(data.storedValue) : data.storedValue == null;

    }

    @Override
    public int hashCode() {
        // Builds the hash from the same four fields equals compares, so equal objects hash alike;
        // a null field adds 0, and with all four null the result is 0.
        int result = oauthToken != null ? oauthToken.hashCode() : 0;
        result = 31 * result + (formly != null ? formly.hashCode() : 0);
        result = 31 * result + (resultLogin != null ? resultLogin.hashCode() : 0);
        result = 31 * result + (storedValue != null ? storedValue.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only storedValue is wrapped in quotes; formly prints through the list's own toString.
        return "Data{" +
                "oauthToken=" + oauthToken +
                ", formly=" + formly +
                ", Result=" + resultLogin +
                ", storedValue='" + storedValue + '\'' +
                '}';
    }
}
