// Stand-in for the Facebook sign-in service, which can't be had here: every attempt reports cancelled.
package co.tallato.upexpress.MVP.View.authentication.sociallogin;

import android.app.Activity;
import android.content.Intent;

import co.tallato.upexpress.MVP.View.authentication.sociallogin.model.SocialLoginResult;

import rx.Single;

public class FacebookSocialLogin implements SocialLogin {

    public FacebookSocialLogin(Activity activity, String facebookAppId) {
    }

    /**
     * No Facebook sign-in is available, so the result is always cancelled and no token is sent on.
     */
    @Override
    public Single<SocialLoginResult> doLogin() {
        return Single.just(SocialLoginResult.cancelled());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
