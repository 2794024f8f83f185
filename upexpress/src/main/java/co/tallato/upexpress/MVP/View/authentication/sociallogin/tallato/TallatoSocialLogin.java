/*
 * Runs TallatoLoginActivity as a SocialLogin. doLogin starts that activity with LOGIN_REQUEST_CODE
 * when subscribed. The host forwards onActivityResult, which turns the returned token and email
 * extras into a success result, or into a cancelled one when the result is not OK or has no data.
 */
package co.tallato.upexpress.MVP.View.authentication.sociallogin.tallato;

import android.app.Activity;
import android.content.Intent;

import co.tallato.upexpress.MVP.View.authentication.sociallogin.SocialLogin;
import co.tallato.upexpress.MVP.View.authentication.sociallogin.model.SocialLoginResult;

import rx.Single;
import rx.subjects.PublishSubject;

public class TallatoSocialLogin implements SocialLogin {
    public static final int LOGIN_REQUEST_CODE = 113;
    /**
     * Created once in the constructor; since a PublishSubject does not replay, only subscribers
     * present when onActivityResult runs receive the result.
     */
    private final PublishSubject<SocialLoginResult> resultSubject;
    private Activity activity;

    public TallatoSocialLogin(Activity activity) {
        this.activity = activity;
        resultSubject = PublishSubject.create();
    }

    @Override
    public Single<SocialLoginResult> doLogin() {
        return resultSubject.asObservable()
                .doOnSubscribe(() -> activity.startActivityForResult(new Intent(activity, TallatoLoginActivity.class), LOGIN_REQUEST_CODE))
                .toSingle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case LOGIN_REQUEST_CODE:

                // Any non-OK result, such as a back press in the login activity, ends as a
                // cancelled result.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    cancelled();
                    break;
                }
                // These keys must match the extras that TallatoLoginActivity puts in its result
                // Intent.
                String accessToken = data.getStringExtra(TallatoLoginActivity.AUTH_TOKEN);
                String email = data.getStringExtra(TallatoLoginActivity.EMAIL);

                if (accessToken == null) {
                    cancelled();
                }

                //noinspection ConstantConditions
                resultSubject.onNext(SocialLoginResult.success(accessToken, this, email, null, null));
                resultSubject.onCompleted();

                break;
        }
    }

    /**
     * Emits a cancelled result and completes, which toSingle delivers as a successful Single
     * carrying the cancelled status rather than as an error.
     */
    private void cancelled() {
        resultSubject.onNext(SocialLoginResult.cancelled());
        resultSubject.onCompleted();
    }
}
