/*
 * Holds one account profile and moves it between JSON, plain Java construction and Android
 * Parcels. The JSON constructor requires fourteen keys and falls back to empty strings for the
 * eleven address, name, language and profile-type keys. The two createListFromJson overloads turn
 * a "users" array into a list of these objects. Parcel writing and reading walk the same 25 fields
 * in the same order, so either side must change in step with the other. Timestamps and the time
 * zone are kept as raw strings and converted only when their getters are called.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User implements Parcelable {
    public static final String TALLATO = "Tallato";
    public static final String FACEBOOK = "facebook";
    public static final String TWITTER = "twitter";
    public static final String GOOGLE = "google";
    public static final String METROLINX = "metrolinx";
    private static final String TAG = User.class.getSimpleName();


    /**
     * Android calls this to rebuild a User from a Parcel through the protected Parcel constructor,
     * and to allocate arrays of Users when unparcelling lists.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };
    private String uuid ;
    private String username;
    private String email ;
    private String full_name ;
    /**
     * This field, time_created and time_modified keep the server's timestamp text unchanged; the
     * Calendar getters below parse it on every call, so each call yields a fresh Calendar.
     */
    private String last_login_time ;
    private String mobile ;
    private int total_logins ;
    /**
     * Kept as a time-zone ID string; getTimezone converts it on demand.
     */
    private String timezone ;
    private String url ;
    private String class_type ;
    private String status ;
    private String type;
    private String time_created ;
    private String time_modified;
    private String first_name;
    private String last_name;
    private String company;
    private String street_address1;
    private String street_address2;
    private String city;
    private String state;
    private String postal_zip;
    private String country;
    /**
     * These annotations only affect Gson mapping; the JSONObject constructor reads the
     * "preferred_language" and "profile_type" keys explicitly.
     */
    @SerializedName("preferred_language")
    private String preferredLanguage;
    @SerializedName("profile_type")
    private String profileType;

    /**
     * Each getString/getInt here throws JSONException if its key is absent or cannot be converted,
     * so one missing required key rejects the whole object.
     */
    protected User(JSONObject jsonObject) throws JSONException, IOException {
        this.uuid = jsonObject.getString("uuid") ;
        this.username = jsonObject.getString("username");
        this.email = jsonObject.getString("email");
        this.full_name = jsonObject.getString("full_name") ;
        this.last_login_time = jsonObject.getString("last_login_time");
        this.mobile = jsonObject.getString("mobile") ;
        this.total_logins = jsonObject.getInt("total_logins") ;
        this.timezone = jsonObject.getString("timezone") ;
        this.url = jsonObject.getString("url") ;
        this.class_type = jsonObject.getString("class_type") ;
        this.status = jsonObject.getString("status");
        this.type = jsonObject.getString("type");
        this.time_created = jsonObject.getString("time_created");
        this.time_modified = jsonObject.getString("time_modified");
        // optString returns an empty string when the key is absent, so these eleven fields are
        // never null after JSON parsing.
        this.first_name = jsonObject.optString("first_name");
        this.last_name = jsonObject.optString("last_name");
        this.company = jsonObject.optString("company");
        this.street_address1 = jsonObject.optString("street_address1");
        this.street_address2 = jsonObject.optString("street_address2");
        this.city = jsonObject.optString("city");
        this.state = jsonObject.optString("state");
        this.postal_zip = jsonObject.optString("postal_zip");
        this.country = jsonObject.optString("country");
        this.preferredLanguage = jsonObject.optString("preferred_language");
        this.profileType = jsonObject.optString("profile_type");
    }

    /**
     * Stores every argument as given, with no checks; null strings are accepted and only fail
     * later in getters that parse them.
     */
    public User(String uuid, String username, String email,String full_name, String last_login_time, String mobile,
                int total_logins, String timezone, String url, String class_type, String status,
                String type, String time_created, String time_modified, String first_name,
                String last_name, String company, String street_address1, String street_address2,
                String city, String state, String postal_zip, String country, String preferredLanguage, String profileType){
        this.uuid = uuid;

        this.username = username;
        this.email = email;
        this.full_name=full_name;
        this.last_login_time = last_login_time;
        this.mobile = mobile;
        this.total_logins = total_logins;
        this.timezone = timezone;
        this.url = url;
        this.class_type = class_type;
        this.status = status;
        this.type = type;
        this.time_created = time_created;
        this.time_modified = time_modified;
        this.first_name = first_name;
        this.last_name = last_name;
        this.company = company;
        this.street_address1 = street_address1;
        this.street_address2 = street_address2;
        this.city = city;
        this.state = state;
        this.postal_zip = postal_zip;
        this.country = country;
        this.preferredLanguage = preferredLanguage;
        this.profileType = profileType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the only int, total_logins,
     * sits seventh, and any mismatch in order or type shifts every later field.
     */
    protected User(Parcel in) {
        uuid = in.readString();
        username = in.readString();
        email = in.readString();
        full_name = in.readString();
        last_login_time = in.readString();
        mobile = in.readString();
        total_logins = in.readInt();
        timezone = in.readString();
        url = in.readString();
        class_type = in.readString();
        status = in.readString();
        type = in.readString();
        time_created = in.readString();
        time_modified = in.readString();
        first_name = in.readString();
        last_name = in.readString();
        company = in.readString();
        street_address1 = in.readString();
        street_address2 = in.readString();
        city = in.readString();
        state = in.readString();
        postal_zip = in.readString();
        country = in.readString();
        preferredLanguage = in.readString();
        profileType = in.readString();
    }

    public String getFirstName() {
        return this.first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLastName() {
        return this.last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getCompany() {
        return this.company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getStreetAddress1() {
        return this.street_address1;
    }

    public void setStreet_address1(String street_address1) {
        this.street_address1 = street_address1;
    }

    public String getStreetAddress2() {
        return this.street_address2;
    }

    public void setStreet_address2(String street_address2) {
        this.street_address2 = street_address2;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalZip() {
        return this.postal_zip;
    }

    public void setPostal_zip(String postal_zip) {
        this.postal_zip = postal_zip;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPreferedLanguage() {
        return this.preferredLanguage;
    }

    public void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    public final String getUuid() {
        return uuid;
    }

    public final String getUsername() {
        return username;
    }

    public final String getEmail() {
        return email;
    }

    public final String getFullName() {
        return full_name;
    }

    /**
     * The stored string is parsed through ApiUtility.getCalendarFromS each time, so the result
     * depends on that parser accepting the server's format.
     */
    public final Calendar getLastLoginTime() {
        return ApiUtility.getCalendarFromS(last_login_time);
    }

    public final String getMobile() {
        return mobile;
    }

    public final int getTotalLogins() {
        return total_logins;
    }

    /**
     * TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a bad value degrades to
     * GMT rather than failing.
     */
    public final TimeZone getTimezone() {
        return TimeZone.getTimeZone(timezone);
    }

    public final String getUrl() {
        return url;
    }

    public final String getClassType() {
        return class_type;
    }

    public final String getStatus() {
        return status;
    }

    public final String getType() {
        return type;
    }

    public final Calendar getTimeCreated() {
        return ApiUtility.getCalendarFromS(time_created);
    }

    public final Calendar getTimeModified() {
        return ApiUtility.getCalendarFromS(time_modified);
    }

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    /**
     * Expects the response's data object to hold a "users" array; a missing key throws
     * JSONException.
     */
    protected static ArrayList<User> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException {
        JSONArray users = jsonResponse.getData().getJSONArray("users");
        return createListFromJson(users);
    }

    /**
     * Keeps array order; an empty array gives an empty list, and a malformed element throws, so no
     * partial list is returned.
     */
    protected static ArrayList<User> createListFromJson(JSONArray jsonArray) throws JSONException, IOException {
        ArrayList<User> users = new ArrayList<User>();
        for(int i = 0 ; i < jsonArray.length() ; i++){
            User user = new User(jsonArray.getJSONObject(i));
            users.add(user);
        }
        return users;
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(username);
        dest.writeString(email);
        dest.writeString(full_name);
        dest.writeString(last_login_time);
        dest.writeString(mobile);
        dest.writeInt(total_logins);
        dest.writeString(timezone);
        dest.writeString(url);
        dest.writeString(class_type);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeString(time_created);
        dest.writeString(time_modified);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(company);
        dest.writeString(street_address1);
        dest.writeString(street_address2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(postal_zip);
        dest.writeString(country);
        dest.writeString(preferredLanguage);
        dest.writeString(profileType);
    }
}
