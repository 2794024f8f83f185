/*
 * Builds the networking graph for a mock setup: a 12 MiB OkHttp cache, a snake_case Gson, a
 * logging OkHttpClient and a Retrofit instance that feeds a real UpeApi. It also provides an API
 * whose anonymous implementation answers a few endpoints from bundled JSON and the rest with null.
 * Gson and the client flow into Retrofit, Retrofit flows into both API providers, and Dagger keeps
 * one of each per component. BmNetwork is the exception: its provider calls the other provider
 * methods directly, so it gets its own fresh chain of objects rather than the singletons injected
 * elsewhere.
 */
package co.tallato.Dagger.Mock;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.tallato.Helpers.Utils;
import co.tallato.sdk.API;
import co.tallato.sdk.AddPaypalAccountResponse;
import co.tallato.sdk.Api.UpeApi;
import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.DaiuRequestObject;
import co.tallato.sdk.DaiuResponseObject;
import co.tallato.sdk.DeletePayPalResponse;
import co.tallato.sdk.PayPalTokenData;
import co.tallato.sdk.UploadUserPhotoResponse;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import dagger.Provides;

import java.util.Map;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Mock network module whose API serves canned JSON responses.
 */

@dagger.Module
public class MockNetModule {
    /**
     * Retrofit rejects a base URL whose path does not end in '/', so this value must end with one.
     */
    String baseUrl;
    private String TAG = MockNetModule.class.getSimpleName();

    /**
     * baseUrl is read only when provideRetrofit runs, so it must be set here, before the graph
     * builds its Retrofit singleton.
     */
    public MockNetModule(String baseUrl) {
        this.baseUrl = baseUrl;
    }


    /**
     * The application's default SharedPreferences file, shared by everything injected from this
     * graph.
     */
    @Provides
    @Singleton
    SharedPreferences providesSharedPreferences(Application application) {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Provides
    @Singleton
    Cache providesOkHttpCache(Application application) {
        // 12 * 1024 * 1024 = 12,582,912 bytes.
        int cacheSize = 12 * 1024 * 1024; // 12 MiB
        // The cache lives in the app's cache directory, which the system may clear when storage
        // runs low; OkHttp treats cacheSize as a byte cap and evicts the least recently used
        // entries once it is passed.
        Cache cache = new Cache(application.getCacheDir(), cacheSize);
        return cache;
    }

    @Provides
    @Singleton
    Gson providesGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Java field names map to snake_case JSON keys, so a field userName reads and writes the
        // key user_name.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gsonBuilder.create();
    }

    @Provides
    @Singleton
    okhttp3.OkHttpClient providesStethoOkHttpClient(Cache cache) {
        // BASIC logging prints only the request line and the response status, size and timing,
        // never headers or bodies.
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build();
        return client;
    }

    /**
     * Dagger supplies the Gson and client singletons here; a null baseUrl makes the builder throw,
     * so the constructor argument is required.
     */
    @Provides
    @Singleton
    Retrofit provideRetrofit(Gson gson, okhttp3.OkHttpClient okHttpClient) {
        // The Gson converter applies the snake_case policy above, and the RxJava adapter lets API
        // methods return Observable.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .build();
        return retrofit;
    }

    @Provides
    @Singleton
    UpeApi providesUpeApi(Retrofit retrofit) {
        // UpeApi is a real Retrofit implementation, so its calls go to baseUrl over the network
        // and are not served from canned files.
        return retrofit.create(UpeApi.class);
    }


