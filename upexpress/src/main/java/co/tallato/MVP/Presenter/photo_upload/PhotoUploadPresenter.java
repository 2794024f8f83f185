/*
 * Declares the account-photo presenter's calls: check for a submitted photo, upload one from a
 * file path, decode photo data to a Bitmap, encode a file to a String, unsubscribe and log
 * analytics.
 */
package co.tallato.MVP.Presenter.photo_upload;

import android.graphics.Bitmap;

import co.tallato.MVP.View.photo_upload.PhotoUploadView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Presenter of the account photo screen.
 */
public interface PhotoUploadPresenter extends MvpPresenter<PhotoUploadView> {

    void checkForSubmittedAccountPhoto();

    void uploadUserPhoto(String pathName);

    Bitmap decodePhotoData(String photoData);

    String enCodePhoto(String pathName);

    void unsubscribe();

    void registerAnalytics();
}
