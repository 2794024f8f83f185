/*
 * Declares the Retrofit POST that trades a profile cookie for a token, returned as an Rx
 * Observable.
 */
package co.tallato.upexpress.Login;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface UpeExchangeApi {


    @POST("/cookies_for_tokens")
    Observable<CookiesForTokenResponseObject> swapCookieForToken(@Body CookieForTokenRequestObject cookieForTokenRequestObject);
}
