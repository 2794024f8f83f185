/*
 * Builds Retrofit implementations of TallatoApi and an Rx transformer that turns error-carrying
 * responses into stream errors. get() sets up a new OkHttp client with 60-second connect and read
 * timeouts, Gson body conversion and RxJava call adaptation, then picks one of two base URLs by
 * its flag. errorTransformer() can be composed onto the Observables the API returns, so that a
 * response listing errors ends the stream with an exception instead of reaching onNext.
 */
package co.tallato.sdk.authentication.network;

import co.tallato.sdk.TallatoException;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GsonFactory;
import co.tallato.sdk.authentication.model.Response;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

public class RestClient {
  /**
   * Read once when RestClient is initialized, whereas the account URL is looked up again on every
   * call to get().
   */
  private static final String OVERTURE_URL = TallatoSDK.SDKUtility.getBaseApiUrl();

  /**
   * Each call builds a fresh OkHttpClient and Retrofit, so nothing is shared or cached between the
   * instances it returns.
   */
  public static TallatoApi get(boolean isUsingOverture) {
    OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder()
        .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
        .readTimeout(60 * 1000, TimeUnit.MILLISECONDS);

    Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
        .client(okHttpClient.build())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(GsonFactory.getGson()));

    if (isUsingOverture) {
      retrofitBuilder.baseUrl(OVERTURE_URL);
    } else {
      // The account adapter answers on the host of the SDK's account URL, the app's setting.
      retrofitBuilder.baseUrl(TallatoSDK.SDKUtility.getBaseAccountUrl());
    }

    Retrofit retrofit = retrofitBuilder
        .build();

    return retrofit.create(TallatoApi.class);
  }

  public static Observable.Transformer<Response, Response> errorTransformer() {
    return new Observable.Transformer<Response, Response>() {
      @Override
      public Observable<Response> call(Observable<Response> tObservable) {
        return tObservable.map(new Func1<Response, Response>() {
          @Override
          public Response call(Response response) throws RuntimeException {
            // A null response, or a null or empty error list, passes through unchanged; otherwise
            // only the first error becomes the exception, and Exceptions.propagate lets it leave
            // map so Rx delivers it to onError.
            if (response == null || response.getErrors() == null || response.getErrors().isEmpty()) {
              return response;
            } else {
              throw Exceptions.propagate(TallatoException.fromError(response.getErrors().get(0)));
            }
          }
        });
      }
    };
  }
}
