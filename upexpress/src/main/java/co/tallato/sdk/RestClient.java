package co.tallato.sdk;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the API server (the SDK's base API URL). Requests carry the
 * Accept-Language header the way JsonRestRequest sets it.
 */
public class RestClient {

    /**
     * The SDK must be initialized, since the base URL comes from it.
     */
    public static API get() {
        return get(TallatoSDK.SDKUtility.is_support_mutli_lang() ? Locale.getDefault().getLanguage() : "en");
    }

    /**
     * Same client with the given Accept-Language, e.g. "fr".
     */
    static API get(final String acceptLanguage) {
        String baseUrl = TallatoSDK.SDKUtility.getBaseApiUrl();
        if (baseUrl == null) {
            throw new IllegalStateException(TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED));
        }
        // Retrofit resolves relative paths against the base URL only when it ends with a slash.
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .header("Accept", "application/json")
                                .header("Accept-Language", acceptLanguage)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonFactory.getGson()))
                .build()
                .create(API.class);
    }
}