    /**
     * The Retrofit argument is ignored. Endpoints backed by a JSON file emit that file once; all
     * other endpoints, processOrder too, return null instead of an Observable or Call.
     */
    @Provides
    @Singleton
    API providesAPI(Retrofit retrofit) {
        // Every JSON-backed endpoint wraps the file contents in Observable.just, which emits the
        // single body and completes synchronously on subscribe, with no network call and no error
        // path; tokens, ids and query maps passed in are ignored.
        return new API() {

            @Override
            public Observable<ResponseBody> getCards(@Query("oauth_token") String oauth_token) {
                // The body is built when the method is called. A ResponseBody can be consumed only
                // once, so subscribing twice to the same returned Observable hands over an
                // already-read body.
                return Observable.just(ResponseBody.create(MediaType.parse("application/json"), Utils.getJson("get_cards_response.json")));
            }

            @Override
            public Observable<ResponseBody> getTiles(@QueryMap Map<String, String> options) {
                // The options map is ignored, so every query gets the same tile list, whatever
                // page or filter it asks for.
                return Observable.just(ResponseBody.create(MediaType.parse("application/json"), Utils.getJson("get_tiles_response.json")));
            }

            // A caller that subscribes to or chains operators on this null result throws
            // NullPointerException; the same holds for every endpoint below that returns null.
            @Override
            public Observable<ResponseBody> getNotifications(Map<String, String> options) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getReceipts(@QueryMap Map<String, String> options) {
                // As with getTiles, the options map has no effect on the receipts returned.
                return Observable.just(ResponseBody.create(MediaType.parse("application/json"), Utils.getJson("get_receipts_response.json")));
            }

            @Override
            public Observable<ResponseBody> getAllPasses(@Query("oauth_token") String oauth_token) {
                return null;
            }

            @Override
            public Observable<GetAllVenuesResponse> getAllVenues(@Query("client_id") String client_id) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getAllEvents(@Path("version") String version, @Query("client_id") String clientId) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getAllProducts(@Query("client_id") String client_id) {
                return Observable.just(ResponseBody.create(MediaType.parse("application/json"), Utils.getJson("get_products_response.json")));
            }

            // Both overloads serve the same file, whatever client_id or oauth_token is passed.
            @Override
            public Observable<ResponseBody> getAllProducts(@Query("client_id") String client_id, @Query("oauth_token") String oauth_token) {
                return Observable.just(ResponseBody.create(MediaType.parse("application/json"), Utils.getJson("get_products_response.json")));
            }

            @Override
            public Observable<ResponseBody> getAllProductsByVenue(@Path("venue_uuid") String venue_uuid, @Query("client_id") String client_id) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getAllProductsByEvent(@Query("event_uuid") String event_uuid, @QueryMap Map<String, Object> objectObjectMap, @Query("primary_event") String primary_event) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getAllProductsByOriginDestination(@Path("origin_id") String origin_id, @Path("destination_id") String destination_id, @Query("client_id") String client_id, @Query("oauth_token") String oauth_token) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getAllProductsByOriginDestination(@Path("origin_id") String origin_id, @Path("destination_id") String destination_id, @Query("client_id") String client_id) {
                return null;
            }

            // The null Call fails with NullPointerException as soon as the caller invokes execute
            // or enqueue on it, so no order flow can complete against this module.
            @Override
            public Call<ResponseBody> processOrder(@Body JsonObject jsonObject) {
                return null;
            }

            @Override
            public Observable<DaiuResponseObject> getDAIU(@Body DaiuRequestObject requestObjectList) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getVisualPassTemplates(@Path("template_uuid") String template_uuid, @Query("oauth_token") String oauth_token) {
                return null;
            }

            // The PayPal endpoints, in both their Call and Observable forms, all return null, so
            // no PayPal flow can be exercised through this API.
            @Override
            public Call<PayPalTokenData> getPayPalClientToken(@Query("oauth_token") String oauth_token) {
                return null;
            }

            @Override
            public Call<AddPaypalAccountResponse> addPayPalAccount(@Body JsonObject jsonObject) {
                return null;
            }

            @Override
            public Call<DeletePayPalResponse> deletePayPalAccount(@Path("braintree_paypal_payment_method_token") String braintree_paypal_payment_method_token, @Query("oauth_token") String oauth_token) {
                return null;
            }

            @Override
            public Observable<PayPalTokenData> getPayPalClientTokenObservable(@Query("oauth_token") String oauth_token) {
                return null;
            }

            @Override
            public Observable<AddPaypalAccountResponse> addPayPalAccountObservable(@Body JsonObject jsonObject) {
                return null;
            }

            @Override
            public Observable<DeletePayPalResponse> deletePayPalAccountObservable(@Path("braintree_paypal_payment_method_token") String braintree_paypal_payment_method_token, @Query("oauth_token") String oauth_token) {
                return null;
            }

            // Photo upload and photo listing also return null Calls, with the same
            // NullPointerException on execute or enqueue.
            @Override
            public Call<UploadUserPhotoResponse> uploadUserPhoto(@Body JsonObject jsonObject) {
                return null;
            }

            @Override
            public Call<UploadUserPhotoResponse> getUserPhotos(@Query("oauth_token") String oAuth_token) {
                return null;
            }
        };
    }

    /**
     * Dagger still keeps one BmNetwork per component, but the objects built inside it are not the
     * graph's singletons: each direct provider call below creates a new Cache, Gson, client,
     * Retrofit and API.
     */
    @Provides
    @Singleton
    BmNetwork providesBmNetwork(Application app) {
        // The calls run innermost first: the cache from app, then the client from the cache, then
        // Retrofit from Gson and the client, and finally the mock API, which is handed to
        // BmNetwork.getInstance.
        return BmNetwork.getInstance(providesAPI(provideRetrofit(providesGson(), providesStethoOkHttpClient(providesOkHttpCache(app)))));
    }
}
