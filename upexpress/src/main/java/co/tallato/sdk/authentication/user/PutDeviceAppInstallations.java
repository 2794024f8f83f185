/*
 * Carries the device and app details sent as the JSON body of the device-installation PUT in
 * TallatoApi, with a getter and setter for each field. Gson maps each field to the snake_case key
 * in its SerializedName, and the class also implements Parcelable so an instance can travel
 * between Android components.
 */
package co.tallato.sdk.authentication.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PutDeviceAppInstallations implements Parcelable{

  public String getClientID() {
    return clientID;
  }

  public void setClientID(String clientID) {
    this.clientID = clientID;
  }

  public static Creator<PutDeviceAppInstallations> getCREATOR() {
    return CREATOR;
  }

  /**
   * No-argument constructor for building an instance and filling it through the setters.
   */
  public PutDeviceAppInstallations(){

  }
  /**
   * Reads the strings in exactly the order writeToParcel writes them; clientID is not in the
   * parcel, so an instance rebuilt here has a null clientID.
   */
  protected PutDeviceAppInstallations(Parcel in){
    this.oauthToken = in.readString();
    this.appVersion = in.readString();
    this.aii = in.readString();
    this.osi = in.readString();
    this.deviceModel = in.readString();
    this.deviceOs = in.readString();
    this.deviceOsVersion = in.readString();
    this.deviceTime = in.readString();
  }

  @Expose
  @SerializedName("oauth_token")
  private String oauthToken;

  public String getOauthToken() {
    return oauthToken;
  }

  public void setOauthToken(String oauthToken) {
    this.oauthToken = oauthToken;
  }

  @Expose
  @SerializedName("app_version")
  private String appVersion;

  public String getAppVersion() {
    return appVersion;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  @Expose
  @SerializedName("aii")
  private String aii;

  public String getAii() {
    return aii;
  }

  public void setAii(String aii) {
    this.aii = aii;
  }

  @Expose
  @SerializedName("osi")
  private String osi;

  public String getOsi() {
    return osi;
  }

  public void setOsi(String osi) {
    this.osi = osi;
  }

  @Expose
  @SerializedName("device_model")
  private String deviceModel;

  public String getDeviceModel() {
    return deviceModel;
  }

  public void setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
  }

  @Expose
  @SerializedName("device_os")
  private String deviceOs;

  public String getDeviceOs() {
    return deviceOs;
  }

  public void setDeviceOs(String deviceOs) {
    this.deviceOs = deviceOs;
  }

  @Expose
  @SerializedName("device_os_version")
  private String deviceOsVersion;

  public String getDeviceOsVersion() {
    return deviceOsVersion;
  }

  public void setDeviceOsVersion(String deviceOsVersion) {
    this.deviceOsVersion = deviceOsVersion;
  }

  @Expose
  @SerializedName("device_time")
  private String deviceTime;

  /**
   * Sent to the server as client_id through Gson, but not part of what writeToParcel writes.
   */
  @Expose
  @SerializedName("client_id")
  private String clientID;

  public String getDeviceTime() {
    return deviceTime;
  }

  public void setDeviceTime(String deviceTime) {
    this.deviceTime = deviceTime;
  }

  @Override
  public int describeContents() {
    // Zero means the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // This order is the parcel's layout: a field added here must be read at the same position in
    // the Parcel constructor, or every later field shifts.
    parcel.writeString(this.oauthToken);
    parcel.writeString(this.appVersion);
    parcel.writeString(this.aii);
    parcel.writeString(this.osi);
    parcel.writeString(this.deviceModel);
    parcel.writeString(this.deviceOs);
    parcel.writeString(this.deviceOsVersion);
    parcel.writeString(this.deviceTime);
  }

  /**
   * Android uses this static CREATOR to rebuild instances and arrays from a parcel; getCREATOR
   * returns the same object.
   */
  public static final Parcelable.Creator<PutDeviceAppInstallations> CREATOR = new Parcelable.Creator<PutDeviceAppInstallations>() {
    public PutDeviceAppInstallations createFromParcel(Parcel in) {
      return new PutDeviceAppInstallations(in);
    }

    public PutDeviceAppInstallations[] newArray(int size) {
      return new PutDeviceAppInstallations[size];
    }
  };
}
