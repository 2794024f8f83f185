package co.tallato.upexpress.Login;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import co.tallato.App;
import co.tallato.upexpress.BuildConfig;
import co.tallato.upexpress.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit client of the cookies-for-tokens exchange API. Its base URL is the build
 * type's exchange URL.
 */
public final class UpeExchangeClient {

    private static UpeExchangeApi exchangeClient;

    private UpeExchangeClient() {
    }

    /**
     * Builds the client on first use. Returns null when the build type has no exchange URL or the
     * application context is not there yet.
     */
    @Nullable
    public static synchronized UpeExchangeApi getExchangeClient() {
        if (exchangeClient == null) {
            String baseUrl = getExchangeUrl(App.getContext());
            if (TextUtils.isEmpty(baseUrl)) {
                return null;
            }
            exchangeClient = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(UpeExchangeApi.class);
        }
        return exchangeClient;
    }

    @Nullable
    private static String getExchangeUrl(@Nullable Context context) {
        if (context == null) {
            return null;
        }
        switch (BuildConfig.BUILD_TYPE) {
            case "uat":
                return context.getString(R.string.uat_exchange);
            case "alpha":
                return context.getString(R.string.alpha_exchange);
            case "staging":
                return context.getString(R.string.staging_exchange);
            case "production":
            case "release":
                return context.getString(R.string.production_exchange);
            default:
                return null;
        }
    }
}
