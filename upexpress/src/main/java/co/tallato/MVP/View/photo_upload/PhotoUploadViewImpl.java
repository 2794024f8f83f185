/*
 * Fragment for choosing, adjusting and uploading a profile photo. It supplies its own presenter
 * and layout, binds its buttons, images and status texts once the view exists, and then registers
 * analytics through the presenter. On each resume it picks the action bar title from which button
 * is visible. The presenter reports loading, the chosen bitmap, upload results and the fetched
 * photo through the view interface, and an upload failure is logged with its code and message.
 */
package co.tallato.MVP.View.photo_upload;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MVP.Presenter.photo_upload.PhotoUploadPresenter;
import co.tallato.MVP.Presenter.photo_upload.PhotoUploadPresenterImpl;
import co.tallato.R;
import co.tallato.sdk.UserPhoto;

public class PhotoUploadViewImpl extends BaseMvpFragment<PhotoUploadView, PhotoUploadPresenter> implements PhotoUploadView {

    @BindView(R.id.selectPhotoBtn) protected Button selectPhotoBtn;
    @BindView(R.id.savePhotoBtn) protected Button savePhotoBtn;
    @BindView(R.id.profileImage) protected ImageView profileImage;
    @BindView(R.id.smallCameraIcon) protected ImageView smallCameraIcon;
    @BindView(R.id.imageStatus) protected TextView imageStatus;
    @BindView(R.id.uploadPhotoTv) protected TextView uploadPhotoTV;
    @BindView(R.id.messageStatusTv) protected TextView messageStatusTv;

    private static final String TAG = "PhotoUploadViewImpl";

    private String titleString;

    @Override
    public PhotoUploadPresenter createPresenter() {
        return new PhotoUploadPresenterImpl();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_upload_account_photo;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before anything reads these fields, and onResume relies on it when
        // it reads the buttons' visibility.
        ButterKnife.bind(this, view);
        presenter.registerAnalytics();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The checks run in order, so if both buttons are visible the select-photo title wins. If
        // neither is visible, the screen is treated as showing the account photo.
        if (selectPhotoBtn.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "onResume: select photo");
            titleString = getString(R.string.upload_a_photo);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(titleString);
        } else if (savePhotoBtn.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "onResume: save photo");
            titleString = getString(R.string.adjust_photo);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(titleString);
        } else {
            Log.d(TAG, "onResume: account photo");
            titleString = getString(R.string.acc_photo);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(titleString);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setImageBitmap(Bitmap imageBitmap) {

    }

    @Override
    public void onPhotoUploadSuccess() {

    }

    @Override
    public void onPhotoUploadFailure(int code, String message) {
        Log.e(TAG, "onPhotoUploadFailure() called with: code = [" + code + "], message = [" + message + "]");
    }

    @Override
    public void handleGetUserPhotoSuccess(UserPhoto photo) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
