/*
 * Declares the Retrofit endpoints for listing venues, fetching products between an origin and a
 * destination venue, and submitting an order; the venue list arrives as an RxJava Observable, the
 * others as Calls the caller runs.
 */
package co.tallato.sdk.Api;

import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.Product;

import java.util.List;

import okhttp3.ResponseBody;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface UpeApi {


    @GET("/venues")
    Observable<GetAllVenuesResponse> getAllVenues(@Query("client_id") String client_id);


    /**
     * Both ids fill path segments; the language goes in a header, while the client id and the
     * OAuth token go in the query string.
     */
    @GET("/venues/{origin_id}/destination_venues/{destination_id}/products")
    Call<List<Product>> getProducts(
            @Header("Accept-Language") String  accept_language,
            @Path("origin_id") String origin_id, @Path("destination_id") String destination_id,
            @Query("client_id") String client_id, @Query("oauth_token") String oauth_token);

    @POST("/orders")
    Call<ResponseBody> processOrder(@Body JsonObject order_payload);
}
