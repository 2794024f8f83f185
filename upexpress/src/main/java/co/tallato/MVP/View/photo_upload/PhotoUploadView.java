/*
 * Declares the calls a presenter makes on the photo upload screen: loading state, the chosen
 * bitmap, upload results with code and message, and the fetched user photo.
 */
package co.tallato.MVP.View.photo_upload;

import android.graphics.Bitmap;

import co.tallato.sdk.UserPhoto;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * View contract of the account photo upload screen.
 */
public interface PhotoUploadView extends MvpView {

    void showLoading();

    void hideLoading();

    void setImageBitmap(Bitmap imageBitmap);

    void onPhotoUploadSuccess();

    void onPhotoUploadFailure(int code, String message);

    void handleGetUserPhotoSuccess(UserPhoto photo);
}
