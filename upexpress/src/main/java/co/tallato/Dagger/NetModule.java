/*
 * Wires the networking graph from the Application upward: it feeds the SharedPreferences and the
 * disk Cache, the Cache feeds the OkHttpClient, and Gson plus that client feed one Retrofit from
 * which both API interfaces are created. Every provider is @Singleton, so each object is built
 * once per component.
 */
package co.tallato.Dagger;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.tallato.sdk.API;
import co.tallato.sdk.Api.UpeApi;
import co.tallato.sdk.BmNetwork;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Network module: one Retrofit on the API base URL, over an OkHttp client with a disk cache,
 * serving the API and UpeApi interfaces, plus the SDK's BmNetwork and the app's default
 * SharedPreferences.
 */
@Module
public class NetModule {
    /**
     * Retrofit's baseUrl rejects a malformed URL or one whose path does not end in "/", so a bad
     * value fails when Retrofit is first provided, not here.
     */
    String baseUrl;

    public NetModule(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Provides
    @Singleton
    SharedPreferences providesSharedPreferences(Application application) {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    /**
     * The SDK's shared network facade; it reaches the API server set by
     * TallatoSDK.setupEnvironment.
     */
    @Provides
    @Singleton
    BmNetwork providesBmNetwork() {
        return BmNetwork.getInstance();
    }

    @Provides
    @Singleton
    Gson providesGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Maps a Java field such as userName to the JSON key "user_name", for both parsing and
        // serializing.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gsonBuilder.create();
    }

    @Provides
    @Singleton
    Cache providesOkHttpCache(Application application) {
        // 12 × 1024 × 1024 = 12,582,912 bytes; OkHttp evicts older entries once the directory
        // passes this size.
        int cacheSize = 12 * 1024 * 1024; // 12 MiB
        return new Cache(application.getCacheDir(), cacheSize);
    }

    @Provides
    @Singleton
    OkHttpClient providesStethoOkHttpClient(Cache cache) {
        // BASIC logs one line per request and per response (method, URL, status, size), without
        // headers or bodies; the cache answers only as HTTP cache headers allow.
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
        // API and UpeApi are both created from this instance, so they share the base URL, the Gson
        // field naming and the cached client; the RxJava adapter lets their methods return
        // Observables.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .build();
    }

    @Provides
    @Singleton
    UpeApi providesUpeApi(Retrofit retrofit) {
        return retrofit.create(UpeApi.class);
    }

    @Provides
    @Singleton
    API providesAPI(Retrofit retrofit) {
        return retrofit.create(API.class);
    }
}
