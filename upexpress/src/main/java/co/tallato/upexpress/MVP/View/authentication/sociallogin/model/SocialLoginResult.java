/*
 * Carries the outcome of a social sign-in (cancelled or successful, with provider label, token and
 * profile names) as an immutable value that can travel between Android components through a
 * Parcel. The two static factories are the public way to build one; success() turns the concrete
 * SocialLogin object into one of four provider strings. equals, hashCode and toString cover all
 * six fields. writeToParcel and the Parcel constructor must keep the same field order.
 */
package co.tallato.upexpress.MVP.View.authentication.sociallogin.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.upexpress.MVP.View.authentication.sociallogin.FacebookSocialLogin;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.GoogleSocialLogin;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.SocialLogin;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.TwitterSocialLogin;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.tallato.TallatoSocialLogin;

public class SocialLoginResult implements Parcelable {
    /**
     * Status codes. cancelled() produces CANCELLED and success() produces SUCCESS; the Parcel
     * constructor restores whatever int was written.
     */
    public static final int CANCELLED = 0;
    public static final int SUCCESS = 1;

    /**
     * Provider labels stored in loginType. equals compares them case-sensitively, so "Tallato" and
     * "tallato" are different values.
     */
    public static final String FACEBOOK = "facebook";
    public static final String GOOGLE = "google";
    public static final String TWITTER = "twitter";
    public static final String TALLATO = "Tallato";

    /**
     * Every field is final and assigned once in a constructor, so an instance never changes after
     * it is built.
     */
    public final int status;
    public final String accessToken;

    public final String loginType;
    public final String email;
    public final String firstName;
    public final String lastName;

    /**
     * Every field except status is null, so two cancelled results are equal and both hash to 0.
     */
    public static SocialLoginResult cancelled() {
        return new SocialLoginResult(CANCELLED, null, null, null, null, null);
    }

    /**
     * The provider is chosen by the runtime subclass of loginType. A null or unlisted subclass
     * matches no branch and leaves the label null, while status is still SUCCESS.
     */
    public static SocialLoginResult success(String accessToken, SocialLogin loginType, String email, String firstName, String lastName) {
        String _loginType = null;

        if(loginType instanceof FacebookSocialLogin) {
            _loginType = FACEBOOK;
        } else if(loginType instanceof GoogleSocialLogin) {
            _loginType = GOOGLE;
        } else if(loginType instanceof TwitterSocialLogin) {
            _loginType = TWITTER;
        } else if (loginType instanceof TallatoSocialLogin) {
            _loginType = TALLATO;
        }

        // The arguments follow the private constructor's order, where accessToken comes last even
        // though it is the first parameter of success().
        return new SocialLoginResult(SUCCESS, _loginType, email, firstName, lastName, accessToken);
    }

    private SocialLoginResult(int status, String loginType, String email, String firstName, String lastName, String accessToken) {
        this.accessToken = accessToken;
        this.loginType = loginType;
        this.status = status;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * Lets Android rebuild instances from a Parcel; createFromParcel delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<SocialLoginResult> CREATOR = new Creator<SocialLoginResult>() {
        @Override
        public SocialLoginResult createFromParcel(Parcel in) {
            return new SocialLoginResult(in);
        }

        @Override
        public SocialLoginResult[] newArray(int size) {
            return new SocialLoginResult[size];
        }
    };

    /**
     * Null-safe comparison of all six fields: two nulls count as equal, and null against a value
     * does not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SocialLoginResult that = (SocialLoginResult) o;

        if (status != that.status) return false;
        if (loginType != null ? !loginType.equals(that.loginType) : that.loginType != null)
            return false;
        if (email != null ? !email.equals(that.email) : that.email != null) return false;
        if (firstName != null ? !firstName.equals(that.firstName) : that.firstName != null)
            return false;
        if (lastName != null ? !lastName.equals(that.lastName) : that.lastName != null)
            return false;
        return accessToken != null ? accessToken.equals(that.accessToken) : that.accessToken == null;

    }

    @Override
    public int hashCode() {
        // Each field folds in as 31 * previous + its hash, with 0 for null. For a cancelled result
        // every term is 0, so the hash is 0; equal objects always get equal hashes.
        int result = status;
        result = 31 * result + (loginType != null ? loginType.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (accessToken != null ? accessToken.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SocialLoginResult{" +
                "status=" + status +
                ", loginType='" + loginType + '\'' +
                ", email='" + email + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (int, then five strings).
     * Reordering either side would put values into the wrong fields.
     */
    protected SocialLoginResult(Parcel in) {
        status = in.readInt();
        loginType = in.readString();
        email = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        accessToken = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(loginType);
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(accessToken);
    }


}
