package de.talnolor.home.homescreen;

import android.view.View;

/**
 * Click handler for the edit overlay. onCreateView attaches it only when the home screen is
 * editable.
 */
class EditHomeScreenClickListener implements View.OnClickListener {
    final HomeFragment home;

    EditHomeScreenClickListener(HomeFragment home) {
        this.home = home;
    }

    /**
     * Wechselt zur HomeScreenEditor-View, um den Homescreen anzupassen.
     *
     * @param v Die View, auf die geklickt wurde.
     */
    @Override
    public void onClick(View v) {
        home.openEditor();
    }
}
