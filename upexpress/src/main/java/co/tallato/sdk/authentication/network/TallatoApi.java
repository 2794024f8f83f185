/*
 * Declares the user-service endpoints as Retrofit calls; RestClient.get supplies the
 * implementation, and each method returns an Observable that makes the HTTP request when
 * subscribed. The leading slash in every path resolves it against the host root, so any path
 * segment in the base URL is dropped.
 */
package co.tallato.sdk.authentication.network;

import co.tallato.sdk.authentication.model.Response;
import co.tallato.sdk.authentication.user.PutDeviceAppInstallations;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface TallatoApi {
  @POST("/users")
  Observable<Response> register(@Body Map<String, String> queryParams);

  @GET("/users/self")
  Observable<Response> getUser(@QueryMap Map<String, String> queryParams);

  @POST("/users/login")
  Observable<Response> getOAuthToken(@Body Map<String, String> queryParams);

  @POST("/users/reset_password_request")
  Observable<Response> resetPassword(@Body Map<String, String> queryParams);

  @PUT("/users/change_password")
  Observable<Response> changePassword(@Body Map<String, String> queryParams);

  @PUT("/users")
  Observable<Response> updateUser(@Body Map<String, String> queryParams);

  /**
   * The object goes out as the JSON body and the map entries as URL query parameters.
   */
  @PUT("/device_app_installations/self")
  Observable<Response> putDeviceAppInstallation(@Body PutDeviceAppInstallations params, @QueryMap Map<String, String> queryParams);
}
