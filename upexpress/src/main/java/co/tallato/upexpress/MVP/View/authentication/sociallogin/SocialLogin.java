/*
 * Common contract for social logins: doLogin yields one result, and the host forwards activity
 * results to onActivityResult.
 */
package co.tallato.upexpress.MVP.View.authentication.sociallogin;

import android.content.Intent;

import co.tallato.upexpress.MVP.View.authentication.sociallogin.model.SocialLoginResult;

import rx.Single;

public interface SocialLogin {
    Single<SocialLoginResult> doLogin();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
