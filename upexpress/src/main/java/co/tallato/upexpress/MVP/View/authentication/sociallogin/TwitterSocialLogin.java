/*
 * Logs in through the Twitter SDK and exposes the outcome as a Single. The constructor configures
 * the SDK with the given consumer key and secret, then creates the auth client. On subscription
 * doLogin starts authorization. On success it fetches the account with verifyCredentials and emits
 * a success result whose token joins the OAuth token and secret, while any SDK failure becomes an
 * error on the Single. The host must forward onActivityResult so authorization can complete.
 */
package co.tallato.upexpress.MVP.View.authentication.sociallogin;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import co.tallato.upexpress.MVP.View.authentication.sociallogin.model.SocialLoginResult;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import retrofit2.Call;
import rx.Emitter;
import rx.Observable;
import rx.Single;

public class TwitterSocialLogin implements SocialLogin {
    private Activity activity;


    private final String consumerKey;
    private final String consumerSecret;
    private final TwitterAuthClient authClient;

    public TwitterSocialLogin(@NonNull Activity activity, String twitterConsumerKey, String twitterConsumerSecret) {
        this.activity = activity;
        this.consumerKey = twitterConsumerKey;
        this.consumerSecret = twitterConsumerSecret;
        TwitterAuthConfig authConfig = new TwitterAuthConfig(consumerKey, consumerSecret);

        TwitterConfig twitterConfig = new TwitterConfig.Builder(activity)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(authConfig)
                .debug(false)
                .build();
        // Twitter.initialize sets up the SDK for the whole process and has to run before the
        // TwitterAuthClient below is created.
        Twitter.initialize(twitterConfig);
        authClient = new TwitterAuthClient();
    }


    @Override
    public Single<SocialLoginResult> doLogin() {
        // create defers authorize until subscription; BUFFER holds the single item until consumed,
        // and toSingle then expects one onNext followed by onCompleted.
        return Observable
                .<SocialLoginResult>create(bmLoginResultEmitter ->
                        authClient.authorize(activity, new Callback<TwitterSession>() {
                            @Override
                            public void success(Result<TwitterSession> result) {
                                getUserDetailsAndPublish(result.data, bmLoginResultEmitter);
                            }

                            @Override
                            public void failure(TwitterException e) {
                                // A cancelled or failed authorization reaches the subscriber as an
                                // error, not as a cancelled result.
                                bmLoginResultEmitter.onError(e);
                            }
                        })
                        , Emitter.BackpressureMode.BUFFER)
                .toSingle();
    }

    private void getUserDetailsAndPublish(@NonNull TwitterSession twitterSession, @NonNull Emitter<SocialLoginResult> bmLoginResultEmitter) {
        final TwitterAuthToken authToken = twitterSession.getAuthToken();

        // The account lookup is asynchronous; its callback, not this method, finishes the emitter.
        final Call<User> userCall = new TwitterApiClient(twitterSession).getAccountService().verifyCredentials(true, true, true);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void success(Result<User> result) {

                final User user = result.data;
                String firstName = user.name;
                String email = user.email;
                // Token "abc" and secret "xyz" become "abc,xyz", so whoever receives it has to
                // split on the comma.
                String encodedAccessToken = String.format("%s,%s", authToken.token, authToken.secret);
                // The account's display name is passed as the first name, and the last name is
                // null.
                bmLoginResultEmitter.onNext(SocialLoginResult.success(encodedAccessToken, TwitterSocialLogin.this, email, firstName, null));
                bmLoginResultEmitter.onCompleted();

            }

            @Override
            public void failure(TwitterException exception) {
                bmLoginResultEmitter.onError(exception);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (authClient != null) {
            // Without this forwarding the authorize callback above never fires after the Twitter
            // screen returns.
            authClient.onActivityResult(requestCode, resultCode, data);
        }
    }
}
