/*
 * Runs JSON REST calls (GET, POST, POST with credentials, PUT, DELETE) on AsyncTasks and reports
 * each outcome to a single JsonRestRequestListener. A public method builds the Apache HttpClient
 * request with JSON headers and starts the matching inner task. That task shows the optional
 * progress dialog and calls the private method of the same verb on a background thread, which
 * always returns a JsonResponse holding either the parsed body or error entries. Back on the UI
 * thread, errorsExist decides whether onSuccessfulResponse or onErroneousResponse fires. The
 * dialog, alert flag, cancel flag and stored credentials live on the instance, so every request
 * started from one instance shares them.
 */
package co.tallato.sdk.Api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRestRequest {

	/**
	 * Set only by the first constructor; when null, the connectivity check, the progress dialog
	 * and the error alert are all skipped.
	 */
	private Activity activity;
	/**
	 * Set only by the second constructor and used only to resolve error strings when no activity
	 * is held.
	 */
	private Context context;
	private ProgressDialog dialog;
	private JsonRestRequestListener callback;
	/**
	 * When true and an activity exists, errorsExist pops an alert showing the first error message.
	 */
	private boolean alertOnErrors = true;
	/**
	 * Read only by JsonGetRequest when its background work starts; the POST, PUT and DELETE tasks
	 * ignore it.
	 */
	private boolean isCanceled = false;
	/**
	 * Written by the public postWithCredentials before its task starts and read later on the
	 * background thread, so a second call on the same instance replaces the values for any task
	 * still pending.
	 */
	private String username,token;


	/**
	 * Constructor.
	 * 
	 * @param activity Current activity.
	 * @param loading_message What message to display while running.  Set to null for no dialog.
	 * @param callback JsonRestRequestListener callback for when request is completed.
	 * @param pop_open_dialog Should an error dialog be pushed to the activity?
	 */
	public JsonRestRequest(
			Activity activity, 
			String loading_message, 
			JsonRestRequestListener callback, 
			boolean pop_open_dialog) {

		this.activity = activity;
		this.callback = callback;
		this.alertOnErrors = pop_open_dialog;

		// A dialog exists only when both the activity and the message are non-null. All later
		// dialog calls null-check it. It is not cancelable, so only a result or a cancelled GET
		// task can dismiss it.
		if (this.activity != null && loading_message != null) {
			this.dialog = new ProgressDialog(this.activity);
			this.dialog.setMessage(loading_message);
			this.dialog.setCancelable(false);
		}

	}


	/**
	 * Builds a request with no activity: no progress dialog, no connectivity check and no error
	 * alert whatever pop_open_dialog says, with error text resolved from this context.
	 */
	public JsonRestRequest(
			Context activity,
			JsonRestRequestListener callback, 
			boolean pop_open_dialog) {

		this.context = activity;
		this.callback = callback;
		this.alertOnErrors = pop_open_dialog;

	}

	/**
	 * Sets the flag a GET task checks once, at the start of doInBackground; setting it after that
	 * point does not affect a task already running.
	 */
	public void cancelAsyncTask(boolean canceled){
		this.isCanceled = canceled;
	}


	/**
	 * Runs on the task's background thread and turns each caught network failure into an error
	 * entry with code 0, so onPostExecute always receives a response object.
	 */
	private JsonResponse delete(HttpDelete httpdelete) {
		JsonResponse json_response = new JsonResponse();

		// The connectivity check needs an activity, so a context-only instance goes straight to
		// the network.
		if (this.activity != null && !ApiUtility.internetIsAvailable(this.activity)) {
			json_response.addError(0, (this.activity != null ? this.activity : this.context).getString(R.string.error_connecting_server));
		
		} else {

			// Call REST service
			HttpClient httpclient = null;
			try {

				HttpParams httpParameters = new BasicHttpParams();
				// HttpClient timeouts are in milliseconds, so 500000 allows 500 seconds both to
				// connect and to wait for data.
				int timeoutConnection = 500000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = 500000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				httpclient = new DefaultHttpClient(httpParameters);
				// Only status 500 becomes the fixed system-failure error; any other status,
				// including 4xx, has its body handed to JsonResponse for parsing.
				HttpResponse response = httpclient.execute(httpdelete);

				// If error code 500 was returned from server, display system failure error message.
				if (response.getStatusLine().getStatusCode() == 500) {
					json_response.addError(0, 
							"An error has occurred in our system. We have logged this and will investigate shortly. Please try again or contact technical support."
							);
				
				// No error, parse response.
				} else {

					// Create a new JsonResponse from response raw data.
					String txtResult = ApiUtility.resultToString(response);
					json_response = new JsonResponse(txtResult);

				}

			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				Log.d("JsonRestRequest.delete", "ConnectTimeoutException error " + e);
				json_response.addError(0, (this.activity != null ? this.activity : this.context).getString(R.string.error_connecting_server));
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Log.d("JsonRestRequest.delete", "ClientProtocolException error " + e);
				json_response.addError(0, (this.activity != null ? this.activity : this.context).getString(R.string.error_connecting_server));
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("JsonRestRequest.delete", "IOException error " + e);
				json_response.addError(0, (this.activity != null ? this.activity : this.context).getString(R.string.error_connecting_server));
			} finally {
				// Runs on success and on failure alike, so the client's connections are released
				// even when execute threw.
				shutdown(httpclient);
			}

		}
		return json_response;
	}





	/*-----------------------------------------------------------------------------*
	 * Create a new DELETE service request in a separate thread.  A Handler is called 
	 * on complete.
	 *-----------------------------------------------------------------------------*/
	public JsonRestRequest delete(String api_route) {
		// Start new thread and call service
		
		HttpDelete httpdelete = new HttpDelete(api_route);
		httpdelete.setHeader("Accept", "application/json");
		httpdelete.setHeader("Content-type", "application/json");

		// Turns off the Expect: 100-continue handshake so the request goes out without waiting for
		// an interim server reply.
		httpdelete.getParams().setParameter("http.protocol.expect-continue", false);

		// The outcome reaches the caller only through the listener, once the task finishes on the
		// UI thread.
		new JsonDeleteRequest().execute(httpdelete);
		return null;
	}




	/**
	 * Call an API route via GET request over HTTP.
	 * 
	 * @param httpget The prepared GET request.
	 * @return JsonResponse object.
	 */
	private JsonResponse get(HttpGet httpget) {
		
		// Starts empty so that the no-network path and every catch branch return a response that
		// carries only the error entry.
		JsonResponse json_response = new JsonResponse();

		// The no-network case uses a different string resource from the communication errors added
		// in the catch blocks below.
		if (this.activity != null && !ApiUtility.internetIsAvailable(this.activity)) {
			json_response.addError(0, (this.activity != null ? this.activity : this.context).getString(R.string.network_coonection_required));
		
		} else {

			// Setup connection and response.
			HttpClient httpclient = null;
			try {
				
				// Execute GET and get response
				HttpParams httpParameters = new BasicHttpParams();
				// 500000 ms matches the DELETE timeouts and is ten times the POST and PUT value.
				int timeoutConnection = 500000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = 500000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				httpclient = new DefaultHttpClient(httpParameters);
				HttpResponse response = httpclient.execute(httpget);

				// If error code 500 was returned from server, display system failure error message.
				if (response.getStatusLine().getStatusCode() == 500) {
					
					json_response.addError(0, 
							"An error has occurred in our system. We have logged this and will investigate shortly. Please try again or contact technical support."
							);
					
				} else {

					// Create a new JsonResponse from response raw data.
					String txtResult = ApiUtility.resultToString(response);
					json_response = new JsonResponse(txtResult);

				}
				
				// Reject the response when the local clock is more than 5 minutes off the server time.
				if(json_response.getRawData().has("server_time")){
					
					// A JSONException raised while reading server_time is caught below and
					// reported with the same communication error string as network failures.
					Calendar server_ticket_time=ApiUtility.getCalendarFromS(json_response.getRawData().getString("server_time"));
				
					Log.e("JSON", "doInBackground: "+server_ticket_time);
					
					
					// Cloned so that shifting the two bounds by five minutes leaves the parsed
					// server time untouched.
					Calendar mincalendar_server=(Calendar)server_ticket_time.clone();
					Calendar maxcalendar_server=(Calendar)server_ticket_time.clone();
					Calendar current_calendar=new GregorianCalendar();
					
					mincalendar_server.getTimeInMillis();
					maxcalendar_server.getTimeInMillis();
					current_calendar.getTimeInMillis();
					
					mincalendar_server.add(Calendar.MINUTE, -5);
					maxcalendar_server.add(Calendar.MINUTE, 5);
							
					mincalendar_server.getTimeInMillis();
					maxcalendar_server.getTimeInMillis();
					
					
					// Both bounds are exclusive. With a server time of 12:00:00 the window runs
					// from 11:55:00 to 12:05:00: a local clock at 12:06:00 fails the second test,
					// and exactly 12:05:00 also fails because the upper bound is not after it.
					if(!mincalendar_server.getTime().before(current_calendar.getTime()) || !maxcalendar_server.getTime().after(current_calendar.getTime())){
						
						Log.e("DEBUG", "localTime was outside window, returning error");
							
						// The parsed body stays in the response, but the added entry makes
						// errorsExist send it to onErroneousResponse.
						json_response.addError(122,TallatoSDK.ResponseCode.getResultMessage(122));
						
					}
				
				}
				

			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				Log.d("JsonRestRequest.get", "ConnectTimeoutException error " + e);
				json_response.addError(0, (this.activity != null ? this.activity : this.context).getString(R.string.error_communicating));
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Log.d("JsonRestRequest.get", "ClientProtocolException error " + e);
				json_response.addError(0, (this.activity != null ? this.activity : this.context).getString(R.string.error_communicating));
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("JsonRestRequest.get", "IOException error " + e);
				json_response.addError(0, (this.activity != null ? this.activity : this.context).getString(R.string.error_communicating));
			} catch (JSONException e) {
				e.printStackTrace();
				json_response.addError(0, (this.activity != null ? this.activity : this.context).getString(R.string.error_communicating));
			} finally {
				// Shuts the client down after the clock check as well, so a failure while parsing
				// server_time still releases the connections.
				shutdown(httpclient);
			}

		}
		return json_response;
	}



	

	/*-----------------------------------------------------------------------------*
	 * Create a new GET service request in a separate thread.  A Handler is called 
	 * on complete.
	 *-----------------------------------------------------------------------------*/
	public JsonRestRequest get(String api_route) {
		
		// Start new thread and call service
		HttpGet httpget = new HttpGet(api_route);
		httpget.setHeader("Accept", "application/json");
		// Sends the device language only when the SDK reports multi-language support; otherwise
		// the server always gets English.
		if(TallatoSDK.SDKUtility.is_support_mutli_lang())
			httpget.setHeader("Accept-Language", Locale.getDefault().getLanguage());
		else
			httpget.setHeader("Accept-Language", "en");
		
		// The response is delivered through the listener from onPostExecute, or not at all if the
		// task was cancelled.
		new JsonGetRequest().execute(httpget);
		return null;
	}





	/**
	 * Call an API route via POST request over HTTP.
	 * 
	 * @param httppost The prepared POST request.
	 * @return JsonResponse object.
	 */
	private JsonResponse post(HttpPost httppost) {

		// Same flow as get(HttpGet), without the server-time check and with 50-second timeouts.
		JsonResponse json_response = new JsonResponse();

		if (this.activity != null && !ApiUtility.internetIsAvailable(this.activity)) {
			// No internet
			json_response.addError(0, (this.activity != null ? this.activity : this.context).getString(R.string.connection_error));
			
		} else {
			// Call REST service
			HttpClient httpclient = null;
			try {

				HttpParams httpParameters = new BasicHttpParams();
				// 50000 ms is 50 seconds for connecting and for each read.
				int timeoutConnection = 50000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = 50000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				httpclient = new DefaultHttpClient(httpParameters);
				HttpResponse response = httpclient.execute(httppost);

				// If error code 500 was returned from server, display system failure error message.
				if (response.getStatusLine().getStatusCode() == 500) {
					
					json_response.addError(0, 
							"An error has occurred in our system. We have logged this and will investigate shortly. Please try again or contact technical support."
							);
					
				} else {

					// Create a new JsonResponse from response raw data.
					String txtResult = ApiUtility.resultToString(response);
					json_response = new JsonResponse(txtResult);

				}

			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				Log.d("JsonRestRequest.post", "ConnectTimeoutException error " + e);
				json_response.addError(0, (this.activity != null ? this.activity : this.context).getString(R.string.error_connecting_server));
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Log.d("JsonRestRequest.post", "ClientProtocolException error " + e);
				json_response.addError(0, (this.activity != null ? this.activity : this.context).getString(R.string.error_connecting_server));
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("JsonRestRequest.post", "IOException error " + e);
				json_response.addError(0, (this.activity != null ? this.activity : this.context).getString(R.string.error_connecting_server));
			} finally {
				shutdown(httpclient);
			}

		}
		return json_response;
	}
	/**
	 * Same flow as post(HttpPost), but the client answers authentication challenges with the
	 * stored username and token, and its error texts are fixed English strings instead of string
	 * resources.
	 */
	private JsonResponse postWithCredentials(HttpPost httppost) {
		
		JsonResponse json_response = new JsonResponse();

		if (this.activity != null && !ApiUtility.internetIsAvailable(this.activity)) {

			// No internet
			json_response.addError(0, "A network connection is required for this task. Please check your connection and try again.");

		} else {

			// Call REST service
			DefaultHttpClient httpclient = null;
			try {

				HttpParams httpParameters = new BasicHttpParams();
				int timeoutConnection = 50000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = 50000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				//Add auth headers
				UsernamePasswordCredentials creds = new UsernamePasswordCredentials(this.username, this.token);
				httpclient = new DefaultHttpClient(httpParameters);
				// AuthScope.ANY offers these credentials to whichever host and realm challenges
				// the request.
				httpclient.getCredentialsProvider().setCredentials(AuthScope.ANY, creds);

				HttpResponse response = httpclient.execute(httppost);

				// If error code 500 was returned from server, display system failure error message.
				if (response.getStatusLine().getStatusCode() == 500) {
					
					json_response.addError(0, 
							"An error has occurred in our system. We have logged this and will investigate shortly. Please try again or contact technical support."
							);
					
				} else {

					// Create a new JsonResponse from response raw data.
					String txtResult = ApiUtility.resultToString(response);
					json_response = new JsonResponse(txtResult);

				}

			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				Log.d("JsonRestRequest.post", "ConnectTimeoutException error " + e);
				json_response.addError(0, 
						"There was an error connecting to our server.  Please try again."
						);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Log.d("JsonRestRequest.post", "ClientProtocolException error " + e);
				json_response.addError(0, 
						"There was an error connecting to our server.  Please try again."
						);
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("JsonRestRequest.post", "IOException error " + e);
				json_response.addError(0, 
						"There was an error communicating with our server.  Please try again."
						);
			} finally {
				// The declared type is DefaultHttpClient so the credentials provider is reachable;
				// the static shutdown helper still accepts it as an HttpClient.
				shutdown(httpclient);
			}

		}

		return json_response;
	}




	/*-----------------------------------------------------------------------------*
	 * Create a new POST service request in a separate thread.  A Handler is called 
	 * on complete.
	 *-----------------------------------------------------------------------------*/
	public JsonRestRequest post(String api_route, JSONObject body) {
		// Any exception while building the request, for example a null body, is reported
		// synchronously on the calling thread through onErroneousResponse, without showing the
		// dialog or an alert.
		try {

			// Start a new thread and call service.
			HttpPost httppost = new HttpPost(api_route);
			httppost.setHeader("Accept", "application/json");
			httppost.setHeader("Content-type", "application/json");
			if(TallatoSDK.SDKUtility.is_support_mutli_lang())
				httppost.setHeader("Accept-Language", Locale.getDefault().getLanguage());
			else
				httppost.setHeader("Accept-Language", "en");

			httppost.getParams().setParameter("http.protocol.expect-continue", false);

			// Set the json body
			httppost.setEntity(new StringEntity(body.toString(), "UTF-8"));

			// The body is the JSON object's string form encoded as UTF-8, set on the request
			// before the task starts.
			new JsonPostRequest().execute(httppost);


		} catch (Exception e) {
			e.printStackTrace();
			Log.d("JsonRestRequest.post", "Exception error " + e);

			JsonResponse json_response = new JsonResponse();
			json_response.addError(0, "There was an error processing your request: " + e.getMessage());
			callback.onErroneousResponse(json_response);
		}
		return null;
	}
	/**
	 * Stores the credentials in the shared fields first, because the background task reads them
	 * from there rather than from the request; unlike post, it sets no Accept-Language header.
	 */
	public void postWithCredentials(String api_route, JSONObject body,String username,String password) {
		this.username=username;
		this. token=password;
		try {

			// Start a new thread and call service.
			HttpPost httppost = new HttpPost(api_route);
			httppost.setHeader("Accept", "application/json");
			httppost.setHeader("Content-type", "application/json");
			httppost.getParams().setParameter("http.protocol.expect-continue", false);
			// Set the json body
			httppost.setEntity(new StringEntity(body.toString(), "UTF-8"));

			// A build failure here reaches the listener directly on the calling thread, just as in
			// post.
			new JsonPostRequestWithCredentials().execute(httppost);


		} catch (Exception e) {
			e.printStackTrace();
			Log.d("JsonRestRequest.post", "Exception error " + e);

			JsonResponse json_response = new JsonResponse();
			json_response.addError(0, "There was an error processing your request: " + e.getMessage());
			callback.onErroneousResponse(json_response);
		}

	}




	/**
	 * Call an API route via PUT request over HTTP.
	 * 
	 * @param httpput The prepared PUT request.
	 * @return JsonResponse object.
	 */
	private JsonResponse put(HttpPut httpput) {

		// Same flow as post(HttpPost), but with fixed English error strings; the no-network text
		// is the same one postWithCredentials uses.
		JsonResponse json_response = new JsonResponse();

		if (this.activity != null && !ApiUtility.internetIsAvailable(this.activity)) {

			// No internet
			json_response.addError(0, "A network connection is required for this task. Please check your connection and try again.");

		} else {

			// Call REST service
			HttpClient httpclient = null;
			try {

				HttpParams httpParameters = new BasicHttpParams();
				int timeoutConnection = 50000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = 50000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);



				httpclient = new DefaultHttpClient(httpParameters);
				// The JSON body and headers were attached by the public put before the task
				// started.
				HttpResponse response = httpclient.execute(httpput);

				// If error code 500 was returned from server, display system failure error message.
				if (response.getStatusLine().getStatusCode() == 500) {
					
					json_response.addError(0, 
							"An error has occurred in our system. We have logged this and will investigate shortly. Please try again or contact technical support."
							);
					
				} else {

					// Create a new JsonResponse from response raw data.
					String txtResult = ApiUtility.resultToString(response);
					json_response = new JsonResponse(txtResult);

				}

			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				Log.d("JsonRestRequest.put", "ConnectTimeoutException error " + e);
				json_response.addError(0, 
						"There was an error connecting to our server.  Please try again."
						);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Log.d("JsonRestRequest.put", "ClientProtocolException error " + e);
				json_response.addError(0, 
						"There was an error connecting to our server.  Please try again."
						);
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("JsonRestRequest.put", "IOException error " + e);
				json_response.addError(0, 
						"There was an error communicating with our server.  Please try again."
						);
			} finally {
				shutdown(httpclient);
			}

		}

		return json_response;
	}




	/*-----------------------------------------------------------------------------*
	 * Create a new PUT service request in a separate thread.  A Handler is called 
	 * on complete.
	 *-----------------------------------------------------------------------------*/
	public JsonRestRequest put(String api_route, JSONObject body) {
		// Unlike get and post, no Accept-Language header is set on PUT requests.
		try {
			
			// Start a new thread and call service.
			HttpPut httpput = new HttpPut(api_route);
			httpput.setHeader("Accept", "application/json");
			httpput.setHeader("Content-type", "application/json");
			httpput.getParams().setParameter("http.protocol.expect-continue", false);

			// Set the json body
			httpput.setEntity(new StringEntity(body.toString(), "UTF-8"));

			new JsonPutRequest().execute(httpput);
			

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("JsonRestRequest.put", "Exception error " + e);
			JsonResponse json_response = new JsonResponse();
			json_response.addError(0, "There was an error processing your request: " + e.getMessage());
			// The error entry includes the exception message, so a null body gives the listener a
			// null-pointer message.
			callback.onErroneousResponse(json_response);
		}
		
		
		return null;
	}





	/**
	 * Closes the connections of a request's client, if it was made.
	 */
	private static void shutdown(HttpClient httpclient) {
		// Null only when the failure came before the client was created.
		if (httpclient != null) {
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Checks if errors exist in the response and displays on the activity alert
	 * dialog.  This handles the return of the errors to clean up the request calls
	 * in the external code.
	 * 
	 * @param json_response The API JsonResponse object that is being checked.
	 * 
	 * @return True if errors occurred, false if no errors were present.
	 */
	private boolean errorsExist(JsonResponse json_response) {

		// Runs on the UI thread from each task's onPostExecute, so dismissing the dialog and
		// showing the alert here is allowed.
		boolean errors_exist = false;
		JSONArray json_errors_array = json_response.getErrors();

		// With no error entries it returns false and leaves the dialog showing, so onPostExecute
		// must dismiss it on the success path.
		if (json_errors_array.length() > 0) {
			String first_error_message = "Error";
			try {
				// Get first error.
				JSONObject json_first_error_obj = json_errors_array.getJSONObject(0);
				// If the first entry is not an object or has no message, the JSONException is
				// logged and the alert text stays plain "Error".
				first_error_message += ": " + json_first_error_obj.getString("message");
			} catch (JSONException e) {
				e.printStackTrace();
				Log.d("JsonRestRequest.errorsExistAndWereAlerted", "JSONException error " + e);
			}

			// Remove loading dialog.
			if (this.dialog != null) {
				// Dismissed here on every error path, which is why onPostExecute dismisses the
				// dialog only on success.
				this.dialog.dismiss();
			}

			// Display first error message.
			if (this.alertOnErrors && this.activity != null) {
				// Only the first error is shown even when several entries were added, for example
				// a body error followed by the clock-window error.
				ApiUtility.popDialog(
						this.activity, 
						"API Error", 
						first_error_message, 
						"Ok");		
			}

			errors_exist = true;
		}

		return errors_exist;
	}









	/*-----------------------------------------------------------------------------*
	 * 
	 * THREADED SERVICES CALLERS
	 * 
	 *-----------------------------------------------------------------------------*/
	





	/*-----------------------------------------------------------------------------*
	 * JsonGetRequest
	 *-----------------------------------------------------------------------------*/
	private class JsonGetRequest extends AsyncTask<HttpGet, Void, JsonResponse> {

		/**
		 * Runs on the UI thread before doInBackground, so the dialog appears before the request is
		 * sent.
		 */
		protected void onPreExecute() {
			if (JsonRestRequest.this.dialog != null) {
				JsonRestRequest.this.dialog.show();
			}
		}


		@Override
		protected JsonResponse doInBackground(HttpGet... params) {
			if(isCanceled){
				// cancel(true) marks the task cancelled, yet the GET below still runs; because the
				// task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
				// neither listener method fires.
				cancel(true);
			}
			return JsonRestRequest.this.get(params[0]);
		}


		@Override
		protected void onPostExecute(JsonResponse json_response) {
			// When errorsExist returns true it has already dismissed the dialog and shown any
			// alert; the listener is still told through onErroneousResponse.
			if (!errorsExist(json_response)) {

				if (JsonRestRequest.this.dialog != null) {
					JsonRestRequest.this.dialog.dismiss();
				}
				
				callback.onSuccessfulResponse(json_response);
			} else {
				callback.onErroneousResponse(json_response);
			}
		}
		
		@Override
		protected void onCancelled() {
			// Dismisses the dialog that onPostExecute would otherwise have closed, since a
			// cancelled task never reaches it.
			super.onCancelled();
			if (JsonRestRequest.this.dialog != null) {
				JsonRestRequest.this.dialog.dismiss();
			}
			Log.d("async","async task has been cancelled");
		}
	}








	/*-----------------------------------------------------------------------------*
	 * JsonDeleteRequest
	 *-----------------------------------------------------------------------------*/
	private class JsonDeleteRequest extends AsyncTask<HttpDelete, Void, JsonResponse> {

		protected void onPreExecute() {
			if (JsonRestRequest.this.dialog != null) {
				JsonRestRequest.this.dialog.show();
			}
		}


		@Override
		protected JsonResponse doInBackground(HttpDelete... params) {
			// No cancel-flag check here, so a DELETE always runs to completion and always reaches
			// onPostExecute.
			return delete(params[0]);
		}


		@Override
		protected void onPostExecute(JsonResponse json_response) {
			if (!errorsExist(json_response)) {

				if (JsonRestRequest.this.dialog != null) {
					JsonRestRequest.this.dialog.dismiss();
				}

				callback.onSuccessfulResponse(json_response);
			} else {
				callback.onErroneousResponse(json_response);
			}
		}
	}




	/*-----------------------------------------------------------------------------*
	 * JsonPostRequest
	 *-----------------------------------------------------------------------------*/
	private class JsonPostRequest extends AsyncTask<HttpPost, Void, JsonResponse> {

		protected void onPreExecute() {
			if (JsonRestRequest.this.dialog != null) {
				JsonRestRequest.this.dialog.show();
			}
		}

		@Override
		protected JsonResponse doInBackground(HttpPost... params) {
			// Delegates to post(HttpPost), which never returns null, so errorsExist can read the
			// errors array directly.
			return post(params[0]);
		}

		@Override
		protected void onPostExecute(JsonResponse json_response) {
			if (!errorsExist(json_response)) {

				if (JsonRestRequest.this.dialog != null) {
					JsonRestRequest.this.dialog.dismiss();
				}

				callback.onSuccessfulResponse(json_response);

			} else {
				callback.onErroneousResponse(json_response);
			}
		}
	}

	/*-----------------------------------------------------------------------------*
	 * JsonPostRequestWithCredentials
	 *-----------------------------------------------------------------------------*/
	private class JsonPostRequestWithCredentials extends AsyncTask<HttpPost, Void, JsonResponse> {

		protected void onPreExecute() {
			if (JsonRestRequest.this.dialog != null) {
				JsonRestRequest.this.dialog.show();
			}
		}

		@Override
		protected JsonResponse doInBackground(HttpPost... params) {
			// The username and token are read from the instance fields at this point on the
			// background thread.
			return postWithCredentials(params[0]);
		}

		@Override
		protected void onPostExecute(JsonResponse json_response) {
			if (!errorsExist(json_response)) {

				if (JsonRestRequest.this.dialog != null) {
					JsonRestRequest.this.dialog.dismiss();
				}

				callback.onSuccessfulResponse(json_response);

			} else {
				callback.onErroneousResponse(json_response);
			}
		}
	}





	/*-----------------------------------------------------------------------------*
	 * JsonPutRequest
	 *-----------------------------------------------------------------------------*/
	private class JsonPutRequest extends AsyncTask<HttpPut, Void, JsonResponse> {

		protected void onPreExecute() {
			if (JsonRestRequest.this.dialog != null) {
				JsonRestRequest.this.dialog.show();
			}
		}

		@Override
		protected JsonResponse doInBackground(HttpPut... params) {
			// As in the other tasks, a failed connectivity check or network error comes back as an
			// error entry, not as an exception.
			return put(params[0]);
		}

		@Override
		protected void onPostExecute(JsonResponse json_response) {
			if (!errorsExist(json_response)) {

				if (JsonRestRequest.this.dialog != null) {
					JsonRestRequest.this.dialog.dismiss();
				}

				callback.onSuccessfulResponse(json_response);

			} else {
				callback.onErroneousResponse(json_response);
			}
		}
	}





}
