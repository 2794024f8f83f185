/*
 * Fragment that shows the photo guidelines and sets the action bar title each time it resumes;
 * binding in onCreateView wires the layout's next-screen button to goToUploadPhotoScreen.
 */
package co.tallato.MVP.View.photo_upload;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.R;

/**
 * <h1>{@link PhotoStandards}</h1>
 * This fragment shows the guidelines for the photo.
 */
public class PhotoStandards extends Fragment{

    private String titleString;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_photo_standards, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on resume rather than at creation, so the title comes back whenever this fragment
        // returns to the front after another screen changed it.
        titleString = getString(R.string.guidelines);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(titleString);
    }

    /**
     * On button click listener.
     */
    @OnClick(R.id.goToNextScreenBtn)
    public void goToUploadPhotoScreen() {
    }
}
