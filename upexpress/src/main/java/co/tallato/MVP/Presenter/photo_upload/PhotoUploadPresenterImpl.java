/*
 * Lets a user view and upload an account photo. checkForSubmittedAccountPhoto fetches the stored
 * photo and hands it to the view. uploadUserPhoto reads an image file, JPEG-compresses and
 * Base64-encodes it on an IO thread, builds a JSON body with the auth token on the main thread,
 * then posts it. On success the returned photo is saved through the SDK and decoded back into a
 * Bitmap for display. Loading state, the Retrofit callbacks and the RxJava subscription are the
 * shared pieces; unsubscribe stops only the encoding step.
 */
package co.tallato.MVP.Presenter.photo_upload;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import co.tallato.MVP.View.photo_upload.PhotoUploadView;
import co.tallato.sdk.API;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.PhotoUploadData;
import co.tallato.sdk.RestClient;
import co.tallato.sdk.UploadUserPhotoResponse;
import co.tallato.sdk.UserPhoto;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.gson.JsonObject;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * The tag "PhotoUploadPresenterImpl" is 24 characters, one over the 23-character limit that Lint
 * checks for Log tags.
 */
@SuppressLint("LongLogTag")
public class PhotoUploadPresenterImpl extends MvpBasePresenter<PhotoUploadView> implements
        PhotoUploadPresenter {

    private static final String TAG = "PhotoUploadPresenterImpl";
    /**
     * Obtained once, when the presenter is created, and used for both the fetch call and the
     * upload call.
     */
    private API restClientAPI = RestClient.get();
    /**
     * Holds only the latest encoding subscription; a second uploadUserPhoto call replaces it, so
     * unsubscribe then reaches only the newer one.
     */
    private Subscription encodePhotoSubscription;

    @Override
    public void checkForSubmittedAccountPhoto() {
        showLoading();
        restClientAPI.getUserPhotos(TallatoSDK.SDKUtility.getAuthToken())
                .enqueue(new Callback<UploadUserPhotoResponse>() {
                    @Override
                    public void onResponse(Call<UploadUserPhotoResponse> call,
                            Response<UploadUserPhotoResponse> response) {
                        // On a 2xx response the body's photo, possibly null, goes to the view
                        // before loading is hidden. Non-2xx codes are only logged, and loading is
                        // hidden inside handleResponseFailure.
                        if (response.isSuccessful()) {
                            PhotoUploadData data = response.body().getData();
                            handleGetUserPhotoSuccess(data.getUserPhoto());
                            hideLoading();
                        } else {
                            handleResponseFailure(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadUserPhotoResponse> call, Throwable t) {
                        handleThrowableFailure(t);
                    }
                });
    }

    @Override
    public void uploadUserPhoto(String pathName) {
        showLoading();

        final JsonObject uploadPhotoJsonBody = new JsonObject();
        // Because of subscribeOn(io), the deferred encoding runs on an IO thread; observeOn moves
        // onNext and onCompleted to the main thread, where the JSON is filled in and the upload is
        // started.
        encodePhotoSubscription = getEncodePhotoObservable(pathName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "createJsonBodyForPhotoUpload.onCompleted() called with: " +
                                "uploadPhotoJsonBody = " + uploadPhotoJsonBody.toString
                                ());
                        // Runs after onNext has added both properties, since an Observable.just
                        // source emits its one item before completing.
                        uploadPhotoToServer(uploadPhotoJsonBody);

                        Log.e(TAG, "onCompleted: this is success and send to server");


                    }

                    // Only logs; no upload is attempted and the view is not notified.
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "createJsonBodyForPhotoUpload.onError() called with: " +
                                "e.getMessage() = [" + e.getMessage() + "]", e);
                    }

                    @Override
                    public void onNext(String data) {
                        uploadPhotoJsonBody.addProperty("oauth_token", TallatoSDK.SDKUtility
                                .getAuthToken());
                        // A null string from enCodePhoto (a file that is not a decodable image) is
                        // stored by Gson as JSON null, and the upload still proceeds.
                        uploadPhotoJsonBody.addProperty("data", data);

                    }
                });
    }

    private void uploadPhotoToServer(JsonObject uploadPhotoJsonBody) {
        restClientAPI.uploadUserPhoto(uploadPhotoJsonBody)
                .enqueue(new Callback<UploadUserPhotoResponse>() {
                    @Override
                    public void onResponse(Call<UploadUserPhotoResponse> call,
                            Response<UploadUserPhotoResponse> response) {
                        Log.d(TAG, "uploadUserPhoto.onResponse() called with: " +
                                "response success = [" + response.isSuccessful()
                                + "]");
                        // The returned photo is saved in the SDK before display, so code that
                        // reads it from the SDK later sees the new one. Loading is hidden before
                        // the view is told of success.
                        if (response.isSuccessful()) {
                            PhotoUploadData data = response.body().getData();
                            UserPhoto userPhoto = data.getUserPhoto();
                            TallatoSDK.SDKUtility.setUserPhoto(userPhoto);
                            setImageBitmap(userPhoto);
                            hideLoading();
                            handlePhotoUploadSuccess();
                        } else {
                            // Passes the HTTP code and message to the view; loading is not hidden
                            // on this path.
                            handlePhotoUploadFailure(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadUserPhotoResponse> call, Throwable t) {
                        handleThrowableFailure(t);
                    }
                });
    }

    private void handlePhotoUploadSuccess() {
        if (isViewAttached()) {
            getView().onPhotoUploadSuccess();
        }
    }

    private void handlePhotoUploadFailure(int code, String message) {
        if (isViewAttached()) {
            getView().onPhotoUploadFailure(code, message);
        }
    }

    /**
     * Decode photo data by converting the Base64 string returned from server API into a byte array
     * and then decoding that byte array into a Bitmap which could be used to show the given
     * Photo on Image View
     *
     * @param photoData server photo Data
     * @return Bitmap that can set onto image view
     */
    @Override
    public Bitmap decodePhotoData(String photoData) {
        // DEFAULT decoding accepts the line breaks that DEFAULT encoding inserts, so data encoded
        // by enCodePhoto round-trips.
        byte[] decodedString = Base64.decode(photoData, Base64.DEFAULT);
        // Returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    /**
     * Encode Photo data by converting Bitmap to byte array then using Base64 encoding
     *
     * @return String data that can be sent to server API, or null if the file is not an image
     */
    @Override
    public String enCodePhoto(String pathName) {
        Log.d(TAG, "enCodePhoto() called with: pathName = [" + pathName + "]");
        // Decodes the full-size image into memory; decodeFile gives null for a missing or
        // non-image file, which is returned as is.
        Bitmap bitmap = BitmapFactory.decodeFile(pathName);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 re-encodes the image as JPEG with the least compression, whatever its source
        // format was.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Base64 turns every 3 bytes into 4 characters, so a 300,000-byte JPEG becomes 400,000
        // characters. DEFAULT also adds a newline after each 76 characters, about 5,300 more.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);

    }

    /**
     * Returns an Observable that emits the string data of the photo produced by
     * {@link #enCodePhoto(String)}
     *
     * @param pathName path of the photo file
     * @return Observable
     */
    private Observable<String> getEncodePhotoObservable(final String pathName) {
        Log.d(TAG, "getEncodePhotoObservable() called with: pathName = [" + pathName + "]");
        // defer postpones enCodePhoto until subscription, so the file work happens on the
        // subscribeOn thread and not on the caller's.
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                return Observable.just(enCodePhoto(pathName));
            }
        });
    }

    private void setImageBitmap(UserPhoto userPhoto) {
        // A null photo from the server leaves the current image unchanged.
        if (isViewAttached() && userPhoto != null) {
            getView().setImageBitmap(decodePhotoData(userPhoto.getData()));
        }
    }

    private void handleGetUserPhotoSuccess(UserPhoto userPhoto) {
        if (isViewAttached()) {
            getView().handleGetUserPhotoSuccess(userPhoto);
        }
    }

    private void handleResponseFailure(int code, String message) {
        Log.e(TAG, "handleResponseFailure() called with: response code = " +
                "[" + code + "], message = [" + message + "]");
        hideLoading();
    }

    private void handleThrowableFailure(Throwable throwable) {
        Log.e(TAG, "onFailure() called with: throwable = [" +
                throwable.getMessage() + "]", throwable);
        hideLoading();
    }

    private void showLoading() {
        if (isViewAttached()) {
            getView().showLoading();
        }
    }

    private void hideLoading() {
        if (isViewAttached()) {
            getView().hideLoading();
        }
    }

    @Override
    public void unsubscribe() {
        Log.d(TAG, "unsubscribe()");
        if (encodePhotoSubscription != null && !encodePhotoSubscription.isUnsubscribed()) {
            encodePhotoSubscription.unsubscribe();
        }
    }

    @Override
    public void registerAnalytics(){
        // Records one Answers content-view event for entering the account photo screen.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Photo Upload Screen Entered")
                .putContentType("Account Photo Screen")
                .putContentId("ACCOUNT_PHOTO"));
    }


}
