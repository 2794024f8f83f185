package co.tallato.Helpers;

import com.github.pwittchen.reactivenetwork.library.Connectivity;

/**
 * Registered with MasterActivity.addCallback; called with every connectivity change the activity
 * observes, and once with the last known state when it is added.
 */
public interface OnConnectionChangedListener {

    void onConnectionChanged(Connectivity connectivityStatus);
}
