package co.tallato.upexpress.Helpers;

import android.net.Uri;

/**
 * Implemented by the activity that hosts fragments which report interactions back to it.
 */
public interface OnFragmentInteractionListener {

    void onFragmentInteraction(Uri uri);
}
