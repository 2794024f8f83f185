/*
 * Declares the Retrofit endpoints the SDK calls for events, venues, products, orders, passes,
 * payment methods, PayPal accounts, photos, notifications and device installations. Methods
 * returning Call send nothing until the caller executes or enqueues them. Methods returning
 * rx.Observable need an RxJava call adapter on the Retrofit instance and send their request on
 * subscription. Paths starting with a slash resolve against the host root and drop any path on the
 * base URL, while relative ones such as paypal_accounts are appended to it.
 */
package co.tallato.sdk;

import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Low level API for getting data
 */
public interface API {

    /**
     * The Call and Observable variants hit the same endpoint, and Retrofit rejects a null path
     * value.
     */
    @DELETE("paypal_accounts/{braintree_paypal_payment_method_token}")
    Call<DeletePayPalResponse> deletePayPalAccount(@Path("braintree_paypal_payment_method_token") String braintreePaypalPaymentMethodToken, @Query("oauth_token") String oauthToken);

    @DELETE("paypal_accounts/{braintree_paypal_payment_method_token}")
    Observable<DeletePayPalResponse> deletePayPalAccountObservable(@Path("braintree_paypal_payment_method_token") String braintreePaypalPaymentMethodToken, @Query("oauth_token") String oauthToken);

    /**
     * The caller supplies the version segment, so the URL is the base URL, then the version, then
     * /events; the subscriber must read or close the raw ResponseBody.
     */
    @GET("{version}/events")
    Observable<ResponseBody> getAllEvents(@Path("version") String versionPath, @Query("client_id") String clientId);

    @GET("/venues")
    Observable<GetAllVenuesResponse> getAllVenues(@Query("client_id") String clientId);

    /**
     * The overload below sends the same request without oauth_token; Retrofit also leaves out any
     * query parameter whose value is null.
     */
    @GET("/products")
    Observable<ResponseBody> getAllProducts(@Query("client_id") String clientId, @Query("oauth_token") String oauthToken);

    @GET("/products")
    Observable<ResponseBody> getAllProducts(@Query("client_id") String clientId);

    /**
     * Query parameters follow declaration order: event_uuid, then each map entry, then
     * primary_event. A null map, key or value makes Retrofit throw.
     */
    @GET("/products")
    Observable<ResponseBody> getAllProductsByEvent(@Query("event_uuid") String eventUuid, @QueryMap Map<String, Object> query, @Query("primary_event") String primaryEvent);

    @GET("/venues/{origin_id}/destination_venues/{destination_id}/products")
    Observable<ResponseBody> getAllProductsByOriginDestination(@Path("origin_id") String originId, @Path("destination_id") String destinationId, @Query("client_id") String clientId, @Query("oauth_token") String oauthToken);

    @GET("/venues/{origin_id}/destination_venues/{destination_id}/products")
    Observable<ResponseBody> getAllProductsByOriginDestination(@Path("origin_id") String originId, @Path("destination_id") String destinationId, @Query("client_id") String clientId);

    @GET("/venues/{venue_uuid}/products")
    Observable<ResponseBody> getAllProductsByVenue(@Path("venue_uuid") String venueUuid, @Query("client_id") String clientId);

    @GET("/orders")
    Observable<ResponseBody> getReceipts(@QueryMap Map<String, String> query);

    @GET("/tiles")
    Observable<ResponseBody> getTiles(@QueryMap Map<String, String> query);

    @GET("/passes")
    Observable<ResponseBody> getAllPasses(@Query("oauth_token") String oauthToken);

    @GET("paypal_client_token")
    Call<PayPalTokenData> getPayPalClientToken(@Query("oauth_token") String oauthToken);

    @GET("paypal_client_token")
    Observable<PayPalTokenData> getPayPalClientTokenObservable(@Query("oauth_token") String oauthToken);

    @GET("/payment_methods")
    Observable<ResponseBody> getCards(@Query("oauth_token") String oauthToken);

    @GET("user_photos")
    Call<UploadUserPhotoResponse> getUserPhotos(@Query("oauth_token") String oauthToken);

    @GET("/notifications")
    Observable<ResponseBody> getNotifications(@QueryMap Map<String, String> query);

    @GET("/visual_pass_templates/{template_uuid}")
    Observable<ResponseBody> getVisualPassTemplates(@Path("template_uuid") String templateUuid, @Query("oauth_token") String oauthToken);

    /**
     * Despite the get prefix, this POSTs the request object, serialized by the configured
     * converter.
     */
    @POST("/device_app_installations")
    Observable<DaiuResponseObject> getDAIU(@Body DaiuRequestObject daiuRequestObject);

    /**
     * The caller builds the JSON body, and the raw Call leaves threading and parsing to the
     * caller.
     */
    @POST("/orders")
    Call<ResponseBody> processOrder(@Body JsonObject body);

    @POST("paypal_accounts")
    Call<AddPaypalAccountResponse> addPayPalAccount(@Body JsonObject body);

    @POST("paypal_accounts")
    Observable<AddPaypalAccountResponse> addPayPalAccountObservable(@Body JsonObject body);

    /**
     * Upload and getUserPhotos both parse into UploadUserPhotoResponse.
     */
    @POST("user_photos")
    Call<UploadUserPhotoResponse> uploadUserPhoto(@Body JsonObject body);
}
